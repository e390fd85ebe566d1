/*
 * Adds a reminder for a test id and sid pair under command 7, and only for a logged-in user. When
 * the reply arrives, tags carried in it are parsed if a user is still logged in, and the returned
 * value is whatever the wrapper's default handling yields.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

public class AddRemindrProcessor extends ProcesserWrapper<Void> {
	
	private final long test_id;
	private final String sid;
	
	public AddRemindrProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> callback,long test_id,String sid) {
		super(activity, context, callback);
		this.test_id = test_id;
		this.sid = sid;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		
		requestParams.addBodyParameter(Value.Json_key.test_id.name(), String.valueOf(this.test_id));
		requestParams.addBodyParameter(Value.Json_key.sid.name(), sid);
	}

	@Override
	public int getCommand() {
		return 7;
	}

	@Override
	protected Void resultHandle(Object data) {
		if(application.getLoginUser()!=null){
			
			if (data != null) {
				ZdfJson zdfJson = new ZdfJson(
						mContext, (String) data);
				// Tag parsing is a side effect only. The reply is still passed unchanged to the
				// wrapper's resultHandle afterwards.
				CommmonMethod.parseTags(mContext, zdfJson);
			}
		}
		return super.resultHandle(data);
	}

	@Override
	public void startRequest() {
		if(this.checkLogin()&&isCanRequest()){
			super.doPost(Value.ADD_REMIND_URL);
		}
	}

}
