/*
 * Requests the logged-in user's attention list, sending the token and the device location, and
 * writes the raw reply to hot_list_cache in the cache directory. The result type is Void and
 * resultHandle always returns null, so the typed result carries nothing; the reply is kept in the
 * cache file.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.BellaDor.ExamHelper.model.LocationInfo;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class MyAttentionListProcessor extends ProcesserWrapper<Void>{

	/**
	 * Read from the application once at construction; lat and lng are taken from it at send time.
	 */
	private LocationInfo locationInfo;
	
	public MyAttentionListProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> callBack) {
		super(activity, context, callBack);
		locationInfo = ((ExamHelperApplication) mContext
				.getApplicationContext()).locationInfo;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter(Json_key.lat.name(),
				String.valueOf(locationInfo.getLat()));
		requestParams.addBodyParameter(Json_key.lng.name(),
				String.valueOf(locationInfo.getLng()));
	}
	
	@Override
	protected Void resultHandle(Object data) {
		String json = null;
		if (data != null && data instanceof String) {
			json = (String) data;
			try {
				// Written only when the reply is a String; an encoding failure is logged and the
				// write is skipped.
				ZdfFileUtils.craeteFile(mContext.getCacheDir()
						+ File.separator + "hot_list_cache", json.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public int getCommand() {
		return 5;
	}
	
	@Override
	public void startRequest() {
		if (isCanRequest())
			super.doPost(Value.GET_MY_ATTENTION_LIST_URL);
	}

}
