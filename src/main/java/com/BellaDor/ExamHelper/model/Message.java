package com.BellaDor.ExamHelper.model;

import com.ralvarex.db.annotation.NoAutoIncrement;
import java.io.Serializable;

/** A message (reminder) for a user, kept in the database with its read flag. */
public class Message implements Serializable {

	@NoAutoIncrement
	private long id;
	private String title;
	private String test_name;
	private String test_headpic;
	private long createtime;
	private int read;
	private String userId;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTest_name() {
		return test_name;
	}

	public String getTest_headpic() {
		return test_headpic;
	}

	public long getCreatetime() {
		return createtime;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
