/*
 * Loads one page of questions for a test. The test id and page are posted to the question URL, the
 * reply is saved in the app's files directory, and a ZdfJson wrapping it goes to the callback. The
 * saved file uses the same exam_outline_cache_ plus test id name as GetTestOutlineProcessor, but
 * in a different directory, so the two files are kept apart.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class GetTestQesutionProcessor extends ProcesserWrapper<ZdfJson<ListDataModel>>{

	private long testId;
	private int page;
	public GetTestQesutionProcessor(Activity activity, Context context,
			ProcesserCallBack<ZdfJson<ListDataModel>> cb,long testId,int page) {
		super(activity, context, cb);
		this.testId = testId;
		this.page = page;
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.EXAM_QUESTION_LIST_URL);
		}
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		// Both values are sent as decimal strings, e.g. test 7 becomes "7".
		params.addBodyParameter(Value.Json_key.test_id.name(), String.valueOf(testId));
		params.addBodyParameter(Value.Json_key.page.name(), String.valueOf(page));
	}

	@Override
	protected ZdfJson<ListDataModel> resultHandle(Object tag) {
		ZdfJson<ListDataModel> zdfJson = null;
		
		// A null or non-string tag gives null and writes no file.
		if( tag != null && tag instanceof String ){
			String json = (String) tag;
			LogUtils.d("connection json : " + json);
			
			try {
				// Unlike getCacheDir, getFilesDir is not cleared by the system when storage runs
				// low, so this copy stays. For example, test 7 gives
				// filesDir/exam_outline_cache_7.
				ZdfFileUtils.craeteFile(mContext.getFilesDir() + File.separator + String.format("exam_outline_cache_%d", testId), json.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			zdfJson = new ZdfJson<ListDataModel>(mContext, json);
		}
		
		return zdfJson;
	}

	@Override
	public int getCommand() {
		return 16;
	}

}
