/*
 * Fetches the books for one test as raw JSON text. It posts the test id to the test-book URL and
 * passes the reply string on unparsed.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

public class GetBooksProcessor extends ProcesserWrapper<String>{

	private long testId;
	private long eTime;
	public GetBooksProcessor(Activity activity, Context context,
			ProcesserCallBack<String> cb, long testId, long etime) {
		super(activity, context, cb);
		this.testId = testId;
		this.eTime = etime;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		// The test id is sent as its decimal string, e.g. 42 becomes "42".
		params.addBodyParameter("test_id", String.valueOf(testId));
			
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.GET_TEST_BOOK_URL);
		}
	}

	@Override
	public int getCommand() {
		return 31;
	}

	@Override
	protected String resultHandle(Object tag) {
		String json = "";
		if( tag != null ){
			json = (String) tag;
		}
		return json;
	}

}
