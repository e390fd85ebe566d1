package com.elberio.app.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 考试
 */
public class Exam implements Parcelable {

    private String id;
    private String name;
    private String code;
    private String description;
    /** "1" when the user follows this exam. */
    private String is_bind;
    /** The exams of a type, in the list of types that can be followed. */
    private List<Exam> test;

    public Exam() {
    }

    protected Exam(Parcel in) {
        id = in.readString();
        name = in.readString();
        code = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public List<Exam> getTest() {
        return test;
    }

    public void setTest(List<Exam> test) {
        this.test = test;
    }

    @Override
    public String toString() {
        return name;
    }
}
