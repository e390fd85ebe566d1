package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
/** The main part's account screens (issue 3): log in, register, reset a password. */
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
		return Robolectric.buildActivity(screen, Shadows.shadowOf(logo).getNextStartedActivity()).setup().get();
	}

	/** Types into the screen's fields (by id, value after value) and clicks the button. */
	static void submit(Activity screen, int button, Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		screen.findViewById(button).performClick();
	}

	/** Runs the app until it has started MainActivity, taking the screens it started from the queue. */
	static void waitForMain(Activity activity) {
		Screens.waitFor(() -> {
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}

	static LoginActivity logIn(String phone, String password) {
		LoginActivity login = openFromSplash(LoginActivity.class, R.id.btn_login);
		submit(login, R.id.btn_login, R.id.et_name, phone, R.id.et_password, password);
		return login;
	}

	@Test
	public void logInOpensMainAndTheNextStartLogsInByItself() {
		server.main.accountPaths.create("13800000001", "secret1");
		LoginActivity login = logIn("13800000001", "secret1");
		waitForMain(login);

		waitForMain(Robolectric.buildActivity(LogoActivity.class).setup().get());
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
				{ "13800000003", "12345", "请输入6-12位密码" }, { "13800000003", "1234567890123", "请输入6-12位密码" } };
		for (String[] c : cases) {
			submit(login, R.id.btn_login, R.id.et_name, c[0], R.id.et_password, c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		Screens.idle(500);
		assertNull(Screens.nextActivity(login));
	}
}
