/*
 * Base for the request processors; it turns the library's hooks into ProcesserCallBack calls
 * tagged with getCommand(). Subclasses override assemblyRequestParams (calling super to include
 * the login token), resultHandle to build T, getCommand, and startRequest. startRequest usually
 * calls isCanRequest before doPost. handleResponse reads errCode and msg from the reply and keeps
 * msg in a field, so processResponse can later pass it to connnectFinish.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value.Json_key;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.system.DeviceInfo;
import com.ralvarex.util.LogUtils;

public class ProcesserWrapper<T> extends BaseProcesser {

	/**
	 * Set when no Activity was given; the same null Activity also suppresses preparUISendRequest
	 * and the UI-thread error callback.
	 */
	protected boolean isBackgroud = false;
	
	protected ProcesserCallBack callBack;
	protected T responseResult;
	protected ExamHelperApplication application;
	
	/**
	 * Server message from the last handleResponse; an empty string when the key is missing.
	 */
	protected String msg;
	
	public ProcesserWrapper(Activity activity, Context context,ProcesserCallBack<T> callBack) {
		super(activity, context);
		this.callBack = callBack;
		if(activity == null)
			isBackgroud = true;
		application = (ExamHelperApplication) mContext.getApplicationContext();
	}
	
	@Override
	protected void processResponse(int result, Object reciverData) {
		LogUtils.d("zdf http connection "+getCommand()+" response : " + reciverData);
		if(callBack != null){
			callBack.connnectFinish(getCommand(),result, reciverData,msg);
		}
	}

	@Override
	protected void onHandleError(HttpException e, String s) {
		LogUtils.d("zdf http connection "+getCommand()+" excetion : " + e.getMessage() + " || s : "+s);
		if(callBack != null){
			// Transport failures report an empty message, whereas server errors pass msg.
			callBack.connectFail(getCommand(), e,"");
		}
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		User user = application.getLoginUser();
		if(user != null)
			requestParams.addBodyParameter(Json_key.token.name(), user.getToken());
	}
	
	@Override
	protected void processRecvProgress(long current, long length) {
		LogUtils.d("zdf http connection "+getCommand()+"reciver  current  : " + current + " total : " + length);
		if(callBack != null)
			callBack.updateRecvProgress(current, length);
	}

	@Override
	protected void processSentProgress(long current, long length) {
		LogUtils.d("http connection "+getCommand()+"send  current  : " + current + " total : " + length);
		if(callBack != null)
			callBack.updateSentProgress(current, length);
	}

	@Override
	protected void preparSendRequest() {
		if(mActivity != null && callBack != null){
			callBack.preparUISendRequest();
		}
	}

	@Override
	public T handleResponse(Object result) {
		// result must not be null, because this log line calls toString on it; replies that are
		// not Strings skip the error check and go straight to resultHandle.
		LogUtils.d("response json : "+getCommand()+ "   " + result.toString());
		if(result instanceof String){
			ZdfJson<String> zdfJson = new ZdfJson<String>(mContext, (String) result);
			// A missing errCode reads as 0 and counts as success.
			final int errorCode = zdfJson.getInt(Json_key.errCode.name(), 0);
			msg = zdfJson.getString(Json_key.msg.name(),"");
			// On a server error, connectFail is posted to the UI thread when there is an Activity:
			// code 2 arrives as HttpException(2), any other code with a null exception.
			// resultHandle then gets null so subclasses skip parsing. Without an Activity no
			// failure callback is made.
			if(errorCode != 0){
				if(mActivity != null){
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(callBack == null)
								return;
							if(errorCode == 2){
								callBack.connectFail(getCommand(), new HttpException(2), msg);
							}
							else{
								callBack.connectFail(getCommand(), null, msg);
							}
						}
					});
					
				}
				
				return resultHandle(null);
			}
		}
		
		return resultHandle(result);
	}
	
	/**
	 * 处理响应数据；服务器返回错误码时 data 为 null
	 * @param data 
	 */
	protected T resultHandle(Object data){
		return null;
	};

	@Override
	public void startRequest(){};
	
	protected boolean isCanRequest() {
		boolean flag = true;
		// The network is checked first and reported to the callback; a refusal from
		// AppRequest.isCanRequest returns false with no callback.
		if (DeviceInfo.hasActiveNetwork(mContext) == false) {
			if (callBack != null) {
				callBack.unAvailableNetwork();
			}
			flag = false;
		} else if (!AppRequest.isCanRequest(this))
			flag = false;
		return flag;
	}

	@Override
	public int getCommand() {
		
		return 0;
	}
	
	/**
	 * @return true，已登录。false，未登录
	 */
	protected boolean checkLogin(){
		// mActivity is cast to BaseActivity, so any processor that calls this must be built with
		// one.
		if(application.getLoginUser() == null){
			CommmonMethod.showLoginErrorDialog((BaseActivity)mActivity);
			return false;
		}
		return true;
	}

}
