package com.BellaDor.ExamHelper.model;

import com.ralvarex.db.annotation.NoAutoIncrement;
import java.io.Serializable;

/** A row of a news, outline or question list. */
public class ListDataModel implements Serializable {

	@NoAutoIncrement
	private long id;
	private String title;
	private String pubtime;
	private String headpic;
	private long test_id;
	private String test_name;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getHeadpic() {
		return headpic;
	}

	public long getTest_id() {
		return test_id;
	}

	public String getTest_name() {
		return test_name;
	}
}
