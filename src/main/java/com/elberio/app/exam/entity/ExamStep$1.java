/*
 * Parcelable creator for ExamStep that rebuilds one from a Parcel through its protected
 * constructor and allocates typed arrays.
 */
package com.elberio.app.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ExamStep$1 implements Parcelable.Creator<ExamStep> {
    ExamStep$1() {
    }

    public ExamStep createFromParcel(Parcel source) {
        return new ExamStep(source);
    }

    public ExamStep[] newArray(int size) {
        return new ExamStep[size];
    }
}
