/*
 * Fetches the latest version and its download address over GET under command 1. It returns that
 * address only when the server's version is newer than the installed one, and an empty string
 * otherwise. The desc field is read, but its value is dropped.
 */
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
		// An empty string is also the "no update" answer for a null reply, a non-string reply or
		// an empty reply.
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
				// Versions are compared component by component, numerically where both are numbers:
				// "1.10" beats "1.9".
				if(compareVersions(newVersion, localVersion)>0){
					downloadUrl = url;
				}
			}
		}
		return downloadUrl;
	}

	/**
	 * Missing trailing parts count as "0", so "1.2" and "1.2.0" compare equal. Two parts are
	 * compared as numbers only when both have 1 to 18 digits, which always fits in a long;
	 * otherwise string order decides, so "2a" against "2" comes out positive.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c = p.matches("\\d{1,18}") && q.matches("\\d{1,18}")
					? Long.valueOf(p).compareTo(Long.valueOf(q)) : p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public int getCommand() {
		return 1;
	}

	@Override
	public void startRequest() {
		if (isCanRequest()) {
			super.doGet("https://app.example/Public/Home/app/android/version.config");
		}
	}

}
