package com.BellaDor.ExamHelper.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.ui.HomeActivity;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ExamHelperApi;
import stubserver.Screens;
import stubserver.StubServer;

/** The account dialog on the home screen: log in, register, reset a password, sign-in services, log out. */
@RunWith(RobolectricTestRunner.class)
public class BlurDialogTest {
	private StubServer server;
	private HomeActivity activity;
	private ExamHelperApplication application;

	@Before
	public void start() throws Exception {
		server = StubServer.startForApp();
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		application = (ExamHelperApplication) activity.getApplication();
	}

	@After
	public void stopServer() {
		// Requests still open are forgotten, as leaving the app does; the next test may send them again.
		AppRequest.cancelAllRequest();
		server.stop();
	}

	@Test
	public void registerByEmailLogsInAndNamesTheAccountInTheMenu() throws Exception {
		BlurDialog dialog = openDialog();
		dialog.findViewById(R.id.switch_buttonview).performClick();
		submit(dialog, "ann@example.com", "secret1");
		Screens.waitFor(() -> application.getLoginUser() != null);
		ExamHelperApi.Account account = server.examhelper.accounts.get("ann@example.com");
		assertEquals("secret1", account.password);
		assertEquals(account.token, application.getLoginUser().getToken());
		assertEquals(String.valueOf(account.id), application.getLoginUser().getUserId());
		assertEquals("ann@example.com", ((User) DbUtils.create(new ExamDaoConfig(activity)).findFirst(Selector.from(User.class))).getLoginname());
		Screens.waitFor(() -> !dialog.isShowing());
		TextView name = activity.getResideMenu().findViewById(R.id.login_user_name_view);
		assertEquals("ann@example.com", name.getText().toString());

	}

	@Test
	public void logInRefusesWhatTheDialogChecksAndWhatTheServerRefuses() {
		server.examhelper.addAccount("ann@example.com", "secret1");
		BlurDialog dialog = openDialog();
		submit(dialog, "", "secret1");
		assertEquals(activity.getString(R.string.alert_null_login_name), ShadowToast.getTextOfLatestToast());
		submit(dialog, "ann@example.com", "");
		assertEquals(activity.getString(R.string.alert_null_password), ShadowToast.getTextOfLatestToast());
		submit(dialog, "ann@example.com", "12345");
		assertEquals(activity.getString(R.string.alert_null_password1), ShadowToast.getTextOfLatestToast());
		submit(dialog, "ann.example.com", "secret1");
		assertEquals(activity.getString(R.string.alert_error_login_name), ShadowToast.getTextOfLatestToast());
		submit(dialog, "ann@example.com", "wrong12");
		Screens.waitFor(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		dialog.findViewById(R.id.switch_buttonview).performClick();
		submit(dialog, "ann@example.com", "secret1");
		Screens.waitFor(() -> "该邮箱已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(application.getLoginUser());
		dialog.findViewById(R.id.switch_buttonview).performClick();
		submit(dialog, "ann@example.com", "secret1");
		Screens.waitFor(() -> application.getLoginUser() != null);
		assertEquals(server.examhelper.accounts.get("ann@example.com").token, application.getLoginUser().getToken());
	}

	@Test
	public void forgottenPasswordIsReplacedAndMailed() {
		ExamHelperApi.Account account = server.examhelper.addAccount("ann@example.com", "secret1");
		BlurDialog dialog = openDialog();
		dialog.findViewById(R.id.forget_password_textview).performClick();
		ConfrimDialog confirm = (ConfrimDialog) ShadowDialog.getLatestDialog();
		EditText email = (EditText) ((android.view.ViewGroup) confirm.findViewById(R.id.dialog_thrid_view)).getChildAt(0);
		email.setText("ann@example.com");
		confirm.findViewById(R.id.ok_button).performClick();
		Screens.waitFor(() -> server.examhelper.home.mails.containsKey("ann@example.com"));
		assertEquals("新密码：" + account.password, server.examhelper.home.mails.get("ann@example.com"));
		Screens.waitFor(() -> "新密码已发送到您的邮箱".equals(ShadowToast.getTextOfLatestToast()));
		submit(dialog, "ann@example.com", account.password);
		Screens.waitFor(() -> application.getLoginUser() != null);
	}

	@Test
	public void qqSignInLogsInAsTheServiceAccount() {
		openDialog().findViewById(R.id.qq).performClick();
		Screens.waitFor(() -> application.getLoginUser() != null);
		ExamHelperApi.Account account = server.examhelper.accounts.values().iterator().next();
		assertEquals("tn", account.source);
		assertEquals(account.token, application.getLoginUser().getToken());
	}

	@Test
	public void logOutFromTheAvatarForgetsTheAccount() throws Exception {
		server.examhelper.addAccount("ann@example.com", "secret1");
		submit(openDialog(), "ann@example.com", "secret1");
		Screens.waitFor(() -> application.getLoginUser() != null);
		Screens.waitFor(() -> !activity.getBlurDialog().isShowing());
		activity.getResideMenu().findViewById(R.id.login_view).performClick();
		ConfrimDialog confirm = (ConfrimDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.ok_button).performClick();
		assertNull(application.getLoginUser());
		assertNull(DbUtils.create(new ExamDaoConfig(activity)).findFirst(Selector.from(User.class)));
		assertEquals(activity.getString(R.string.login_label),
				((TextView) activity.getResideMenu().findViewById(R.id.login_user_name_view)).getText().toString());
		assertTrue(activity.getBlurDialog().isShowing());
	}

	/** Taps the menu's account line of a logged-out user, which opens the dialog. */
	private BlurDialog openDialog() {
		activity.getResideMenu().findViewById(R.id.login_view).performClick();
		BlurDialog dialog = activity.getBlurDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void submit(BlurDialog dialog, String email, String password) {
		((EditText) dialog.findViewById(R.id.login_name_editview)).setText(email);
		EditText passwordView = dialog.findViewById(R.id.password_editview);
		passwordView.setText(password);
		passwordView.requestFocus();
		dialog.findViewById(R.id.login_register_buttonview).performClick();
	}
}
