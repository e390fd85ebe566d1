package com.ralvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.net.MyPrefernecesCookieStore;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Screens;
import stubserver.StubServer;

/** The ExamHelper request layer: the server setting, the form fields, the session cookie and a failed path. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
		server.route("/api/test/echo", r -> "{\"email\":\"" + r.get("email") + "\",\"cookie\":\""
				+ (r.headers.containsKey("cookie") ? r.headers.get("cookie") : "") + "\"}");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aPostReachesTheServerSettingAndKeepsItsSessionCookie() {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(new MyPrefernecesCookieStore(RuntimeEnvironment.getApplication()));
		new MyPrefernecesCookieStore(RuntimeEnvironment.getApplication()).addCookie(cookie());
		Result result = send(http, Value.HOST + "/api/test/echo");
		assertEquals("{\"email\":\"a@example.com\",\"cookie\":\"PHPSESSID=s1\"}", result.text);
	}

	@Test
	public void aFailedPathEndsInOnFailureWithItsStatus() {
		Result result = send(new HttpUtils(), Value.HOST + "/api/test/missing");
		assertNull(result.text);
		assertEquals(404, result.error.getExceptionCode());
	}

	private static org.apache.http.impl.cookie.BasicClientCookie cookie() {
		org.apache.http.impl.cookie.BasicClientCookie cookie = new org.apache.http.impl.cookie.BasicClientCookie(
				"PHPSESSID", "s1");
		cookie.setDomain("127.0.0.1");
		cookie.setPath("/");
		return cookie;
	}

	private static Result send(HttpUtils http, String url) {
		Result result = new Result();
		RequestParams params = new RequestParams();
		params.addBodyParameter("email", "a@example.com");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				result.text = info.result;
				result.done = true;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				result.error = error;
				result.done = true;
			}
		});
		Screens.waitFor(() -> result.done);
		return result;
	}

	private static class Result {
		String text;
		HttpException error;
		boolean done;
	}
}
