package com.ralvarex.exception;

import android.content.Context;

import com.ralvarex.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches the errors no thread handles: writes the stack trace to a file under the app's files
 * (crash/crash-&lt;time&gt;.log), hands it to the observer, which shows it and reports it, and ends
 * the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** The app's side of a crash. */
	public interface CrashProcessObserver {
		void showExceptionUI(String time);

		void post2Server(File file);
	}

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context context;
	private CrashProcessObserver observer;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/** Becomes the handler of uncaught errors for every thread. */
	public void init(Context context, CrashProcessObserver observer) {
		this.context = context.getApplicationContext();
		this.observer = observer;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		LogUtils.e("crash in " + thread.getName() + ": " + trace);
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		File file = new File(dir, "crash-" + time + ".log");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(trace.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		observer.showExceptionUI(time);
		observer.post2Server(file);
		// The screens of this process can't go on; the observer's screen runs in its own process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
