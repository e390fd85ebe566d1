package com.ralvarex.util;

import android.util.Log;

/** The library's log, under one tag. */
public class LogUtils {

	public static final String TAG = "ralvarex";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
