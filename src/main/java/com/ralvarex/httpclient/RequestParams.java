package com.ralvarex.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The fields of a request: sent as a form, as multipart/form-data when a file is among them, or in the query of a GET. */
public class RequestParams {

	private final List<String[]> fields = new ArrayList<String[]>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	final String boundary = "----ralvarex" + Long.toHexString(System.nanoTime());

	public void addBodyParameter(String name, String value) {
		fields.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	/** name=value&amp;... of the text fields. */
	String encoded() {
		StringBuilder out = new StringBuilder();
		for (String[] field : fields) {
			out.append(out.length() == 0 ? "" : "&").append(URLEncoder.encode(field[0], StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(field[1], StandardCharsets.UTF_8));
		}
		return out.toString();
	}

	String contentType() {
		return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + boundary;
	}

	byte[] body() throws IOException {
		if (files.isEmpty()) {
			return encoded().getBytes(StandardCharsets.UTF_8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] field : fields) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n"
					+ field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
					+ "\"; filename=\"" + file.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(Files.readAllBytes(file.getValue().toPath()));
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}
}
