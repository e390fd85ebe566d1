package com.ralvarex.httpclient;

/** What a request brought back: the callback's reading of the answer, or the downloaded file. */
public class ResponseInfo<T> {

	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
