package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void withoutAccountShowsLoginAndRegister() {
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		View panel = activity.findViewById(R.id.layout_login);
		Screens.waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertTrue(Screens.texts(panel).contains("[登 录]"));
		assertTrue(Screens.texts(panel).contains("[注 册]"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newerClientVersionBringsUpdatePrompt() {
		server.main.data.getJSONObject("version").put("clientVersion", "9.5");
		Robolectric.buildActivity(LogoActivity.class).setup();
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("修正了若干问题", Shadows.shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void serverDownShowsToastAndPanel() throws Exception {
		server.stop();
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Screens.waitFor(() -> "无法连接服务器".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_login).getVisibility());
		server = StubServer.start(0);
	}
}
