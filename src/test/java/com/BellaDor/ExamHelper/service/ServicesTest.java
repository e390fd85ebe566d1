package com.BellaDor.ExamHelper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.AdvertPic;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.ui.LoadActivity;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;
import java.util.zip.ZipFile;

import cn.jpush.android.api.JPushInterface;
import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void dailyAdTaskFetchesPicturesThatTheNextStartShows() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainService service = Robolectric.buildService(MainService.class).create().get();
		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent alarm = Shadows.shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		service.onStartCommand(alarm, 0, 1);
		DbUtils db = DbUtils.create(new ExamDaoConfig(app));
		Screens.waitFor(() -> {
			try {
				AdvertPic pic = db.findFirst(Selector.from(AdvertPic.class));
				return pic != null && pic.locPath != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 23 * 3600 * 1000L);

		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		Screens.waitFor(() -> windows.getViews().get(windows.getViews().size() - 1) instanceof ImageView);
		List<View> shown = windows.getViews();
		ImageView ad = (ImageView) shown.get(shown.size() - 1);
		AdvertPic pic = db.findFirst(Selector.from(AdvertPic.class));
		assertEquals(pic.locPath, Shadows.shadowOf(((BitmapDrawable) ad.getDrawable()).getBitmap()).getCreatedFromPath());
		ad.performClick();
		assertEquals("http://examhelper.example/page/service", Shadows.shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(load.isFinishing());
	}

	@Test
	public void acceptedUpdateDownloadsWithProgressAndOffersInstall() throws Exception {
		server.examhelper.data.getJSONObject("version").put("ver", "1.1");
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		Intent start = Shadows.shadowOf(app).getNextStartedService();
		if (start.getComponent().getClassName().equals(MainService.class.getName())) {
			start = Shadows.shadowOf(app).getNextStartedService();
		}
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
		service.onStartCommand(start, 0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
		Notification done = Shadows.shadowOf(notifications).getNotification(31);
		View shown = done.contentView.apply(app, null);
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.progress)).getProgress());
		assertEquals(app.getString(R.string.install_label), ((TextView) shown.findViewById(R.id.bottom_text)).getText().toString());
		Intent install = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
			assertEquals(3, apk.getInputStream(apk.getEntry("version.txt")).readAllBytes().length);
		}
		assertTrue(load.isFinishing());
	}

	@Test
	public void pushedMessageOpensTheAppWhenTapped() {
		Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}");
		app.sendBroadcast(received);
		Screens.idle(100);
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}"));
		Screens.idle(100);
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("type"));
	}
}
