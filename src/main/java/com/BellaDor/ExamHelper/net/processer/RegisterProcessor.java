/*
 * Registers a new account with the same fields as login, then writes the returned token, user id
 * and email into the given User, which is the result.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.BellaDor.ExamHelper.model.User;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterProcessor extends ProcesserWrapper<User> {

	private final User user;
	
	public RegisterProcessor(Activity activity, Context context,
			ProcesserCallBack<User> callBack,User user) {
		super(activity, context, callBack);
		this.user = user;
	}

	/**
	 * No super call, so no stored token is sent.
	 */
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		requestParams.addBodyParameter(Json_key.platform.name(),"android");
		String device_token = JPushInterface.getRegistrationID(mContext);
		requestParams.addBodyParameter(Json_key.deviceid.name(),device_token);
		
		if(user != null){
			requestParams.addBodyParameter(Json_key.email.name(),user.getLoginname());
			requestParams.addBodyParameter(Json_key.password.name(),user.getPassword());
			requestParams.addBodyParameter(Json_key.source.name(),user.getSource());
			requestParams.addBodyParameter(Json_key.sid.name(),String.valueOf(user.getSid()));
			requestParams.addBodyParameter(Json_key.stoken.name(),user.getStoken());
		}
	}

	@Override
	protected User resultHandle(Object data) {
		if (data != null && data instanceof String) {
			String json = (String) data;
			ZdfJson<String> jsonUtils = new ZdfJson<String>(mContext, json);
			String token = jsonUtils.getString("token", "");
			String userId = "";
			String email = "";
			// Both fields are read unconditionally. A missing user id leaves both empty; a missing
			// or null email throws after userId is set, leaving email empty.
			try {
				JSONObject jsonObject = jsonUtils.getJSONObject("user");
				userId = jsonObject.getString("id");
				email = jsonObject.getString("email");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The setters run even when parsing failed, so the User can get an empty id and token;
			// lasttime is the local clock in milliseconds.
			if(user != null){
				user.setLasttime(System.currentTimeMillis());
				user.setEmail(email);
				user.setUserId(userId);
				user.setToken(token);
			}
		}
		return user;
	}

	@Override
	public int getCommand() {
		return 3;
	}

	@Override
	public void startRequest() {
		// Posts only after the network check passes.
		if (isCanRequest())
			super.doPost(Value.REGISTER_URL);
	}
}
