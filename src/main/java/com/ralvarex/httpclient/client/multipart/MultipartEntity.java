package com.ralvarex.httpclient.client.multipart;

/**
 * A multipart request body. HttpUtils writes multipart bodies from RequestParams itself; this holds
 * the type that a part (ContentBody) is handed to report what it has written.
 */
public class MultipartEntity {

	/** Where a part reports its progress while it is written. */
	public static class CallBackInfo {
	}
}
