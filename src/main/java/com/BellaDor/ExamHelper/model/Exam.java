/*
 * Serializable record of one exam: a long id, name, picture, pingyinName, type, organizers and a
 * follow flag, each behind a plain getter and setter.
 */
package com.BellaDor.ExamHelper.model;

import com.ralvarex.db.annotation.Column;
import com.ralvarex.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class Exam implements Serializable{

	/**
	 * FOLLOW and UNFOLLOW are Strings, like the attention field, so compare them with equals, e.g.
	 * FOLLOW.equals(getAttention()).
	 */
	public final static String UNFOLLOW="0";
	
	public final static String FOLLOW="1";
	
	@Column(column="_id")
	@NoAutoIncrement
	private long id;
	private String name;
	private String headpic;
	/**
	 * A new Exam starts as UNFOLLOW ("0") until setAttention changes it.
	 */
	private String attention = UNFOLLOW;
	private String pingyinName;
	private String type;
	private String organizers;
	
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
	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getPingyinName() {
		return pingyinName;
	}
	public void setPingyinName(String pingyinName) {
		this.pingyinName = pingyinName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getOrganizers() {
		return organizers;
	}
	public void setOrganizers(String organizers) {
		this.organizers = organizers;
	}
	
	
	
}
