/*
 * Posts a test_id to cancel following an exam, given either an Exam or a raw test id, then
 * re-parses the tags from the reply.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.BellaDor.ExamHelper.model.Exam;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

/**
 * 取消关注请求接口
 */
public class RemoveAttentionProcessor extends ProcesserWrapper<Exam>{

	private Exam exam;
	private long testId;
	
	public RemoveAttentionProcessor(Activity activity, Context context,
			ProcesserCallBack<Exam> callBack,Exam exam) {
		super(activity, context, callBack);
		this.exam = exam;
	}
	
	public RemoveAttentionProcessor(Activity activity, Context context,
			ProcesserCallBack<Exam> callBack, long testId) {
		super(activity, context, callBack);
		this.testId = testId;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		// A testId of 0 selects exam.getId(), so the long constructor needs a nonzero id, since it
		// leaves exam null.
		requestParams.addBodyParameter(Json_key.test_id.name(), (testId == 0 ? String.valueOf(exam.getId()) : String.valueOf(testId)));
	}
	
	@Override
	public int getCommand() {
		return 12;
	}
	
	@Override
	public void startRequest() {
		// Login is checked first; when logged out a login dialog is shown and the network is never
		// checked.
		if(checkLogin() && isCanRequest()){
			super.doPost(Value.REMOVE_ATTENTION_URL);
		}
	}
	
	@Override
	protected Exam resultHandle(Object data) {
		// data is null after a server error code, so tags are only parsed from a successful reply;
		// the result is the Exam given, or null when built from a test id.
		if(application.getLoginUser() != null && data != null){
			ZdfJson zdfJson = new ZdfJson<String>(mContext, (String) data);
			CommmonMethod.parseTags(mContext, zdfJson);
		}
		return exam;
	}

}
