/*
 * Sends a URL-encoded form POST and returns the response body as a UTF-8 string, or null when the
 * status is not 200 or any I/O step fails. The scheme and host of the target URL can be replaced
 * through a system property. One HttpClient is kept per instance; it is built lazily on first use,
 * reused across calls, and after a failure it is shut down and cleared so the next call builds a
 * fresh one. The body is checked for gzip by its first two bytes, not by its headers.
 */
package com.elberio.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class NetConnector {
	private static final String tag = "NetConnector";
	public static final int POST = 0;
	public static final int GET = 1;
	/**
	 * Timeout in seconds; it is multiplied by 1000 for the millisecond parameters, so 15 becomes
	 * 15000 ms.
	 */
	public static final int TIMEOUT = 15;
	/**
	 * Shared by all calls on this instance: getHttpClient sets it, and shutdownHttpClient clears
	 * it.
	 */
	private HttpClient httpClient;



	/**
	 * The URL with its scheme and host replaced by the server that the system property
	 * "exam.server" names (as "http://127.0.0.1:8080"), or as it is when that is not set.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("exam.server");
		return server == null || server.isEmpty() ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	/**
	 * postData is encoded as UTF-8 form fields. The method returns null on a non-200 status or on
	 * an exception; in both cases the client is shut down first.
	 */
	public String getDataFromServer(String url, List<NameValuePair> postData) {
		String jsonString = null;
		try {
			httpClient = getHttpClient();
			HttpPost httpPost = new HttpPost(serverUrl(url));
			httpPost.addHeader("Accept-Encoding", "gzip");
			httpPost.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				jsonString = getJsonStringWithGZIP(httpResponse);
			} else {
				// Aborting releases the connection without reading the error body.
				httpPost.abort();
				String errorMessage = "Error Response code " + httpResponse.getStatusLine().getStatusCode() + " :"
						+ httpResponse.getStatusLine().toString();
				Log.i("tag", errorMessage);
				shutdownHttpClient();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.i("tag", "UnsupportedEncodingException!!!");
			shutdownHttpClient();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.i("tag", "ClientProtocolException!!!");
			shutdownHttpClient();
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("tag", "IOException!!!");
			shutdownHttpClient();
		}
		return jsonString;
	}

	/**
	 * Synchronized, so concurrent first calls build only one client; later calls return the cached
	 * one until it is shut down.
	 */
	private synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams httpParams = new BasicHttpParams();
			// 设置HTTP1.1
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			// 设置连接超时和Socket超时
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT * 1000);
			// The socket read timeout is also 15 s, so a stalled response ends in an IOException.
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT * 1000);
			// 设置Socket缓存大小
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			httpClient = new DefaultHttpClient(httpParams);
		}
		return httpClient;
	}

	private void shutdownHttpClient() {
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
			httpClient = null;
		}
	}

	private String getJsonStringWithGZIP(HttpResponse httpResponse) {
		String jsonString = null;
		InputStream inputStream = null;
		try {
			inputStream = httpResponse.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			// 读取2个字节判断是否为gzip数据
			bis.mark(2);
			byte[] header = new byte[2];
			int result = bis.read(header);
			bis.reset();
			int headerData = getShort(header);
			// Gzip 流的前两个字节是 0x1f8b
			if (result != -1 && headerData == 0x1f8b) {
				inputStream = new GZIPInputStream(bis);
			} else {
				inputStream = bis;
			}

			InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
			char[] data = new char[100];
			int readSize;
			StringBuffer sb = new StringBuffer();
			// Reads in chunks of 100 chars; the loop ends when read returns -1 at the end of the
			// stream.
			while ((readSize = isr.read(data)) > 0) {
				sb.append(data, 0, readSize);
			}
			jsonString = sb.toString();
			bis.close();
			isr.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing here also covers the exception path; inputStream is the outermost wrapper at
			// this point, or the raw stream if wrapping never happened.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonString;
	}

	private int getShort(byte[] data) {
		// Joins the bytes big-endian. For example, 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1f8b. The
		// mask stops the second byte from sign-extending into the high bits.
		return (data[0] << 8) | data[1] & 0xff;
	}
}
