/*
 * Holds a city name, a nested list of further ExamCity objects and a list of ExamDay objects, and
 * makes it Parcelable. writeToParcel and CREATOR both hand the object and the parcel to
 * ParcelableUtil with a null extra-field callback, so unlike ExamDay, Step and Subject no list is
 * written or read by hand here.
 */
package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.util.ParcelableUtil;

import java.util.List;

public class ExamCity implements Parcelable{

	private String name;
	private List<ExamCity> countys;
	private List<ExamDay> examDays;
	/** 省级城市名字*/
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/** 地级市或县级市*/
	public List<ExamCity> getCountys() {
		return countys;
	}
	public void setCountys(List<ExamCity> countys) {
		this.countys = countys;
	}
	
	public List<ExamDay> getExamDays() {
		return examDays;
	}
	public void setExamDays(List<ExamDay> examDays) {
		this.examDays = examDays;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		ParcelableUtil<ExamCity> parcelableUtil=new ParcelableUtil<ExamCity>();
		try {
			// Any exception is printed and not rethrown, so the caller of writeToParcel gets no
			// signal.
			parcelableUtil.parseGetClassField(this, parcel, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static final Parcelable.Creator<ExamCity> CREATOR = new Parcelable.Creator<ExamCity>() {
		@Override
		public ExamCity createFromParcel(Parcel parcel) {
			ExamCity examCity=new ExamCity();
			ParcelableUtil<ExamCity> parcelableUtil=new ParcelableUtil<ExamCity>();
			// This call is not wrapped in try/catch, so an unchecked exception from it reaches the
			// caller of createFromParcel.
			parcelableUtil.parseSetClassField(examCity, parcel,null);
			return examCity;
		}
		public ExamCity[] newArray(int i) {
			return new ExamCity[i];
		}
	};
	
	
}
