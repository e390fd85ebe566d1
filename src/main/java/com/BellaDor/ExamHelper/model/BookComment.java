package com.BellaDor.ExamHelper.model;

/** A review of a book. */
public class BookComment {

	private String nick;
	private String content;
	private double score;
	private long etime;
	private String timestr;

	public String getNick() {
		return nick;
	}

	public String getContent() {
		return content;
	}

	public double getScore() {
		return score;
	}

	public long getEtime() {
		return etime;
	}

	public String getTimestr() {
		return timestr;
	}
}
