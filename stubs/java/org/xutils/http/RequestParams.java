/*
 * Stand-in for xUtils 3's request parameters (see org.xutils.x). As there, the fields that a
 * subclass declares are sent as parameters under their own names, beside those added by hand.
 */
package org.xutils.http;

import org.xutils.http.annotation.HttpRequest;
import org.xutils.http.app.ParamsBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private String uri;
	private boolean multipart;
	private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public RequestParams() {
	}

	public RequestParams(String uri) {
		this.uri = uri;
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}

	public boolean isMultipart() {
		return multipart;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, Object value, String contentType) {
		bodyParams.put(name, value);
	}

	/** The URL: the one given, or the one that the class's @HttpRequest builder makes. */
	public String getUri() throws Throwable {
		HttpRequest annotation = getClass().getAnnotation(HttpRequest.class);
		if (uri == null && annotation != null) {
			ParamsBuilder builder = annotation.builder().getDeclaredConstructor().newInstance();
			uri = builder.buildUri(this, annotation);
		}
		return uri;
	}

	/** The declared fields of the subclasses (not null) and the parameters added by hand. */
	public Map<String, Object> getParams() throws IllegalAccessException {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		for (Class<?> c = getClass(); c != RequestParams.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || all.containsKey(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(this);
				if (value != null) {
					all.put(field.getName(), value);
				}
			}
		}
		all.putAll(bodyParams);
		return all;
	}
}
