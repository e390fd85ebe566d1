package com.elberio.util;

import android.util.Log;

/** The main part's log. */
public class L {
	private static final String TAG = "exam";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
