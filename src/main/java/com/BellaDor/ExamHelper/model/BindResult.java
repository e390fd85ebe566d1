/*
 * Carries an account user name, password and real name between Android components as a Parcelable.
 * writeToParcel passes this object and the parcel to ParcelableUtil.parseGetClassField, and
 * CREATOR hands a new BindResult and the parcel to parseSetClassField; neither passes an
 * extra-field callback.
 */
package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

public class BindResult implements Parcelable{

	private String etx_name;
	private String etx_pwd;
	private String etx_realname;

	public String getEtx_name() {
		return etx_name;
	}

	public void setEtx_name(String etx_name) {
		this.etx_name = etx_name;
	}

	public String getEtx_pwd() {
		return etx_pwd;
	}

	public void setEtx_pwd(String etx_pwd) {
		this.etx_pwd = etx_pwd;
	}

	public String getEtx_realname() {
		return etx_realname;
	}

	public void setEtx_realname(String etx_realname) {
		this.etx_realname = etx_realname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelableUtil<BindResult> parcelableUtil=new ParcelableUtil<BindResult>();
		try {
			// The null argument means no extra fields are written by hand. Any exception is
			// printed and not rethrown, so the caller sees a normal return.
			parcelableUtil.parseGetClassField(this, dest,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final Parcelable.Creator<BindResult> CREATOR = new Parcelable.Creator() {  
        public BindResult createFromParcel(Parcel in) {  
        	// A new instance is returned even if parseSetClassField throws; any field it did not
        	// set stays null.
        	BindResult result  = new BindResult();  
        	ParcelableUtil<BindResult> parcelableUtil=new ParcelableUtil<BindResult>();
        	try {
				parcelableUtil.parseSetClassField(result, in, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return result;  
        }  
  
        public BindResult[] newArray(int size) {  
            return new BindResult[size];  
        }  
    };  
}
