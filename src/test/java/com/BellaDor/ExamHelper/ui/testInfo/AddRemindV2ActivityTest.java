package com.BellaDor.ExamHelper.ui.testInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ui.MyOrderRemindActivity;
import com.elberio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.Screens;

@RunWith(RobolectricTestRunner.class)
public class AddRemindV2ActivityTest extends ExamTestBase {

	/** Taps a pick row and the entry at the given place of the list it opens. */
	private static void pick(Activity activity, int row, int position) {
		Screens.waitFor(() -> {
			activity.findViewById(row).performClick();
			ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.alert_list_view);
			return list.getAdapter().getCount() > position;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.alert_list_view);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void reminderSetForACityAndDayIsListedAndRemoved() {
		ExamInfoV2Activity detail = open(1);
		detail.findViewById(R.id.add_remind_2_ll).performClick();
		AddRemindV2Activity add = follow(detail, AddRemindV2Activity.class);
		pick(add, R.id.province_rl, 1);
		assertEquals("广东", ((TextView) add.findViewById(R.id.exam_province_selected)).getText().toString());
		pick(add, R.id.city_rl, 1);
		pick(add, R.id.exam_day_rl, 0);
		assertEquals("2027-09-25 09:00", ((TextView) add.findViewById(R.id.exam_day_selected)).getText().toString());
		add.findViewById(R.id.add_remind_button).performClick();
		Screens.waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(add).getResultCode());
		assertEquals(Collections.singleton("1:13"), server.examhelper.exam.reminds.get(account.id));

		MyOrderRemindActivity mine = Robolectric.buildActivity(MyOrderRemindActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.remind_listview);
		Screens.waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getChildAt(1);
		assertEquals("全国计算机等级考试", ((TextView) row.findViewById(R.id.remind_name_view)).getText().toString());
		assertEquals("2027-09-25 09:00", ((TextView) row.findViewById(R.id.remind_day_view)).getText().toString());

		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
		row.findViewById(R.id.delete_button).performClick();
		Screens.waitFor(() -> server.examhelper.exam.reminds.get(account.id).isEmpty());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void reminderRefusedByTheServerIsNotReportedAsSet() {
		ExamInfoV2Activity detail = open(1);
		detail.findViewById(R.id.add_remind_2_ll).performClick();
		AddRemindV2Activity add = follow(detail, AddRemindV2Activity.class);
		pick(add, R.id.province_rl, 1);
		pick(add, R.id.city_rl, 1);
		pick(add, R.id.exam_day_rl, 0);
		account.token = "other";
		add.findViewById(R.id.add_remind_button).performClick();
		Screens.waitFor(add::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(add).getResultCode());
	}
}
