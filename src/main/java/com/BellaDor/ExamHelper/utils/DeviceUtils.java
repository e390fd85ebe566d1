package com.BellaDor.ExamHelper.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size, read once by the launch screen, and dp conversion.
 */
public class DeviceUtils {

	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	public static void getScreenInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	public static int Dp2Px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
