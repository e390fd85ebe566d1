/*
 * Holds a single integer progress step and flattens it to and from a Parcel, so it can be passed
 * in Intents or Bundles.
 */
package com.elberio.app.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 考试进度
 *
 */
public class ExamStep implements Parcelable {

    private int nowStep;

    public ExamStep() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nowStep);
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so adding a field means changing
     * both methods together.
     */
    protected ExamStep(Parcel in) {
        this.nowStep = in.readInt();
    }

    public static final Creator<ExamStep> CREATOR = new ExamStep$1();

    public int getNowStep() {
        return nowStep;
    }

    public void setNowStep(int nowStep) {
        this.nowStep = nowStep;
    }
}
