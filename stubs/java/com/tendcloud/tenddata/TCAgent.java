/*
 * Stand-in for TalkingData's analytics agent (an analytics service, not rebuilt): the calls are
 * taken and nothing is sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

	public static void init(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
