package com.elberio.app.me;

import static com.elberio.app.index.Rewrite.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.WelcomeActivity;
import com.elberio.app.index.Rewrite;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.index.activitys.WebViewActivity;
import com.elberio.app.me.activitys.FeedbackActivity;
import com.elberio.app.me.activitys.HistoryFeedbackActivity;
import com.elberio.app.me.activitys.NickNameResetActivity;
import com.elberio.app.me.activitys.PasswordResetActivity;
import com.elberio.app.me.activitys.SettingActivity;
import com.elberio.app.me.entity.User;
import com.elberio.app.unlogin.request.UserLoginRequest;
import com.elberio.app.unlogin.response.UserLoginResponse;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import stubserver.Screens;
import stubserver.StubServer;
import utils.DbManagerHolder;

/** The me tab: the user's name, settings (avatar, nickname, password, log out), feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	StubServer server;
	User user;
	MainActivity main;

	@Before
	public void openMeTab() throws Throwable {
		server = StubServer.startForApp();
		user = Rewrite.newUser(server, "13900000041", "小王");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(((ViewGroup) main.findViewById(R.id.tl_bottom_bar)).getChildAt(2));
		ShadowLooper.idleMainLooper();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static User stored() throws Exception {
		return DbManagerHolder.getDbManager().selector(User.class).findFirst();
	}

	SettingActivity settings() {
		click(main.findViewById(R.id.btnSetting));
		Intent toSettings = Shadows.shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingActivity.class, toSettings).setup().get();
	}

	@Test
	public void showsTheUserAndOpensAbout() throws Exception {
		assertEquals("小王", text(main, R.id.tvUname));
		assertEquals("13900000041", text(main, R.id.tv_mobile));
		assertTrue(Screens.texts(main.findViewById(R.id.rlAbout)).contains("关于我们"));
		click(main.findViewById(R.id.rlAbout));
		Intent about = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("http://www.appserver.example/ksdh/about_us", about.getStringExtra("url"));
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, about).setup().get();
		String address = Shadows.shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
		assertEquals(server.url() + "/ksdh/about_us", address);
		assertTrue(Screens.fetch(address).contains("当前版本 1"));
	}

	@Test
	public void changeNicknameAndPassword() throws Throwable {
		SettingActivity settings = settings();
		assertEquals("小王", text(settings, R.id.tv_uname));
		click(settings.findViewById(R.id.rl_reset_uname));
		Intent toNickname = Shadows.shadowOf(settings).getNextStartedActivity();
		Activity nickname = Robolectric.buildActivity(NickNameResetActivity.class, toNickname).setup().get();
		type(nickname, R.id.tv_new_nickname, "");
		click(nickname.findViewById(R.id.tv_save));
		assertEquals(nickname.getString(R.string.tips_nickname_empty), ShadowToast.getTextOfLatestToast());
		type(nickname, R.id.tv_new_nickname, "大王 ");
		click(nickname.findViewById(R.id.tv_save));
		Screens.waitFor(nickname::isFinishing);
		assertEquals(20004, Shadows.shadowOf(nickname).getResultCode());
		assertEquals("大王", stored().getUname());
		Shadows.shadowOf(settings).receiveResult(toNickname, 20004, Shadows.shadowOf(nickname).getResultIntent());
		assertEquals("大王", text(settings, R.id.tv_uname));

		click(settings.findViewById(R.id.rl_account_reset));
		Activity password = Robolectric.buildActivity(PasswordResetActivity.class,
				Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
		type(password, R.id.et_old_password, "secret1");
		type(password, R.id.tv_new_password, "secret1");
		click(password.findViewById(R.id.tv_save));
		assertEquals(password.getString(R.string.new_password_same), ShadowToast.getTextOfLatestToast());
		type(password, R.id.tv_new_password, "12345 ");
		click(password.findViewById(R.id.tv_save));
		assertEquals(password.getString(R.string.new_password_too_short), ShadowToast.getTextOfLatestToast());
		type(password, R.id.et_old_password, "wrong1");
		type(password, R.id.tv_new_password, "secret2");
		click(password.findViewById(R.id.tv_save));
		Screens.waitFor(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		type(password, R.id.et_old_password, "secret1");
		click(password.findViewById(R.id.tv_save));
		Screens.waitFor(password::isFinishing);
		UserLoginRequest login = new UserLoginRequest();
		login.setMobile("13900000041");
		login.setPassword("secret2");
		assertEquals("1", x.http().postSync(login, UserLoginResponse.class).getStatus());
	}

	@Test
	public void changeAvatarThenLogOut() throws Throwable {
		SettingActivity settings = settings();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
		click(settings.findViewById(R.id.rl_avatar_reset));
		Intent toPicker = Shadows.shadowOf(settings).getNextStartedActivity();
		File picture = File.createTempFile("avatar", ".png");
		Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
		ImageItem item = new ImageItem();
		item.path = picture.getPath();
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		items.add(item);
		Shadows.shadowOf(settings).receiveResult(toPicker, ImagePicker.RESULT_CODE_ITEMS,
				new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
		Screens.waitFor(() -> settings.getString(R.string.change_avatar_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(stored().getAvatar().contains("/v1/user/avatar?user_id=" + user.getUser_id()));
		assertEquals(4, server.rewrite.avatars.get(user.getUser_id()).length);

		click(settings.findViewById(R.id.btn_logout));
		assertEquals(20001, Shadows.shadowOf(settings).getResultCode());
		Intent toSettings = new Intent(main, SettingActivity.class);
		Shadows.shadowOf(main).receiveResult(toSettings, 20001, null);
		assertNull(stored());
		assertEquals(WelcomeActivity.class.getName(), Screens.nextActivity(main));
	}

	@Test
	public void sendFeedbackAndSeeItInTheHistory() {
		click(main.findViewById(R.id.rlFeedback));
		Intent toFeedback = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), toFeedback.getComponent().getClassName());
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
		click(feedback.findViewById(R.id.btn_submit));
		assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_feedback, "希望增加考试提醒");
		click(feedback.findViewById(R.id.btn_submit));
		Screens.waitFor(() -> feedback.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(feedback, R.id.et_feedback));

		click(feedback.findViewById(R.id.tv_history_feedback));
		Intent toHistory = Shadows.shadowOf(feedback).getNextStartedActivity();
		assertEquals(HistoryFeedbackActivity.class.getName(), toHistory.getComponent().getClassName());
		Activity history = Robolectric.buildActivity(HistoryFeedbackActivity.class, toHistory).setup().get();
		ListView list = history.findViewById(R.id.iv_feedback_list);
		// the loading footer follows the feedback
		Screens.waitFor(() -> list.getAdapter().getCount() == 2);
		assertNotNull(list.getItemAtPosition(0));
		TextView row = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
		assertEquals("希望增加考试提醒", row.getText().toString());
	}
}
