package com.elberio.model.receive;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
	public String appcookie = "";
	public String clientName = "";
	public String clientVersion = "";
	public String content = "";
	public String deviceID = "";
	public String etx_account = "";
	public String etx_id = "";
	public String etx_password = "";
	public String limit = "";
	public String msg_id = "";
	public String os = "";
	public String osVersion = "";
	public String page = "";
	public String password = "";
	public String platform = "";
	public String screen = "";
	public String since_time = "";
	public String status = "";
	public String to_time = "";
	public String username = "";
	public String vaidcode = "";

	public String getAppcookie() {
		return appcookie;
	}

	public void setAppcookie(String appcookie) {
		this.appcookie = appcookie;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getEtx_account() {
		return etx_account;
	}

	public void setEtx_account(String etx_account) {
		this.etx_account = etx_account;
	}

	public String getEtx_id() {
		return etx_id;
	}

	public void setEtx_id(String etx_id) {
		this.etx_id = etx_id;
	}

	public String getEtx_password() {
		return etx_password;
	}

	public void setEtx_password(String etx_password) {
		this.etx_password = etx_password;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public String getSince_time() {
		return since_time;
	}

	public void setSince_time(String since_time) {
		this.since_time = since_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTo_time() {
		return to_time;
	}

	public void setTo_time(String to_time) {
		this.to_time = to_time;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getVaidcode() {
		return vaidcode;
	}

	public void setVaidcode(String vaidcode) {
		this.vaidcode = vaidcode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(appcookie);
		parcel.writeString(clientName);
		parcel.writeString(clientVersion);
		parcel.writeString(content);
		parcel.writeString(deviceID);
		parcel.writeString(etx_account);
		parcel.writeString(etx_id);
		parcel.writeString(etx_password);
		parcel.writeString(limit);
		parcel.writeString(msg_id);
		parcel.writeString(os);
		parcel.writeString(osVersion);
		parcel.writeString(page);
		parcel.writeString(password);
		parcel.writeString(platform);
		parcel.writeString(screen);
		parcel.writeString(since_time);
		parcel.writeString(status);
		parcel.writeString(to_time);
		parcel.writeString(username);
		parcel.writeString(vaidcode);
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		public User createFromParcel(Parcel in) {
			User user = new User();
			user.appcookie = in.readString();
			user.clientName = in.readString();
			user.clientVersion = in.readString();
			user.content = in.readString();
			user.deviceID = in.readString();
			user.etx_account = in.readString();
			user.etx_id = in.readString();
			user.etx_password = in.readString();
			user.limit = in.readString();
			user.msg_id = in.readString();
			user.os = in.readString();
			user.osVersion = in.readString();
			user.page = in.readString();
			user.password = in.readString();
			user.platform = in.readString();
			user.screen = in.readString();
			user.since_time = in.readString();
			user.status = in.readString();
			user.to_time = in.readString();
			user.username = in.readString();
			user.vaidcode = in.readString();
			return user;
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
