package com.ralvarex.util;

import android.content.Context;

/** Converts between dp, sp and pixels of the screen's density. */
public class PixelUtil {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float px2sp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
