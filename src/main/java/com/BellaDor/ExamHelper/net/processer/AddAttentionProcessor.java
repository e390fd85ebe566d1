/*
 * Sends a follow request for one exam and then refreshes locally held tags from the reply. The
 * exam can be given as an Exam object or as a bare test id. The request only goes out when
 * checkLogin passes, and isCanRequest is evaluated only after that.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Exam;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

/**
 * 添加关注
 */
public class AddAttentionProcessor extends ProcesserWrapper<Exam> {

	private long testId;
	private Exam exam;

	public AddAttentionProcessor(Activity activity, Context context,
								 ProcesserCallBack<Exam> callback, Exam exam) {
		super(activity, context, callback);
		this.exam = exam;
	}

	public AddAttentionProcessor(Activity activity, Context context,
								 ProcesserCallBack<Exam> callback, long testId) {
		super(activity, context, callback);
		this.testId = testId;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);

		// A nonzero testId wins. With 0, which is what the Exam constructor leaves behind, the id
		// is read from exam instead, so an exam with id 15 sends "15".
		String testIdStr = testId == 0 ? String.valueOf(exam.getId()) : String.valueOf(testId);

		requestParams.addBodyParameter(Value.Json_key.test_id.name(),
				testIdStr);
	}

	@Override
	public int getCommand() {
		return 11;
	}

	@Override
	public void startRequest() {
		if (this.checkLogin() && isCanRequest()) {
			super.doPost(Value.ADD_ATTENTION_URL);
		}
	}

	@Override
	protected Exam resultHandle(Object data) {

		// Tags are parsed only when a user is logged in and the reply is not null. The value
		// returned is the Exam given at construction, which is null when the testId constructor
		// was used.
		if (this.application.getLoginUser() != null) {

			if (data != null) {
				ZdfJson zdfJson = new ZdfJson(this.mContext,
						(String) data);
				CommmonMethod.parseTags(mContext, zdfJson);
			}
		}
		return exam;
	}

}
