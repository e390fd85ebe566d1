/*
 * Fetches one page of the home exam list and stores the raw JSON reply in the app cache directory.
 * The request body carries the device location, the login token if there is one, the test id and
 * the page number. The base class drives the request: startRequest checks the network, then
 * assemblyRequestParams fills the body. resultHandle then receives the reply, or null after a
 * server error code, and returns the string as the result.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.BellaDor.ExamHelper.model.LocationInfo;
import com.BellaDor.ExamHelper.model.User;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class HomeDataProcessor extends ProcesserWrapper<String> {

	/**
	 * The reference is taken once from the application in the constructor, and lat/lng are read
	 * from it only when the parameters are assembled, so they reflect that object's state at send
	 * time.
	 */
	private LocationInfo locationInfo;
	private int test_id;
	private int pageIndex;
	
	public HomeDataProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callBack,int test_id,int pageIndex) {
		super(activity, context, callBack);
		locationInfo = ((ExamHelperApplication) mContext
				.getApplicationContext()).locationInfo;
		this.test_id = test_id;
		this.pageIndex = pageIndex;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		
		requestParams.addBodyParameter(Json_key.lat.name(),
				String.valueOf(locationInfo.getLat()));
		requestParams.addBodyParameter(Json_key.lng.name(),
				String.valueOf(locationInfo.getLng()));
		
		User user = application.getLoginUser();
		if(user != null)
			requestParams.addBodyParameter(Json_key.token.name(), user.getToken());
		
		requestParams.addBodyParameter(Json_key.test_id.name(), String.valueOf(test_id));
		requestParams.addBodyParameter(Json_key.page.name(), String.valueOf(pageIndex));
	}

	@Override
	protected String resultHandle(Object data) {
		String json = null;
		if (data != null && data instanceof String) {
			json = (String) data;
			try {
				// Each successful String reply overwrites hot_list_cache; an encoding failure is
				// only logged and the JSON is still returned.
				ZdfFileUtils.craeteFile(mContext.getCacheDir()
						+ File.separator + "hot_list_cache", json.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	@Override
	public void startRequest() {
		if (isCanRequest())
			super.doPost(Value.EXAM_NEW_INDEX_URL);
	}

	@Override
	public int getCommand() {
		return 44;
	}

}
