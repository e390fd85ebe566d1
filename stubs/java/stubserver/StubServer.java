/*
 * Stand-in for the app's servers, which can't be reached from here: a small local HTTP server on
 * 127.0.0.1 that answers the paths the three parts call. Each part registers its paths from its
 * own class (MainApi, ...), computing every answer from what clients sent before and from the
 * data files in stubs/data. The app sends its requests here when the system property
 * "exam.server" names this server (see README.md).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** The system property that points the app's requests at this server. */
	public static final String SETTING = "exam.server";

	/** Answers one path; a String or JSON object is sent as JSON, a byte[] as a file. */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	/** One request: its path, its form, query and multipart fields, and its uploaded files. */
	public static class Request {
		public String method;
		public String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> headers = new HashMap<String, String>();

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** The parts' APIs, for tests that set what the server offers. */
	public MainApi main;
	public RewriteApi rewrite;
	public ExamHelperApi examhelper;

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private HttpServer server;

	/** Starts a server on 127.0.0.1 (port 0 takes a free one) with every part's paths. */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		MainApi.register(s);
		RewriteApi.register(s);
		ExamHelperApi.register(s);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::handle);
		s.server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		s.server.start();
		return s;
	}

	/** Starts a server and points the app at it, as the README's commands and the tests do. */
	public static StubServer startForApp() throws IOException {
		StubServer s = start(0);
		System.setProperty(SETTING, s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Registers a path ("/sys/config"), or with a final "*" every path that begins with what comes
	 * before it; two parts can't answer the same one.
	 */
	public void route(String path, Route route) {
		if (routes.put(path, route) != null) {
			throw new IllegalStateException("path registered twice: " + path);
		}
	}

	/** A plain HTML page with a title and a text; handle sends it as text/html. */
	public static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p></body></html>";
	}

	/** A data file of stubs/data, e.g. data("main") reads stubs/data/main.json. */
	public static JSONObject data(String name) {
		try {
			byte[] bytes = Files.readAllBytes(new File("stubs/data/" + name + ".json").toPath());
			return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.path = exchange.getRequestURI().getPath();
		for (String key : exchange.getRequestHeaders().keySet()) {
			request.headers.put(key.toLowerCase(), exchange.getRequestHeaders().getFirst(key));
		}
		parseForm(exchange.getRequestURI().getRawQuery(), request);
		byte[] body = readAll(exchange.getRequestBody());
		String type = request.headers.containsKey("content-type") ? request.headers.get("content-type") : "";
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), request);
		}
		Route route = routes.get(request.path);
		for (String path : routes.keySet()) {
			if (route == null && path.endsWith("*") && request.path.startsWith(path.substring(0, path.length() - 1))) {
				route = routes.get(path);
			}
		}
		int status = 200;
		byte[] out;
		String contentType = "application/json; charset=utf-8";
		try {
			Object answer = route == null ? null : route.answer(request);
			if (answer == null) {
				status = 404;
				out = ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				out = (byte[]) answer;
				contentType = "application/octet-stream";
			} else {
				String text = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
				if (text.startsWith("<")) {
					contentType = "text/html; charset=utf-8";
				}
				// the main part's pages, handed out on this server
				out = text.replace(MainPages.PAGES, "http://" + request.headers.get("host") + "/page/")
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Request request) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			request.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(head, "name");
			if (name == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (attribute(head, "filename") != null) {
				request.files.put(name, bytes);
			} else {
				request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = head.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int start = at + name.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}
}
