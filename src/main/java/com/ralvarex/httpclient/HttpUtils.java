package com.ralvarex.httpclient;

import android.os.Handler;
import android.os.Looper;

import com.elberio.net.NetConnector;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Sends requests on a pool of threads (HttpURLConnection) and reports to their callbacks on the main
 * thread. The server setting (NetConnector.serverUrl) decides the scheme and host of every URL.
 * Cookies go to and come from the configured store; GET answers are kept in a cache of the
 * configured size.
 */
public class HttpUtils {

	private static final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "ralvarex-http");
		t.setDaemon(true);
		return t;
	});
	private static final Handler main = new Handler(Looper.getMainLooper());

	private int timeout = 15000;
	private int retryCount = 3;
	private CookieStore cookieStore;
	private final Map<String, String> cache = new LinkedHashMap<String, String>();
	private int cacheSize = 100;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configRequestRetryCount(int count) {
		this.retryCount = count;
	}

	public void configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public void configHttpCacheSize(int size) {
		this.cacheSize = size;
		cache.clear();
	}

	/** Sends a request; the callback's handleResponse reads the answer's text. */
	public <T> HttpHandler send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(method, url, params, null, callBack);
	}

	/** Saves the answer in the target file; the result is that file. */
	public <T> HttpHandler download(HttpRequest.HttpMethod method, String url, String target, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(method, url, params, new File(target), callBack);
	}

	private <T> HttpHandler start(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
			RequestCallBack<T> callBack) {
		HttpHandler handler = new HttpHandler();
		RequestParams p = params == null ? new RequestParams() : params;
		callBack.onStart();
		pool.execute(() -> {
			for (int attempt = 0;; attempt++) {
				try {
					run(method, url, p, target, callBack, handler);
					return;
				} catch (HttpException e) {
					post(handler, callBack, () -> callBack.onFailure(e, e.getMessage()));
					return;
				} catch (IOException e) {
					if (attempt >= retryCount || handler.cancelled) {
						post(handler, callBack, () -> callBack.onFailure(new HttpException(e), String.valueOf(e)));
						return;
					}
				} catch (RuntimeException e) {
					post(handler, callBack, () -> callBack.onFailure(new HttpException(e), String.valueOf(e)));
					return;
				}
			}
		});
		return handler;
	}

	@SuppressWarnings("unchecked")
	private <T> void run(HttpRequest.HttpMethod method, String url, RequestParams params, File target,
			RequestCallBack<T> callBack, HttpHandler handler) throws IOException, HttpException {
		String address = NetConnector.serverUrl(url);
		boolean get = method == HttpRequest.HttpMethod.GET;
		if (get && !params.encoded().isEmpty()) {
			address += (address.contains("?") ? "&" : "?") + params.encoded();
		}
		String cached = null;
		if (get && target == null && cacheSize > 0) {
			synchronized (this) {
				cached = cache.get(address);
			}
		}
		if (cached != null) {
			T result = callBack.handleResponse(cached);
			post(handler, callBack, () -> callBack.onSuccess(new ResponseInfo<T>(200, result)));
			return;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		handler.connection = connection;
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod(method.name());
		connection.setRequestProperty("Accept-Encoding", "gzip");
		addCookies(connection);
		if (!get) {
			byte[] body = params.body();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", params.contentType());
			connection.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			post(handler, callBack, () -> callBack.onLoading(body.length, body.length, true));
		}
		int status = connection.getResponseCode();
		keepCookies(connection);
		if (status >= 300) {
			connection.disconnect();
			throw new HttpException(status, connection.getResponseMessage());
		}
		long total = connection.getContentLengthLong();
		InputStream in = connection.getInputStream();
		OutputStream out;
		try {
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			if (target != null) {
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				out = new FileOutputStream(target);
			} else {
				out = new ByteArrayOutputStream();
			}
		} catch (IOException | RuntimeException e) {
			try {
				in.close();
			} finally {
				connection.disconnect();
			}
			throw e;
		}
		long current = 0;
		try (InputStream input = in; OutputStream output = out) {
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) > 0;) {
				output.write(buffer, 0, n);
				current += n;
				if (target != null) {
					long now = current;
					post(handler, callBack, () -> callBack.onLoading(total, now, false));
				}
			}
		}
		if (target != null) {
			callBack.handleResponse(target);
			post(handler, callBack, () -> callBack.onSuccess(new ResponseInfo<T>(status, (T) target)));
		} else {
			String text = new String(((ByteArrayOutputStream) out).toByteArray(), StandardCharsets.UTF_8);
			if (get && cacheSize > 0) {
				synchronized (this) {
					cache.put(address, text);
					while (cache.size() > cacheSize) {
						cache.remove(cache.keySet().iterator().next());
					}
				}
			}
			T result = callBack.handleResponse(text);
			post(handler, callBack, () -> callBack.onSuccess(new ResponseInfo<T>(status, result)));
		}
	}

	private void addCookies(HttpURLConnection connection) {
		if (cookieStore == null) {
			return;
		}
		String host = connection.getURL().getHost();
		StringBuilder header = new StringBuilder();
		for (Cookie cookie : cookieStore.getCookies()) {
			String domain = cookie.getDomain() == null ? host : cookie.getDomain().replaceFirst("^\\.", "");
			if ((host.equals(domain) || host.endsWith("." + domain)) && !cookie.isExpired(new Date())) {
				header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=')
						.append(cookie.getValue());
			}
		}
		if (header.length() > 0) {
			connection.setRequestProperty("Cookie", header.toString());
		}
	}

	private void keepCookies(HttpURLConnection connection) {
		List<String> headers = connection.getHeaderFields().get("Set-Cookie");
		if (cookieStore == null || headers == null) {
			return;
		}
		for (String header : headers) {
			for (HttpCookie c : HttpCookie.parse(header)) {
				BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
				cookie.setDomain(c.getDomain() == null ? connection.getURL().getHost() : c.getDomain());
				cookie.setPath(c.getPath() == null ? "/" : c.getPath());
				if (c.getMaxAge() >= 0) {
					cookie.setExpiryDate(new Date(System.currentTimeMillis() + c.getMaxAge() * 1000));
				}
				cookieStore.addCookie(cookie);
			}
		}
	}

	private static void post(HttpHandler handler, RequestCallBack<?> callBack, Runnable event) {
		main.post(() -> {
			if (handler.cancelled) {
				if (!handler.told) {
					handler.told = true;
					callBack.onCancelled();
				}
			} else {
				event.run();
			}
		});
	}
}
