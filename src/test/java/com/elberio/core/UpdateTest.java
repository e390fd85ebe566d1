package com.elberio.core;

import static com.elberio.app.index.Rewrite.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.index.Rewrite;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.core.update.DownloadService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;
import stubserver.StubServer;

/** Checking for a new version, at the main screen's start and from the me tab, and downloading it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	StubServer server;

	@Before
	public void startServer() throws Throwable {
		server = StubServer.startForApp();
		Rewrite.newUser(server, "13900000061", "小钱");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static AlertDialog waitForDialog() {
		Screens.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void offeredVersionIsDownloadedWithItsNotification() {
		server.rewrite.data.getJSONObject("version").put("version_code", "2");
		server.rewrite.data.getJSONObject("version").put("version_description", "修复了考期显示");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog atStart = waitForDialog();
		assertEquals("修复了考期显示", ((TextView) atStart.findViewById(android.R.id.message)).getText().toString());
		click(atStart.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(false, atStart.isShowing());

		click(((ViewGroup) main.findViewById(R.id.tl_bottom_bar)).getChildAt(2));
		click(main.findViewById(R.id.rlCheckVersion));
		AlertDialog fromMe = waitForDialog();
		click(fromMe.getButton(AlertDialog.BUTTON_POSITIVE));
		Application app = RuntimeEnvironment.getApplication();
		Intent download = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals(server.url() + "/download/exam.apk", download.getStringExtra("download_path"));

		Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
		File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "exam.apk");
		assertEquals(200 * 1024, apk.length());
		Notification done = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(app.getString(R.string.message_download_complete), done.extras.getString(Notification.EXTRA_TEXT));
		Intent install = Shadows.shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("exam.apk"));
	}

	@Test
	public void sameOrMalformedVersionOffersNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.waitFor(() -> main.getString(R.string.latest_version).equals(ShadowToast.getTextOfLatestToast()));
		server.rewrite.data.getJSONObject("version").put("version_code", "2.1");
		Robolectric.buildActivity(MainActivity.class).setup();
		Screens.waitFor(() -> "服务器versionCode格式不对".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShadowAlertDialog.getLatestDialog());
	}
}
