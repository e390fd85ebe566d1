package com.BellaDor.ExamHelper.ui.testInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.elberio.app.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.ExamHelperApi;
import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExamInfoV2ActivityTest {
	private StubServer server;
	private ExamHelperApi.Account account;

	@Before
	public void startServerAndLogIn() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		server = StubServer.startForApp();
		account = server.examhelper.addAccount("ann@example.com", "secret1");
		account.token = "token-ann";
		User user = new User();
		user.setToken(account.token);
		user.setUserId(String.valueOf(account.id));
		((ExamHelperApplication) RuntimeEnvironment.getApplication()).setLoginUser(user, false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens an exam's detail screen, as a followed exam's row does, and waits for it to load. */
	static ExamInfoV2Activity open(long id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoV2Activity.class).putExtra("id", id);
		ExamInfoV2Activity activity = Robolectric.buildActivity(ExamInfoV2Activity.class, intent).setup().get();
		Screens.waitFor(() -> activity.findViewById(R.id.exam_title_bar).getVisibility() == View.VISIBLE
				|| activity.findViewById(R.id.load_fail_view).getVisibility() == View.VISIBLE);
		return activity;
	}

	/** Starts the activity that the given one started last, and takes it off the queue. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The URL that a web page screen asked its WebView for. */
	static String loaded(MyWebActivity web) {
		WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.web_viewgroup)).getChildAt(0);
		return Shadows.shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void detailShowsTheExamOpensItsDescriptionAndShares() throws Exception {
		ExamInfoV2Activity activity = open(1);
		assertEquals("全国计算机等级考试", ((TextView) activity.findViewById(R.id.center_view)).getText().toString());
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("主办方：教育部考试中心"));

		activity.findViewById(R.id.info_testdescription).performClick();
		MyWebActivity web = follow(activity, MyWebActivity.class);
		assertEquals(server.url() + "/page/exam/1/desc", loaded(web));

		activity.onContextItemSelected(new RoboMenuItem(2));
		assertEquals(1, WXAPIFactory.lastReq.scene);
		assertTrue(WXAPIFactory.lastReq.message.title.contains("全国计算机等级考试"));
	}

	@Test
	public void dayRowOpensItsStepsWhoseSubscribeAndPagesWork() {
		ExamInfoV2Activity activity = open(1);
		ListView list = activity.findViewById(R.id.list_view);
		assertEquals(3, list.getAdapter().getCount() - 1);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		ExamDaysActivity days = follow(activity, ExamDaysActivity.class);
		assertEquals("广州", ((TextView) days.findViewById(R.id.city_name_view)).getText().toString());

		android.widget.ExpandableListView steps = days.findViewById(R.id.ecpandable);
		steps.performItemClick(null, 1, 0);
		MyWebActivity web = follow(days, MyWebActivity.class);
		assertEquals(server.url() + "/page/exam/1/day/12/step/signup", loaded(web));

		days.findViewById(R.id.attention_button).performClick();
		Screens.waitFor(() -> Shadows.shadowOf(days).getResultCode() == Activity.RESULT_OK);
		assertEquals(java.util.Collections.singleton("1:12"), server.examhelper.exam.reminds.get(account.id));
	}
}
