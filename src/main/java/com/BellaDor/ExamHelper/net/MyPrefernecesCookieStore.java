/*
 * Reuses the base preference-backed cookie store but overrides clearExpired to remove nothing and
 * always return false.
 */
package com.BellaDor.ExamHelper.net;

import android.content.Context;

import com.ralvarex.util.PreferencesCookieStore;

import java.util.Date;

public class MyPrefernecesCookieStore extends PreferencesCookieStore {

	public MyPrefernecesCookieStore(Context context) {
		super(context);
	}

	@Override
	public boolean clearExpired(Date date) {
		return false;
	}

}
