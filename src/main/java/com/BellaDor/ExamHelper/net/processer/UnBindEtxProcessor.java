/*
 * Posts a single test id to the unbind URL, adding it as a body parameter after the base class's
 * parameters, and only when isCanRequest allows it.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

/**
 * 
 * @Description: 解除绑定
 *
 * @FileName: UnBindEtxProcessor.java 
 *
 */
public class UnBindEtxProcessor extends ProcesserWrapper<Void>{
	private long test_id;
	public UnBindEtxProcessor(Activity activity,Context context, ProcesserCallBack<Void> callBack,long test_id) {		
		super(activity,context, callBack);
		this.test_id = test_id;
	}

	@Override
	protected void assemblyRequestParams(RequestParams entity) {
		super.assemblyRequestParams(entity);
		// Enum name() yields the constant's own name, so the key sent is test_id; the long is sent
		// as decimal text.
		entity.addBodyParameter(Value.Json_key.test_id.name(), String.valueOf(test_id));
	}
	@Override
	public void startRequest() {
		if(isCanRequest()){
			super.doPost(Value.UNBIND_EXT_URL);
		}
	}
		
	@Override
	public int getCommand() {		
		return 22;
	}

}
