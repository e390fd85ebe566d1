package com.ralvarex.file;

import android.content.Context;
import android.content.SharedPreferences;

/** One preferences file of the app, read and written by key. */
public class SharedPreferencesUtils<T> {

	private final SharedPreferences prefs;

	private SharedPreferencesUtils(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static <T> SharedPreferencesUtils<T> getInstance(Context context, String name) {
		return new SharedPreferencesUtils<T>(context, name);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
}
