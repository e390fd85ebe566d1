package com.ralvarex.httpclient;

import java.net.HttpURLConnection;

/** A request on its way; cancel stops it, and its callback then hears onCancelled instead. */
public class HttpHandler {

	volatile boolean cancelled;
	boolean told;
	volatile HttpURLConnection connection;

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}
}
