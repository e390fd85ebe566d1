/*
 * Marks a book read or unread. The flag picks both the URL and the command code, 40 for read and
 * 41 for unread, and only the book id is added to the token. resultHandle is not overridden, so
 * the typed result is null.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

public class ReadBookProcessor extends ProcesserWrapper<String> {

	private String bid;
	private boolean isReaded;
	
	public ReadBookProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack,String bid,boolean isReaded) {
		super(activity, context, callBack);
		this.bid = bid;
		this.isReaded = isReaded;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("bid", bid);
	}
	
	@Override
	public void startRequest() {
		if (isCanRequest())
			super.doPost(isReaded ? Value.SET_BOOK_READED_URL : Value.SET_BOOK_UNREADED_URL);
	}

	@Override
	public int getCommand() {
		return isReaded ? 40 : 41;
	}
}
