package com.BellaDor.ExamHelper.common;

import android.content.Context;

import java.io.File;

/**
 * Removes what the app stored: its caches, databases, preferences and files.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteFilesIn(context.getCacheDir());
		deleteFilesIn(context.getExternalCacheDir());
		File data = context.getFilesDir().getParentFile();
		deleteFilesIn(new File(data, "databases"));
		deleteFilesIn(new File(data, "shared_prefs"));
		deleteFilesIn(context.getFilesDir());
	}

	private static void deleteFilesIn(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteFilesIn(file);
			}
			file.delete();
		}
	}
}
