package com.ralvarex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvarex.recorder.SoundMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A press on the record button, as SoundMeter takes it. */
@RunWith(RobolectricTestRunner.class)
public class SoundMeterTest {

	@Test
	public void theFirstPressRecordsIntoAFileInTheCacheFolder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View button = new View(activity);
		activity.setContentView(button);
		button.layout(0, 0, 100, 100);
		SoundMeter meter = new SoundMeter(activity, null);
		long now = SystemClock.uptimeMillis();
		meter.onTouchEvent(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(activity.getCacheDir(), new File(meter.getSoundFilePath()).getParentFile());
		meter.onTouchEvent(button, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
