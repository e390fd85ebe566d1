package com.BellaDor.ExamHelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.service.MainService;
import com.BellaDor.ExamHelper.ui.guide.GuideActivity;
import com.alibaba.fastjson.JSONObject;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.file.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ExamHelperApi;
import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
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
	public void firstStartActivatesAndOpensGuide() {
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> Screens.nextActivity(activity) != null);
		assertEquals(GuideActivity.class.getName(), Screens.nextActivity(activity));
		assertEquals("1.0", server.examhelper.activations.values().iterator().next());
		assertEquals(MainService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void storedAccountLogsInCountsRemindersAndOpensHome() throws Exception {
		ExamHelperApi.Account account = server.examhelper.addAccount("ann@example.com", "secret1");
		account.messages.add(new JSONObject().fluentPut("id", 1));
		storeAccount("ann@example.com", "secret1");
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> Screens.nextActivity(activity) != null);
		assertEquals(HomeActivity.class.getName(), Screens.nextActivity(activity));
		User user = ((ExamHelperApplication) activity.getApplication()).getLoginUser();
		assertEquals(account.token, user.getToken());
		assertEquals(String.valueOf(account.id), user.getUserId());
		assertEquals(1, SharedPreferencesUtils.getInstance(activity, "exam_helper_cache").getInt("newremine"));
	}

	@Test
	public void wrongStoredPasswordGoesHomeLoggedOut() throws Exception {
		server.examhelper.addAccount("ann@example.com", "secret1");
		storeAccount("ann@example.com", "other");
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> Screens.nextActivity(activity) != null);
		assertEquals(HomeActivity.class.getName(), Screens.nextActivity(activity));
		assertEquals(null, ((ExamHelperApplication) activity.getApplication()).getLoginUser());
		assertTrue(activity.getBlurDialog().isShowing());
	}

	@Test
	public void newerVersionOffersUpdateAndCancelGoesOn() {
		server.examhelper.data.getJSONObject("version").put("ver", "1.1");
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.update_alert), Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.waitFor(() -> Screens.nextActivity(activity) != null);
		assertEquals(GuideActivity.class.getName(), Screens.nextActivity(activity));
	}

	@Test
	public void withoutRequestShowsVersionAndClosesOnTap() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadActivity.class).putExtra("request", false);
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
		TextView version = activity.findViewById(R.id.version_code_view);
		assertEquals(View.VISIBLE, version.getVisibility());
		assertEquals("版本 1.0", version.getText().toString());
		Screens.idle(3000);
		assertEquals(null, Screens.nextActivity(activity));
		activity.findViewById(R.id.load_back_view).performClick();
		assertTrue(activity.isFinishing());
	}

	/** An account stored by an earlier log-in, on an install past its first start. */
	private void storeAccount(String email, String password) throws Exception {
		SharedPreferencesUtils<Object> utils = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication(), "exam_helper_cache");
		utils.putString("nowversion", "2.4");
		utils.putBoolean("firstRun", false);
		User user = new User();
		user.setLoginname(email);
		user.setPassword(password);
		user.setLasttime(1);
		DbUtils.create(new ExamDaoConfig(RuntimeEnvironment.getApplication())).save(user);
	}
}
