package com.ralvarex.exception;

/** A failed request of HttpUtils; the code is the HTTP status, or one the app chooses (2: login expired). */
public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode) {
		super("code " + exceptionCode);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
