package com.elberio.util;

import android.content.Context;

import com.elberio.db.BaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database that ships in the assets (Kao.db, the tables of BaseHelper), copied into the app's
 * database folder on first run.
 */
public class DataBaseUtil {
	private final Context context;

	public DataBaseUtil(Context context) {
		this.context = context;
	}

	/** Whether the database file is there already. */
	public boolean checkDataBase() {
		return context.getDatabasePath(BaseHelper.databaseName).exists();
	}

	/** Copies the shipped database over the app's. */
	public void copyDataBase() throws IOException {
		File file = context.getDatabasePath(BaseHelper.databaseName);
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(BaseHelper.databaseName);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
