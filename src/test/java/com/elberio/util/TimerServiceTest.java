package com.elberio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elberio.app.SimpleWebviewActivity;
import com.elberio.model.receive.MyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import stubserver.Screens;
import stubserver.SignedIn;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() throws Exception {
		server = StubServer.startForApp();
		SignedIn.as(server, "13800000005");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void pollNotifiesNewNoticesThatOpenTheirPage() throws Exception {
		Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.waitFor(() -> Shadows.shadowOf(manager).size() == 2);
		List<Notification> notifications = Shadows.shadowOf(manager).getAllNotifications();
		Intent open = Shadows.shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(SimpleWebviewActivity.class.getName(), open.getComponent().getClassName());
		MyMessage message = open.getParcelableExtra("myMessage");
		assertTrue(Screens.fetch(message.getUrl()).contains("英语四级考试报名即将开始，请留意报名时间。"));
		assertEquals(1765100000, app.getSharedPreferences("time", Context.MODE_PRIVATE).getInt("server_time", 0));
	}

	@Test
	public void bootAndTheRepeatingAlarmStartTheService() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Screens.idle(100);
		assertEquals(TimerService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());

		Robolectric.buildService(TimerService.class).create();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
		alarm.operation.send();
		Screens.idle(100);
		assertEquals(TimerService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
