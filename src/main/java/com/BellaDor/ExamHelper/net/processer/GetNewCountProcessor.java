/*
 * Asks the server how many new reminders there are since the user's stored lastresult key. The
 * count is kept in the exam_helper_cache preferences under newremine. The callback always receives
 * null; the count is available only through those preferences.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.User;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

public class GetNewCountProcessor extends ProcesserWrapper<Void>{

	public GetNewCountProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> cb) {
		super(activity, context, cb);
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		// With no logged-in user, the key is left out of the request.
		User user = application.getLoginUser();
		if( user != null ){
			params.addBodyParameter(Value.Json_key.lastresult.name(), user.getMessageKey());
		}
	}

	@Override
	public int getCommand() {
		return 18;
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.NEW_REMIND_COUNT_URL);
		}
	}

	@Override
	protected Void resultHandle(Object tag) {
		// A null or non-string tag leaves the stored count untouched.
		if( tag != null && tag instanceof String ){
			String json = (String) tag;
			ZdfJson<String> jsonUtils = new ZdfJson<String>(mContext, json);
			String countStr = jsonUtils.getString(Value.Json_key.newremine.name(), "");
			SharedPreferencesUtils<String> utils = SharedPreferencesUtils.getInstance(mContext, "exam_helper_cache");
			// A missing or empty count is written as 0, so an earlier value does not survive a
			// reply. For example, "5" stores 5 and "" stores 0.
			if( !TextUtils.isEmpty(countStr) ){
				int count = Integer.parseInt(countStr);
				utils.putInt(Value.Json_key.newremine.name(), count);
			}else{
				utils.putInt(Value.Json_key.newremine.name(), 0);
			}
		}
		return null;
	}

}
