package com.BellaDor.ExamHelper.model;

/** The last location fix (Baidu coordinates). */
public class LocationInfo {

	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
