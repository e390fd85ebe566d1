package com.ralvarex.httpclient.client;

/** A request's method names. */
public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
