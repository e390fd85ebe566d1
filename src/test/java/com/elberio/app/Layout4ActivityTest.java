package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elberio.util.TimerService;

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

import java.util.List;

import stubserver.ExitTrap;
import stubserver.Screens;
import stubserver.SignedIn;
import stubserver.StubServer;
import stubserver.TabHost;

@RunWith(RobolectricTestRunner.class)
public class Layout4ActivityTest {
	private static final String PHONE = "13800000004";
	private StubServer server;
	private Layout4Activity settings;

	@Before
	public void open() throws Exception {
		server = StubServer.startForApp();
		SignedIn.as(server, PHONE);
		settings = (Layout4Activity) TabHost.open(3).get().getLocalActivityManager().getCurrentActivity();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aboutRowOpensTheAboutText() {
		assertEquals(PHONE, ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
		settings.findViewById(R.id.row_0).performClick();
		Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(SimpleText2Activity.class.getName(), intent.getComponent().getClassName());
		SimpleText2Activity about = Robolectric.buildActivity(SimpleText2Activity.class, intent).setup().get();
		assertEquals("关于考试导航", ((TextView) about.findViewById(R.id.tv_head)).getText().toString());
		assertEquals(BaseActivity.toDBC(about.getString(R.string.about)),
				((TextView) about.findViewById(R.id.tv_text)).getText().toString());
	}

	@Test
	public void feedbackIsSentAndAnsweredWithANotice() {
		settings.findViewById(R.id.row_1).performClick();
		Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
		assertEquals(SuggestionActivity.class.getName(), intent.getComponent().getClassName());
		SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
		Button send = (Button) feedback.findViewById(R.id.btn_rightTop);
		EditText text = (EditText) feedback.findViewById(R.id.et_suggest);

		send.performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		text.setText("x".repeat(1001));
		send.performClick();
		assertEquals("反馈在1000个字符内，可以包含特殊字符。支持回车键换行。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.main.messages.messages.get(PHONE));

		text.setText("希望增加考试提醒");
		send.performClick();
		Screens.waitFor(feedback::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		List<JSONObject> notices = server.main.messages.messages.get(PHONE);
		assertEquals("已收到您的意见反馈：希望增加考试提醒", notices.get(0).getString("alert"));
	}

	@Test
	public void logOutEndsTheSessionAndClearsTheDevice() {
		Context app = RuntimeEnvironment.getApplication();
		app.openOrCreateDatabase("Kao.db", 0, null).close();
		settings.findViewById(R.id.btn_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ExitTrap.install();
		try {
			ExitTrap.waitForExit();
		} finally {
			ExitTrap.remove();
		}
		assertFalse(SignedIn.open(server, PHONE));
		assertEquals(TimerService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("app", Context.MODE_PRIVATE).getAll().isEmpty());
		assertFalse(app.getDatabasePath("Kao.db").exists());
		assertTrue(settings.isFinishing());
	}
}
