package com.elberio.app.unlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.WelcomeActivity;
import com.elberio.app.exam.ExamDetailTest;
import com.elberio.app.exam.activitys.ExamAreaSelectActivity;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.me.entity.User;
import com.elberio.app.unlogin.activitys.ForgotPasswordStep1Activity;
import com.elberio.app.unlogin.activitys.ForgotPasswordStep2Activity;
import com.elberio.app.unlogin.activitys.LoginActivity;
import com.elberio.app.unlogin.activitys.UserRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;
import stubserver.StubServer;
import utils.DbManagerHolder;
import utils.PreferenceUtils;

/** The rewrite part's start and account screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static User storedUser() throws Exception {
		return DbManagerHolder.getDbManager().selector(User.class).findFirst();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String next(Activity a) {
		return Screens.nextActivity(a);
	}

	/** Registers through the screen with the code the server sent; returns the finished screen. */
	Activity register(String mobile, String password, String uname) {
		Activity a = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		type(a, R.id.et_mobile, mobile);
		click(a, R.id.btn_get_code);
		Screens.waitFor(() -> server.rewrite.codes.containsKey(mobile));
		Screens.waitFor(() -> !a.getString(R.string.get_code).contentEquals(((android.widget.Button) a.findViewById(R.id.btn_get_code)).getText()));
		type(a, R.id.et_password, password);
		type(a, R.id.et_uname, uname);
		type(a, R.id.et_mobile_code, server.rewrite.codes.get(mobile));
		click(a, R.id.btn_register);
		Screens.waitFor(a::isFinishing);
		return a;
	}

	Activity login(String mobile, String password) {
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_mobile, mobile);
		type(a, R.id.et_password, password);
		click(a, R.id.btn_login);
		return a;
	}

	@Test
	public void startShowsLoginWithoutUserAndOpensMainWithOne() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Screens.waitFor(() -> welcome.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE);
		assertNull(next(welcome));

		register("13800000001", "secret1", "小明");
		Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Screens.waitFor(() -> next(again) != null);
		assertEquals(MainActivity.class.getName(), next(again));
		assertEquals(View.GONE, again.findViewById(R.id.btn_login).getVisibility());
	}

	@Test
	public void registerStoresTheUserFromTheServer() throws Exception {
		Activity a = register("13800000002", "secret2", "小红");
		assertEquals(20003, Shadows.shadowOf(a).getResultCode());
		User user = storedUser();
		assertEquals("13800000002", user.getMobile());
		assertEquals("小红", user.getUname());
		assertNotNull(user.getUser_id());
	}

	@Test
	public void registerRefusesAWrongCode() throws Exception {
		Activity a = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		type(a, R.id.et_mobile, "13800000003");
		type(a, R.id.et_password, "pw");
		type(a, R.id.et_uname, "x");
		type(a, R.id.et_mobile_code, "000000");
		click(a, R.id.btn_register);
		Screens.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(storedUser());
	}

	@Test
	@Config(shadows = ExamDetailTest.CityGeocoder.class)
	public void loginRefusesEmptyFieldsAndWrongPasswordThenStoresTheUserAndTheCity() throws Exception {
		register("13800000004", "secret4", "小刚");
		DbManagerHolder.getDbManager().dropTable(User.class);

		Activity empty = login("", "");
		assertEquals(empty.getString(R.string.username_empty), ShadowToast.getTextOfLatestToast());
		Activity noPassword = login("13800000004", "");
		assertEquals(noPassword.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());

		Activity wrong = login("13800000004", "nope");
		Screens.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(wrong));
		assertNull(storedUser());

		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
		ExamDetailTest.moveTo(31.2, 121.5);
		Activity right = login("13800000004", "secret4");
		Screens.waitFor(() -> next(right) != null);
		assertEquals(MainActivity.class.getName(), next(right));
		assertEquals("13800000004", storedUser().getMobile());
		// the city found while logging in is the one the exam's area screen shows
		Screens.waitFor(() -> "上海".equals(PreferenceUtils.getString(right, "location_city", "未定位成功")));
		Exam exam = new Exam();
		exam.setId("101");
		Intent toArea = new Intent(right, ExamAreaSelectActivity.class).putExtra("exam", exam).putExtra("user", storedUser());
		Activity area = Robolectric.buildActivity(ExamAreaSelectActivity.class, toArea).setup().get();
		assertEquals("上海", ((TextView) area.findViewById(R.id.tv_local_area)).getText().toString());
	}

	@Test
	public void resetPasswordInTwoStepsThenLogInWithTheNewOne() throws Exception {
		register("13800000005", "old5", "小李");
		Activity step1 = Robolectric.buildActivity(ForgotPasswordStep1Activity.class).setup().get();
		type(step1, R.id.et_mobile, "13800000005");
		click(step1, R.id.btn_get_code);
		Screens.waitFor(() -> server.rewrite.codes.containsKey("13800000005"));
		type(step1, R.id.et_mobile_code, server.rewrite.codes.get("13800000005"));
		click(step1, R.id.btnNextStep);
		Screens.waitFor(() -> next(step1) != null);
		Intent toStep2 = Shadows.shadowOf(step1).getNextStartedActivity();
		assertEquals(ForgotPasswordStep2Activity.class.getName(), toStep2.getComponent().getClassName());

		Activity step2 = Robolectric.buildActivity(ForgotPasswordStep2Activity.class, toStep2).setup().get();
		assertEquals("13800000005", ((EditText) step2.findViewById(R.id.et_mobile)).getText().toString());
		type(step2, R.id.et_new_password, "new5");
		click(step2, R.id.btn_confirm);
		Screens.waitFor(step2::isFinishing);
		assertEquals(20002, Shadows.shadowOf(step2).getResultCode());

		login("13800000005", "old5");
		Screens.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		Activity right = login("13800000005", "new5");
		Screens.waitFor(() -> next(right) != null);
		assertTrue(next(right).endsWith("MainActivity"));
	}
}
