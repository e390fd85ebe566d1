package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;
import stubserver.StubServer;
import stubserver.TabHost;

/** The main part's account screens: log in, register, reset a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the splash and opens the screen that its button (login or register) starts. */
	static <T extends Activity> T openFromSplash(Class<T> screen, int button) {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		View panel = logo.findViewById(R.id.layout_login);
		Screens.waitFor(() -> panel.getVisibility() == View.VISIBLE);
		logo.findViewById(button).performClick();
		return open(logo, screen);
	}

	/** Types into the screen's fields (by id, value after value) and clicks the button. */
	static void submit(Activity screen, int button, Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		screen.findViewById(button).performClick();
	}

	/** Runs the app until it has started the screen, taking the screens it started from the queue. */
	static Intent waitForStart(Activity activity, Class<? extends Activity> screen) {
		Intent[] next = new Intent[1];
		Screens.waitFor(() -> {
			next[0] = Shadows.shadowOf(activity).getNextStartedActivity();
			return next[0] != null && screen.getName().equals(next[0].getComponent().getClassName());
		});
		return next[0];
	}

	static <T extends Activity> T open(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, waitForStart(from, screen)).setup().get();
	}

	static LoginActivity logIn(String phone, String password) {
		LoginActivity login = openFromSplash(LoginActivity.class, R.id.btn_login);
		submit(login, R.id.btn_login, R.id.et_name, phone, R.id.et_password, password);
		return login;
	}

	@Test
	public void logInOpensMainAndTheNextStartLogsInByItself() throws Exception {
		server.main.accountPaths.create("13800000001", "secret1");
		server.main.exams.followed.put("13800000001", new ArrayList<>(Arrays.asList("CET4")));
		App.hash.remove("myExamList"); // as a fresh start leaves it: Robolectric keeps the statics from test to test
		LoginActivity login = logIn("13800000001", "secret1");
		waitForStart(login, MainActivity.class);
		// my exams' onCreate asks the server, whose answer comes before the screen resumes
		ActivityController<MainActivity> main = TabHost.build(0).create();
		for (int i = 0; App.hash.get("myExamList") == null && i < 1000; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(100);
		Layout1Activity myExams = MainActivityTest.myExams(main.start().postCreate(null).resume().visible().get(), 1);
		assertTrue(Screens.texts(myExams.getWindow().getDecorView()).contains("英语四级"));

		waitForStart(Robolectric.buildActivity(LogoActivity.class).setup().get(), MainActivity.class);
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		server.main.accountPaths.create("13800000002", "secret1");
		LoginActivity login = logIn("13800000002", "secret2");
		Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Screens.nextActivity(login));
	}

	@Test
	public void inputChecksShowTheirMessages() {
		LoginActivity login = openFromSplash(LoginActivity.class, R.id.btn_login);
		String[][] cases = { { "", "secret1", "请填写11位手机号码" }, { "1380000000", "secret1", "手机号码不合法" },
				{ "13800000003", "12345", "请输入6-12位密码" } };
		for (String[] c : cases) {
			submit(login, R.id.btn_login, R.id.et_name, c[0], R.id.et_password, c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		Screens.idle(500);
		assertNull(Screens.nextActivity(login));
	}

	@Test
	public void registerOpensMainAfterTheAgreementCanBeRead() {
		RegisterActivity register = openFromSplash(RegisterActivity.class, R.id.btn_register);
		register.findViewById(R.id.tv_xieyi).performClick();
		SimpleTextActivity agreement = open(register, SimpleTextActivity.class);
		List<String> texts = Screens.texts(agreement.getWindow().getDecorView());
		assertTrue(texts.contains("注册协议"));
		assertTrue(texts.contains(agreement.getString(R.string.account)));

		submit(register, R.id.btn_next, R.id.et_name, "13800000011", R.id.et_password, "secret1");
		waitForStart(register, MainActivity.class);
	}

	@Test
	public void registeredNumberIsRefused() {
		server.main.accountPaths.create("13800000012", "secret1");
		RegisterActivity register = openFromSplash(RegisterActivity.class, R.id.btn_register);
		submit(register, R.id.btn_next, R.id.et_name, "13800000012", R.id.et_password, "secret2");
		Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Screens.nextActivity(register));
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() {
		server.main.accountPaths.create("13800000021", "secret1");
		LoginActivity login = openFromSplash(LoginActivity.class, R.id.btn_login);
		login.findViewById(R.id.tv_forget).performClick();
		ResetPasswordActivity reset = open(login, ResetPasswordActivity.class);
		submit(reset, R.id.btn_next, R.id.et_phone, "13800000021");
		ResetPasswordOKActivity ok = open(reset, ResetPasswordOKActivity.class);
		assertEquals("13800000021", ((TextView) ok.findViewById(R.id.tv_name)).getText().toString());
		String code = server.main.accountPaths.codes.get("13800000021");
		submit(ok, R.id.btn_next, R.id.et_vaidcode, code, R.id.et_password, "secret9");
		Screens.waitFor(ok::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

		logIn("13800000021", "secret1");
		Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		waitForStart(logIn("13800000021", "secret9"), MainActivity.class);
	}

	@Test
	public void resetRefusesUnknownNumberAndWrongCodeAndSendsAgainAfterTheCountdown() {
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		submit(reset, R.id.btn_next, R.id.et_phone, "13800000022");
		Screens.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Screens.nextActivity(reset));

		server.main.accountPaths.create("13800000022", "secret1");
		submit(reset, R.id.btn_next, R.id.et_phone, "13800000022");
		ResetPasswordOKActivity ok = open(reset, ResetPasswordOKActivity.class);
		String first = server.main.accountPaths.codes.get("13800000022");
		submit(ok, R.id.btn_next, R.id.et_vaidcode, first + "1", R.id.et_password, "secret9");
		Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ok.isFinishing());

		View reget = ok.findViewById(R.id.btn_reget);
		assertFalse(reget.isEnabled());
		Screens.idle(61000);
		assertEquals("重新获取验证码", ((TextView) reget).getText().toString());
		server.main.accountPaths.codes.clear();
		reget.performClick();
		Screens.waitFor(() -> "验证码已发送，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(server.main.accountPaths.codes.get("13800000022"));
	}
}
