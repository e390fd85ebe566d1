package com.ralvarex.httpclient.callback;

import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.ResponseInfo;

/**
 * The events of one request. handleResponse runs on the request's thread and turns the answer's
 * text into the result; the others run on the main thread.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onCancelled() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	@SuppressWarnings("unchecked")
	public T handleResponse(Object response) {
		return (T) response;
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
