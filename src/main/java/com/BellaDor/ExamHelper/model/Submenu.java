package com.BellaDor.ExamHelper.model;

import java.io.Serializable;

/** A page of a step of an exam day. */
public class Submenu implements Serializable {

	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}
