package com.elberio.model.receive;

import android.os.Parcel;
import android.os.Parcelable;

public class Bind implements Parcelable {
	public String account;
	public String cid;
	public String name;
	public String valid;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(account);
		parcel.writeString(cid);
		parcel.writeString(name);
		parcel.writeString(valid);
	}

	public static final Parcelable.Creator<Bind> CREATOR = new Parcelable.Creator<Bind>() {
		public Bind createFromParcel(Parcel in) {
			Bind bind = new Bind();
			bind.account = in.readString();
			bind.cid = in.readString();
			bind.name = in.readString();
			bind.valid = in.readString();
			return bind;
		}

		public Bind[] newArray(int size) {
			return new Bind[size];
		}
	};
}
