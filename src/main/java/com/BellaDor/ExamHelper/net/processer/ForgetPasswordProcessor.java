/*
 * Starts a password reset for an email address. The address given at construction is added to the
 * base parameters and posted to the forget-password URL when isCanRequest() allows it. The
 * callback is typed Void, so it gets no parsed data back.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

public class ForgetPasswordProcessor extends ProcesserWrapper<Void>{
	
	private final String email;
	public ForgetPasswordProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> cb, String email) {
		super(activity, context, cb);
		this.email = email;
	}

	@Override
	public int getCommand() {
		return 19;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter(Value.Json_key.email.name(), email);
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.FORGET_PASSWORD_URL);
		}
	}
}
