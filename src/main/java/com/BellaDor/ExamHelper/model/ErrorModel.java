/*
 * Parcelable type holding one private message string, with no accessors.
 */
package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorModel implements Parcelable {
    private String msg;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
