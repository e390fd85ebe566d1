package com.BellaDor.ExamHelper.model;

import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.NoAutoIncrement;

/** A notice the server sends with a log-in, kept until it is read. */
public class DialogInfo {

	@Id
	@NoAutoIncrement
	private long dialogId;
	private int dialog_type;
	private String dialog_info_str;
	private boolean read;

	public void setDialogId(long dialogId) {
		this.dialogId = dialogId;
	}

	public int getDialog_type() {
		return dialog_type;
	}

	public void setDialog_type(int dialog_type) {
		this.dialog_type = dialog_type;
	}

	public String getDialog_info_str() {
		return dialog_info_str;
	}

	public void setDialog_info_str(String dialog_info_str) {
		this.dialog_info_str = dialog_info_str;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
