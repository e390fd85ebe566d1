/*
 * Logs a user in by posting the platform, the push registration id and the user's credentials. The
 * returned token, user id and email are copied onto the same User object, which becomes the
 * result. The reply's tags are also handed to CommmonMethod.parseTags. If the reply carries a
 * dialog with a positive id, that dialog is saved to the local database, marked unread.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.BellaDor.ExamHelper.model.DialogInfo;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProcessor extends ProcesserWrapper<User> {

	private final User user;
	
	public LoginProcessor(Activity activity, Context context,
			ProcesserCallBack<User> callBack,User user) {
		super(activity, context, callBack);
		this.user = user;
	}
	
	/**
	 * Does not call super, so the stored login token is never sent here; with a null user only
	 * platform and device id go out.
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
			requestParams.addBodyParameter(Json_key.sid.name(),user.getSid());
			requestParams.addBodyParameter(Json_key.stoken.name(),user.getStoken());
		}
	}

	@Override
	protected User resultHandle(Object data) {
		if(data != null && data instanceof String){
			String json = (String) data;
			ZdfJson<String> jsonUtils = new ZdfJson<String>(mContext,json);
			String token = jsonUtils.getString(Json_key.token.name(),"");
			
			String userId = "";
			String email = "";
			// A missing user id throws before the setters run, so the User stays unchanged while
			// tags and the dialog are still processed; email stays empty when its key is absent or
			// JSON null.
			try {
				JSONObject jsonObject = jsonUtils.getJSONObject(Json_key.user.name());
				userId = jsonObject.getString(Json_key.id.name());
				if(!jsonObject.isNull(Json_key.email.name())){
					email = jsonObject.getString(Json_key.email.name());
				}
				
				if(user != null){
					// The local clock in milliseconds at parse time.
					user.setLasttime(System.currentTimeMillis());
					user.setEmail(email);
					user.setUserId(userId);
					user.setToken(token);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CommmonMethod.parseTags(mContext,jsonUtils);
			SharedPreferencesUtils.getInstance(mContext, "exam_helper_cache");
			JSONObject jsonObject = jsonUtils.getJSONObject(Json_key.dialog.name());
			ZdfJson<String> dialogJsonUtils = new ZdfJson<String>(mContext, jsonObject);
			String dialogInfoStr = dialogJsonUtils.getString(Value.Json_key.infor.name(), "");
			long dialogId = dialogJsonUtils.getLong(Value.Json_key.id.name(), 0);
			int type = dialogJsonUtils.getInt(Value.Json_key.type.name(), 0);
			// A dialog id of 0, which is also the default for a missing key, saves nothing; for
			// example id 7 with type 1 is stored with read set to false.
			if(dialogId > 0){
				DialogInfo dialogInfo = new DialogInfo();
				dialogInfo.setDialogId(dialogId);
				dialogInfo.setDialog_type(type);
				dialogInfo.setDialog_info_str(dialogInfoStr);
				dialogInfo.setRead(false);
				DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(mContext));
				try {
					// A save failure is only logged and does not change the returned User.
					dbUtils.save(dialogInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		return user;
	}

	@Override
	public int getCommand() {
		return 2;
	}

	@Override
	public void startRequest() {
		// Posts without isCanRequest, so login makes no network check and no unAvailableNetwork
		// callback.
		super.doPost(Value.LOGIN_URL);
	}

}
