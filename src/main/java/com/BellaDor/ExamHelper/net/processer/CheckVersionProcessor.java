package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.system.SystemUtils;
import com.ralvarex.util.LogUtils;

public class CheckVersionProcessor extends ProcesserWrapper<String> {

	public CheckVersionProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callback) {
		super(activity, context, callback);
	}

	@Override
	protected String resultHandle(Object data) {
		// An empty string means no newer version.
		String downloadUrl = "";
		if (data != null&&data instanceof String) {
			String json = (String) data;
			if (!TextUtils.isEmpty(json)) {
				ZdfJson<String> jsonUtils = new ZdfJson<String>(
						this.mContext, json);
				String newVersion = jsonUtils.getString(Value.Json_key.ver.name(), "");
				String url =   jsonUtils.getString(Value.Json_key.url.name(), "");
				jsonUtils.getString(Value.Json_key.desc.name(), "");
				
				String localVersion = SystemUtils.getVersionName(this.mContext.getPackageName(), this.mContext);
				
				LogUtils.d("the newversion is "+newVersion+" , the localVersion is "+localVersion);
				// Versions are compared as plain strings, one character at a time: "1.9" beats
				// "1.10" because '9' > '1'.
				if(newVersion.compareTo(localVersion)>0){
					downloadUrl = url;
				}
			}
		}
		return downloadUrl;
	}

	@Override
	public int getCommand() {
		return 1;
	}

	@Override
	public void startRequest() {
		if (isCanRequest()) {
			// Fetched with GET from a fixed config file, not from a Value URL.
			super.doGet("https://app.example/Public/Home/app/android/version.config");
		}
	}

}
