/*
 * Base for every network request here, and also the HTTP library's callback for its own requests.
 * A subclass fills RequestParams in assemblyRequestParams and picks GET, POST or a file download
 * in startRequest. The library then calls onStart, onLoading and finally onSuccess or onFailure,
 * and these map onto the abstract prepare, progress, response and error hooks. The getCommand code
 * identifies the request in logs, in AppRequest's bookkeeping and in equals.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.net.MyPrefernecesCookieStore;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.HttpHandler;
import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;
import com.ralvarex.util.LogUtils;

public abstract class BaseProcesser<T> extends RequestCallBack<T> {
	protected Activity mActivity;
	protected HttpHandler httpHandler;
	protected HttpUtils httpUtils;

	protected Context mContext;

	/**
	 * When an activity is given, its application context replaces the context argument, so the
	 * cookie store is always built from that context.
	 */
	public BaseProcesser(Activity activity, Context context) {
		this.mActivity = activity;
		this.mContext = context;

		if(this.mActivity!=null){
			this.mContext = this.mActivity.getApplicationContext();
		}
		// The client uses a 5000 ms timeout, an HTTP cache size of 0 and a retry count of 0, so a
		// failed request reaches onFailure without being retried.
		httpUtils = new HttpUtils();
		httpUtils.configTimeout(5000);
		httpUtils.configHttpCacheSize(0);
		httpUtils.configCookieStore(new MyPrefernecesCookieStore(mContext));
		httpUtils.configRequestRetryCount(0);
	}

	abstract protected void assemblyRequestParams(RequestParams requestParams);

	/**
	 * Parameters are rebuilt on every call. Any exception thrown while assembling or sending is
	 * only printed, so in that case no result or error hook runs.
	 */
	protected void doGet(String path) {
		try {
			LogUtils.d("zdf http connection " + this.getCommand() + " url : "+path);
			RequestParams requestParams = new RequestParams();
			assemblyRequestParams(requestParams);
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, path,
					requestParams, BaseProcesser.this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Works like doGet but has the library write the body to fileName. Progress then arrives
	 * through onLoading as receive progress.
	 */
	protected void doGetFile(String path,String fileName) {
		try {
			LogUtils.d("zdf http connection " + this.getCommand() + " url : "+path);
			RequestParams requestParams = new RequestParams();
			assemblyRequestParams(requestParams);
			httpHandler = httpUtils.download(HttpRequest.HttpMethod.GET, path,
					fileName,requestParams, BaseProcesser.this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void doPost(String path) {
		try {
			LogUtils.d("zdf http connection " + this.getCommand() +" url : "+path);
			RequestParams requestParams = new RequestParams();
			assemblyRequestParams(requestParams);
			// httpHandler is overwritten on every send, so it always refers to the most recent
			// request from this instance.
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, path,
					requestParams, BaseProcesser.this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void doPost(String path,String fileName) {
		try {
			LogUtils.d("zdf http connection " + this.getCommand() + " url : "+path);
			RequestParams requestParams = new RequestParams();
			assemblyRequestParams(requestParams);
			httpHandler = httpUtils.download(HttpRequest.HttpMethod.POST, path,
					fileName,requestParams, BaseProcesser.this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	@Override
	public T handleResponse(Object response) {
		return null;
	}

	public abstract int getCommand();

	protected abstract void processSentProgress(long current, long total);

	protected abstract void processRecvProgress(long current, long total);

	protected abstract void preparSendRequest();

	protected abstract void processResponse(int results, T data);

	protected abstract void onHandleError(HttpException exception, String msg);

	public abstract void startRequest();

	@Override
	public void onStart() {
		preparSendRequest();
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (isUploading) {
			processSentProgress(current, total);
		} else {
			processRecvProgress(current, total);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<T> responseInfo) {
		// AppRequest is told about this command before the subclass hook runs, both here and in
		// onFailure.
		AppRequest.cancelRecentlyRequest(this.getCommand());
		
		processResponse(0, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppRequest.cancelRecentlyRequest(this.getCommand());
		
		onHandleError(error, msg);
	}
	
	/**
	 * Cancels only the last request this instance sent. Before the first send there is no handler,
	 * so nothing happens.
	 */
	public void cancelRecentlyRequest(){
		LogUtils.d("command "+this.getCommand()+" request cancel....");
		if(httpHandler!=null){
			httpHandler.cancel();
		}
	}
	/**
	 * Equality depends on the command code alone, so two different instances with the same code,
	 * such as two CheckVersionProcessors, count as equal.
	 */
	public boolean equals(Object o) {
		BaseProcesser lastProcessor = (BaseProcesser) o;
		return lastProcessor.getCommand() == this.getCommand();
	}

}
