/*
 * Registers this install with the server by POSTing the device identifier as udid, the fixed
 * platform "android" and the installed version name, on top of whatever parameters the wrapper
 * adds. It runs under command 27, and only when isCanRequest allows it.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.system.SystemUtils;
import com.ralvarex.util.LogUtils;

/**
 * 激活app
 * 
 */
public class ActiveProcesser extends ProcesserWrapper<Void> {

	public ActiveProcesser(Activity activity, Context context,
			ProcesserCallBack<Void> callback) {
		super(activity, context, callback);
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);

		// The telephony system service supplies the device identifier, so the value that is logged
		// is the same one sent as udid.
		TelephonyManager tm = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		LogUtils.d("deiver id : " + tm.getDeviceId());

		requestParams.addBodyParameter(Value.Json_key.udid.name(),
				tm.getDeviceId());
		requestParams.addBodyParameter(Value.Json_key.platform.name(),"android");
		// The version name is looked up by this app's own package name, so it is the version of
		// the running build.
		requestParams.addBodyParameter(Value.Json_key.ver.name(),SystemUtils.getVersionName(this.mContext.getPackageName(), this.mContext));
	}

	@Override
	public int getCommand() {
		return 27;
	}

	@Override
	public void startRequest() {
		if (isCanRequest()) {
			super.doPost(Value.ACTIVE_URL);
		}
	}

}
