/*
 * Fetches the user's saved books as raw JSON text from the my-books URL, sending only the base
 * parameters.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

public class GetFavBooksProcessor extends ProcesserWrapper<String> {

	public GetFavBooksProcessor(Activity activity, Context context,
			ProcesserCallBack<String> cb) {
		super(activity, context, cb);
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		// Adds no fields of its own.
		super.assemblyRequestParams(params);
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.GET_MY_BOOKS_URL);
		}
	}

	@Override
	public int getCommand() {
		return 42;
	}

	@Override
	protected String resultHandle(Object tag) {
		String json = "";
		if( tag != null ){
			json = (String) tag;
		}
		return json;
	}
}
