package com.elberio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elberio.net.NetConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Exam logos: fetched once from their URL and kept in the cache folder; null when one can't be had.
 */
public class BitmapUtil {

	/** The logo, decoded at 16 bits a pixel to spare memory in lists. */
	public static Bitmap getBitmap(String url, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return decode(url, context, options);
	}

	public static Bitmap getBitmapWithoutOptions(String url, Context context) {
		return decode(url, context, null);
	}

	private static Bitmap decode(String url, Context context, BitmapFactory.Options options) {
		try {
			File file = new File(context.getCacheDir(), "logo_" + Integer.toHexString(url.hashCode()));
			if (!file.exists()) {
				InputStream in = new URL(NetConnector.serverUrl(url)).openStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(bytes.toByteArray());
				} finally {
					out.close();
				}
			}
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			L.i("[logo] " + e);
			return null;
		}
	}
}
