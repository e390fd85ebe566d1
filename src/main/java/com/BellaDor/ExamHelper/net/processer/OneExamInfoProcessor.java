/*
 * Fetches the details of one exam by id, sending the token and the location, and caches the raw
 * JSON per exam. The reply is logged and then written under a file name built from the id.
 * resultHandle returns null, so nothing comes back as a typed result.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.BellaDor.ExamHelper.model.LocationInfo;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class OneExamInfoProcessor extends ProcesserWrapper<Void>{

	/**
	 * Sent as test_id and also used to name the cache file.
	 */
	private long examId;
	private LocationInfo locationInfo;
	
	public OneExamInfoProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> callBack,long examId) {
		super(activity, context, callBack);
		this.examId = examId;
		this.locationInfo = ((ExamHelperApplication) mContext.getApplicationContext()).locationInfo;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter(Json_key.test_id.name(),String.valueOf(examId));
		requestParams.addBodyParameter(Json_key.lat.name(), String.valueOf(locationInfo.getLat()));
		requestParams.addBodyParameter(Json_key.lng.name(), String.valueOf(locationInfo.getLng()));
	}
	
	@Override
	protected Void resultHandle(Object data) {
		String json = null;
		if (data != null && data instanceof String) {
			json = (String) data;
			LogUtils.d("one test json : " + json);
			// Empty replies are not written, so an earlier cache for the same exam survives an
			// empty response.
			if(!TextUtils.isEmpty(json)){
				try {
					// The file name is exam_info_cache_ followed by the id in decimal, e.g. examId
					// 123 gives exam_info_cache_123; %d takes the long directly.
					ZdfFileUtils.craeteFile(mContext.getCacheDir()
							+ File.separator + String.format("exam_info_cache_%d", examId), json.getBytes("utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	@Override
	public int getCommand() {
		return 6;
	}
	
	@Override
	public void startRequest() {
		if (isCanRequest())
			super.doPost(Value.GET_ONE_EXAM_INFO_URL);
	}
}
