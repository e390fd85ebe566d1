/*
 * Loads one page of the exam news list for a test. assemblyRequestParams sends the test id and
 * page number, and startRequest posts them to the list URL. resultHandle writes the reply to a
 * cache file and wraps it in a ZdfJson for the callback. Every page and every test use the same
 * file name.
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

public class GetExamNewsListProcessor extends ProcesserWrapper<ZdfJson<ListDataModel>>{

	private final long testId;
	private final int page;
	public GetExamNewsListProcessor(Activity activity, Context context,
			ProcesserCallBack<ZdfJson<ListDataModel>> cb, long testId,int page) {
		super(activity, context, cb);
		this.testId = testId;
		this.page = page;
	}

	@Override
	protected ZdfJson<ListDataModel> resultHandle(Object tag) {
		ZdfJson<ListDataModel> zdfJson = null;
		// The instanceof test also rules out null; a null or non-string tag gives null and writes
		// no file.
		if( tag != null && tag instanceof String ){
			String json = (String) tag;
			LogUtils.d("connection json : " + json);
			
			try {
				// The reply's UTF-8 bytes are written to cacheDir/exam_news_cache; the name
				// carries neither the page nor the test id.
				ZdfFileUtils.craeteFile(mContext.getCacheDir() + File.separator + "exam_news_cache", json.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			zdfJson = new ZdfJson<ListDataModel>(mContext, json);
		}
		return zdfJson;
	}

	@Override
	public int getCommand() {
		return 17;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		params.addBodyParameter(Value.Json_key.test_id.name(), String.valueOf(testId));
		params.addBodyParameter(Value.Json_key.page.name(), String.valueOf(page));
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.EXAM_DESC_LIST_URL);
		}
	}

}
