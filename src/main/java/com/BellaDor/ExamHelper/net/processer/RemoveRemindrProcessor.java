/*
 * Cancels a reminder by posting test_id and sid with the login token, then re-parses the tags from
 * the reply.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

/**
 * 取消提醒
 */
public class RemoveRemindrProcessor extends ProcesserWrapper<Void> {

	private final long test_id;
	private final String sid;
	
	public RemoveRemindrProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> callBack,long test_id,String sid) {
		super(activity, context, callBack);
		this.test_id = test_id;
		this.sid = sid;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter(Json_key.test_id.name(), String.valueOf(test_id));
		requestParams.addBodyParameter(Json_key.sid.name(), sid);
	}
	
	@Override
	public int getCommand() {
		return 8;
	}
	
	@Override
	public void startRequest() {
		// Needs a login, which otherwise shows the login dialog, and then a usable network before
		// posting.
		if(checkLogin() && isCanRequest()){
			super.doPost(Value.REMOVE_REMIND_URL);
		}
	}
	
	@Override
	protected Void resultHandle(Object data) {
		// Skipped when data is null, as after a server error code; the result is always null from
		// the base resultHandle.
		if(application.getLoginUser() != null && data != null){
			ZdfJson zdfJson = new ZdfJson<String>(mContext, (String) data);
			CommmonMethod.parseTags(mContext, zdfJson);
		}
		return super.resultHandle(data);
	}
}
