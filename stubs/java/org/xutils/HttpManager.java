/*
 * Part of the xUtils 3 stand-in (see org.xutils.x): sends a RequestParams as a form (or multipart)
 * POST through HttpURLConnection, on a worker thread for post() and on the calling thread for
 * postSync(). The server setting of NetConnector.serverUrl applies to every URL.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elberio.net.NetConnector;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {

	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** Sends the request on a worker thread; the callback hears of it on the main thread. */
	public <T> void post(final RequestParams params, final Callback.CommonCallback<T> callback) {
		final Type type = resultType(callback.getClass());
		pool.execute(() -> {
			Object result = null;
			Throwable error = null;
			try {
				result = parse(type, send(params));
			} catch (Throwable e) {
				error = e;
			}
			final Object value = result;
			final Throwable failure = error;
			main.post(() -> {
				try {
					if (failure == null) {
						@SuppressWarnings("unchecked")
						T t = (T) value;
						callback.onSuccess(t);
					} else {
						callback.onError(failure, false);
					}
				} finally {
					callback.onFinished();
				}
			});
		});
	}

	@SuppressWarnings("unchecked")
	public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
		return (T) parse(resultType, send(params));
	}

	/** The T of CommonCallback<T> as the callback's class declares it. */
	private static Type resultType(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) {
			for (Type t : c.getGenericInterfaces()) {
				if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Callback.CommonCallback.class) {
					return ((ParameterizedType) t).getActualTypeArguments()[0];
				}
			}
		}
		return String.class;
	}

	private static Object parse(Type type, String body) throws Throwable {
		Class<?> cls = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
		if (cls == String.class) {
			return body;
		}
		HttpResponse annotation = cls.getAnnotation(HttpResponse.class);
		if (annotation != null) {
			return annotation.parser().getDeclaredConstructor().newInstance().parse(type, cls, body);
		}
		return JSON.parseObject(body, type);
	}

	private static String send(RequestParams params) throws Throwable {
		HttpURLConnection conn = (HttpURLConnection) new URL(NetConnector.serverUrl(params.getUri())).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		Map<String, Object> fields = params.getParams();
		byte[] body;
		if (params.isMultipart()) {
			String boundary = "----xutils" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, Object> e : fields.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"").getBytes(StandardCharsets.UTF_8));
				if (e.getValue() instanceof File) {
					File file = (File) e.getValue();
					out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					out.write(Files.readAllBytes(file.toPath()));
				} else {
					out.write(("\r\n\r\n" + e.getValue()).getBytes(StandardCharsets.UTF_8));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			body = out.toByteArray();
		} else {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> e : fields.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			body = form.toString().getBytes(StandardCharsets.UTF_8);
		}
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body);
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IllegalStateException("HTTP " + code + " for " + params.getUri());
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
