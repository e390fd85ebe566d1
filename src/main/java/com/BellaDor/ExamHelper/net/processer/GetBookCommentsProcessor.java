/*
 * Fetches the comments for one book as raw JSON text. The book id and etime go in the body, the
 * POST goes to the comments URL, and resultHandle hands the reply string to the callback unparsed.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

public class GetBookCommentsProcessor extends ProcesserWrapper<String>{

	private String bid;
	private long etime;
	public GetBookCommentsProcessor(Activity activity, Context context,
			ProcesserCallBack<String> cb, String bid, long etime) {
		super(activity, context, cb);
		this.bid = bid;
		this.etime = etime;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter("bid", bid);
		// etime is sent as its decimal string, e.g. 1500 becomes "1500".
		params.addBodyParameter("etime", String.valueOf(etime));
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.GET_BOOK_COMMENTS_URL);
		}
	}

	@Override
	public int getCommand() {
		return 34;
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
