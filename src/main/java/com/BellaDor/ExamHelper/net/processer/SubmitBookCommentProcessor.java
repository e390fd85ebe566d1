/*
 * Posts a comment and a score for a book, with the login token, and returns the raw reply string
 * as the result.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

public class SubmitBookCommentProcessor extends ProcesserWrapper<String>{

	private String content;
	private float score;
	private String bid;
	
	public SubmitBookCommentProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack,String content,float score,String bid) {
		super(activity, context, callBack);
		this.content = content;
		this.score = score;
		this.bid = bid;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("bid", bid);
		requestParams.addBodyParameter("content", content);
		// The float score is sent as decimal text, e.g. 4.5f becomes "4.5" and 4f becomes "4.0".
		requestParams.addBodyParameter("score", String.valueOf(score));
	}
	
	@Override
	protected String resultHandle(Object data) {
		String value = "";
		// After a server error code data is null, so the result is an empty string rather than
		// null.
		if(data != null){
			value = (String) data;
		}
		
		return value;
	}
	
	@Override
	public void startRequest() {
		if(isCanRequest())
			super.doPost(Value.SUBMIT_BOOK_COMMENT_URL);
	}

	@Override
	public int getCommand() {
		return 35;
	}

}
