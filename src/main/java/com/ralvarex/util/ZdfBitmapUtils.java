package com.ralvarex.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Pictures of an activity's window: as it is, and blurred (shrunk and stretched back). */
public class ZdfBitmapUtils {

	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap takeScreenShotBlur(Activity activity) {
		Bitmap shot = takeScreenShot(activity);
		Bitmap small = Bitmap.createScaledBitmap(shot, Math.max(1, shot.getWidth() / 8),
				Math.max(1, shot.getHeight() / 8), true);
		return Bitmap.createScaledBitmap(small, shot.getWidth(), shot.getHeight(), true);
	}
}
