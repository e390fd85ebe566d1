package com.elberio.model.receive;

import android.os.Parcel;
import android.os.Parcelable;

public class MyMessage implements Parcelable {
	public String _id;
	public String alert;
	public String create_by;
	public String create_time;
	public String message_id;
	public String push_time;
	public String status;
	public String title;
	public String title_page;
	public String title_short;
	public String url;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getPush_time() {
		return push_time;
	}

	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_page() {
		return title_page;
	}

	public void setTitle_page(String title_page) {
		this.title_page = title_page;
	}

	public String getTitle_short() {
		return title_short;
	}

	public void setTitle_short(String title_short) {
		this.title_short = title_short;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(_id);
		parcel.writeString(alert);
		parcel.writeString(create_by);
		parcel.writeString(create_time);
		parcel.writeString(message_id);
		parcel.writeString(push_time);
		parcel.writeString(status);
		parcel.writeString(title);
		parcel.writeString(title_page);
		parcel.writeString(title_short);
		parcel.writeString(url);
	}

	public static final Parcelable.Creator<MyMessage> CREATOR = new Parcelable.Creator<MyMessage>() {
		public MyMessage createFromParcel(Parcel in) {
			MyMessage message = new MyMessage();
			message._id = in.readString();
			message.alert = in.readString();
			message.create_by = in.readString();
			message.create_time = in.readString();
			message.message_id = in.readString();
			message.push_time = in.readString();
			message.status = in.readString();
			message.title = in.readString();
			message.title_page = in.readString();
			message.title_short = in.readString();
			message.url = in.readString();
			return message;
		}

		public MyMessage[] newArray(int size) {
			return new MyMessage[size];
		}
	};
}
