/*
 * Serializable record of one reminder: a name, day and test time strings, a picture, stage name
 * and city, an sid string and two separate long identifiers, each behind a plain getter and
 * setter.
 */
package com.BellaDor.ExamHelper.model;

import com.ralvarex.db.annotation.Column;

import java.io.Serializable;

public class Remind implements Serializable{

	
	/**
	 * _id is separate from id; get_id and set_id touch only this field, so setting one never
	 * changes the other.
	 */
	private long _id;
	
	@Column(column="remindId")
	private long id;
	
	private String name;
	
	private String day;
	
	private String testtime;
	
	private String headpic;
	
	private String stage_name;
	
	private String stage_city;
	
	private String sid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTesttime() {
		return testtime;
	}

	public void setTesttime(String testtime) {
		this.testtime = testtime;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getStage_name() {
		return stage_name;
	}

	public void setStage_name(String stage_name) {
		this.stage_name = stage_name;
	}

	public String getStage_city() {
		return stage_city;
	}

	public void setStage_city(String stage_city) {
		this.stage_city = stage_city;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}
}
