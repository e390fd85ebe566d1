package com.BellaDor.ExamHelper.model;

/** A row of a list with several row types: its type, its title and its item. */
public class MoreTypeBean {

	private int type;
	private String name;
	private Object t;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getT() {
		return t;
	}

	public void setT(Object t) {
		this.t = t;
	}
}
