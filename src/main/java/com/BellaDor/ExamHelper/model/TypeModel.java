package com.BellaDor.ExamHelper.model;

/** A row of the exam-day list: a day or one of its steps, with its day's position. */
public class TypeModel {

	private int type;
	private Object obj;
	private int parentPos;
	private boolean showDirver;

	public TypeModel(int type, Object obj) {
		this.type = type;
		this.obj = obj;
	}

	public int getType() {
		return type;
	}

	public Object getObj() {
		return obj;
	}

	public int getParentPos() {
		return parentPos;
	}

	public void setParentPos(int parentPos) {
		this.parentPos = parentPos;
	}

	public boolean isShowDirver() {
		return showDirver;
	}

	public void setShowDirver(boolean showDirver) {
		this.showDirver = showDirver;
	}
}
