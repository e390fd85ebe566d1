package com.ralvarex.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies the servers set in the app's preferences ("CookiePrefsFile"), so that a
 * session lasts from one start to the next. One preference a cookie: name, value, domain and path.
 */
public class PreferencesCookieStore implements CookieStore {

	private static final String PREFS = "CookiePrefsFile";

	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = cookie.getName() + "@" + cookie.getDomain();
		String expiry = cookie.getExpiryDate() == null ? "" : String.valueOf(cookie.getExpiryDate().getTime());
		prefs.edit().putString(key, cookie.getName() + "\n" + cookie.getValue() + "\n" + cookie.getDomain() + "\n"
				+ cookie.getPath() + "\n" + expiry).apply();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			String[] parts = String.valueOf(entry.getValue()).split("\n", -1);
			if (parts.length < 5) {
				continue;
			}
			BasicClientCookie cookie = new BasicClientCookie(parts[0], parts[1]);
			cookie.setDomain(parts[2]);
			cookie.setPath(parts[3]);
			if (!parts[4].isEmpty()) {
				cookie.setExpiryDate(new Date(Long.parseLong(parts[4])));
			}
			cookies.add(cookie);
		}
		return cookies;
	}

	/** Removes the cookies expired at the given date; true when one was removed. */
	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Cookie cookie : getCookies()) {
			if (cookie.isExpired(date)) {
				editor.remove(cookie.getName() + "@" + cookie.getDomain());
				removed = true;
			}
		}
		editor.apply();
		return removed;
	}

	@Override
	public synchronized void clear() {
		prefs.edit().clear().apply();
	}
}
