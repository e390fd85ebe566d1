/* Stand-in for the so.laji.android logger (see so.laji.android.activity.BaseActivity): writes to Android's log. */
package so.laji.android.logger;

import android.util.Log;

public final class Logger {

	private static final String TAG = "Logger";

	private Logger() {
	}

	public static void log(String message, Object... args) {
		Log.d(TAG, message);
	}

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void debug(String message, Object... args) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void json(String json) {
		Log.d(TAG, json);
	}

	public static void logJson(String json) {
		Log.d(TAG, json);
	}

	public static void logText(String text) {
		Log.d(TAG, String.valueOf(text));
	}

	public static void logFailure(String message) {
		Log.w(TAG, message);
	}

	public static void e(Throwable e, String message) {
		Log.e(TAG, message, e);
	}

	public static void logError(Throwable e, String message, Object... args) {
		Log.e(TAG, message, e);
	}
}
