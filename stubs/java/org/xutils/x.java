/*
 * Stand-in for xUtils 3 (org.xutils), which no registry serves: the entry point of its HTTP,
 * database and task parts, with the members the app calls. Each part does the real work on the
 * Android API: HTTP through HttpURLConnection, the database on SQLite, tasks on threads and the
 * main looper.
 */
package org.xutils;

import android.app.Application;

import org.xutils.common.task.TaskController;

import java.util.HashMap;
import java.util.Map;

public final class x {

	private static final HttpManager HTTP = new HttpManager();
	private static final TaskController TASK = new TaskController();
	private static final Map<String, DbManager> DBS = new HashMap<String, DbManager>();

	private x() {
	}

	/** The running application, found through the framework as xUtils' own init would hand it in. */
	public static Application app() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static HttpManager http() {
		return HTTP;
	}

	public static TaskController task() {
		return TASK;
	}

	/** The database of that name in the running app's data folder, opened once. */
	public static synchronized DbManager getDb(String dbName) {
		String key = System.identityHashCode(app()) + "/" + dbName;
		DbManager db = DBS.get(key);
		if (db == null || !db.isOpen()) {
			db = new DbManager(app().openOrCreateDatabase(dbName, 0, null));
			DBS.put(key, db);
		}
		return db;
	}
}
