/*
 * Deletes one book comment, identified by cid, through a POST under command 38. The raw reply text
 * is handed back.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

public class DeleteBookCommentProcessor extends ProcesserWrapper<String> {

	private String  cid;

	public DeleteBookCommentProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callback,String cid) {
		super(activity, context, callback);
		this.cid = cid;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("cid",
				String.valueOf(cid));
	}

	@Override
	public void startRequest() {
		if (isCanRequest()) {
			super.doPost(Value.DEL_BOOK_COMMENT_URL);
		}
	}

	@Override
	protected String resultHandle(Object data) {
		// A null reply turns into an empty string, so this method never returns null.
		String s = "";
		if(data!=null){
			s =(String)data;
		}
		return s;
	}

	@Override
	public int getCommand() {
		return 38;
	}
}
