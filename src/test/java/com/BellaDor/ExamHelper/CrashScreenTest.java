package com.BellaDor.ExamHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ui.ExceptionReportActivity;
import com.elberio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowProcess;

/** The crash screen: an uncaught error reaches ExamHelperApplication, which opens ExceptionReportActivity with the log. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

	@Test
	public void anUncaughtErrorOpensTheCrashScreenWithItsLog() {
		ExamHelperApplication app = (ExamHelperApplication) RuntimeEnvironment.getApplication();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("exam list broke"));

		Intent report = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ExceptionReportActivity.class.getName(), report.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ExceptionReportActivity screen = Robolectric.buildActivity(ExceptionReportActivity.class, report).setup().get();
		String log = ((TextView) screen.findViewById(R.id.exception_log_view)).getText().toString();
		assertTrue(log, log.contains("IllegalStateException: exam list broke"));
		screen.findViewById(R.id.exception_close_button).performClick();
		assertTrue(screen.isFinishing());
	}
}
