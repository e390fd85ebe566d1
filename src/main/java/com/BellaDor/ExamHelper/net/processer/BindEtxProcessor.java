/*
 * Binds an external account to a test under command 21. The request sends the test id, the account
 * name and the password, and the reply's result object is mapped to a BindResult.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.BindResult;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;

public class BindEtxProcessor extends ProcesserWrapper<BindResult>{
	private long test_id;
	private String etxname,etxpwd;
	
	public BindEtxProcessor(Activity activity, Context context,
			ProcesserCallBack<BindResult> callback,long test_id,String etxname,String etxpwd) {
		super(activity, context, callback);
		
		this.test_id = test_id;
		this.etxname = etxname;
		this.etxpwd = etxpwd;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams){
		super.assemblyRequestParams(requestParams);
		
		requestParams.addBodyParameter(Value.Json_key.test_id.name(), String.valueOf(this.test_id));
		requestParams.addBodyParameter(Value.Json_key.etxname.name(), this.etxname);
		requestParams.addBodyParameter(Value.Json_key.etxpwd.name(), this.etxpwd);
	}
	
	@Override
	protected BindResult resultHandle(Object data){
		// The answer stays null for a non-string reply, for an empty string, or when getObject
		// throws. Parse errors are printed, not passed on to the caller.
		BindResult bindResult = null;
		if (data != null&&data instanceof String) {
			String json = (String) data;
			if (!TextUtils.isEmpty(json)) {
				ZdfJson<BindResult> zdfJson = new ZdfJson<BindResult>(
						mContext, json);
				try {
					bindResult = zdfJson.getObject(Value.Json_key.result.name(), BindResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bindResult;
	}

	@Override
	public void startRequest() {
		if(this.isCanRequest()){
			super.doPost(Value.BIND_EXT_URL);
		}
	}

	@Override
	public int getCommand() {
		return 21;
	}
}
