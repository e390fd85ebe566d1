/*
 * Fetches the list of book tags and turns the JSON reply into a list of strings read from its list
 * key. Only the base parameters are sent.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.string.json.ZdfJson;

import java.util.List;

public class GetBookTagsProcessor extends ProcesserWrapper<List<String>>{

	public GetBookTagsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<String>> cb) {
		super(activity, context, cb);
	}

	@Override
	public int getCommand() {
		return 33;
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.GET_BOOK_TAGS_URL);
		}
		
	}

	@Override
	protected List<String> resultHandle(Object tag) {
		List<String> tags = null;
		if( tag != null ){
			String json = (String) tag;
			ZdfJson<String> zdfJson = new ZdfJson<>(mContext, json);
			tags = zdfJson.getList(Value.Json_key.list.name(), String.class);
		}
		return tags;
	}
}
