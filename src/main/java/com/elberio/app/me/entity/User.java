package com.elberio.app.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前登录的用户, kept in the local database (one row) and handed to the screens as a Parcelable
 * under "user".
 */
public class User implements Parcelable {

    private String user_id;
    private String uname;
    private String mobile;
    private String avatar;
    private String create_time;

    public User() {
    }

    protected User(Parcel in) {
        user_id = in.readString();
        uname = in.readString();
        mobile = in.readString();
        avatar = in.readString();
        create_time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(uname);
        dest.writeString(mobile);
        dest.writeString(avatar);
        dest.writeString(create_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
