package com.BellaDor.ExamHelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.model.Message;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.ui.guide.GuideActivity;
import com.BellaDor.ExamHelper.ui.main.SettingFragment;
import com.BellaDor.ExamHelper.ui.testInfo.TeachMateralDetailActivity;
import com.BellaDor.ExamHelper.ui.main.SearchExamListFragment;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.BellaDor.ExamHelper.ui.testInfo.ExamTestBase;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.alibaba.fastjson.JSONObject;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.file.SharedPreferencesUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import java.util.Map;
import stubserver.ExamHelperApi;
import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		// Requests still open are forgotten, as leaving the app does; the next test may send them again.
		AppRequest.cancelAllRequest();
		server.stop();
	}

	@Test
	public void feedShowsFollowedExamsAndTheirNewsNewestFirst() {
		ExamHelperApi.Account account = logIn("ann@example.com");
		account.follows.addAll(Arrays.asList(1L, 2L));
		server.examhelper.exam.data.getJSONArray("exams").getJSONObject(1).getJSONArray("news").add(new JSONObject()
				.fluentPut("id", 901).fluentPut("title", "四级考场安排公布").fluentPut("pubtime", 1798000000000L));
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		XListView list = activity.findViewById(R.id.my_exam_list);
		Screens.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		List<String> texts = Screens.texts(list);
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("2026-12-19 09:00")));
		assertEquals(2, texts.stream().filter(t -> t.equals("[" + activity.getString(R.string.exam_menu_desc) + "]")).count());
		assertEquals("四级考场安排公布", title(list, 0));
		assertEquals("计算机等级考试新增考试科目", title(list, 1));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(MyWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(String.format(Value.EXAM_INFO_URL, 901), page.getStringExtra("url"));
		row(list, 0).findViewById(R.id.news_headpic_view).performClick();
		Intent exam = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ExamInfoV2Activity.class.getName(), exam.getComponent().getClassName());
		assertEquals(2L, exam.getLongExtra("id", 0));
	}

	@Test
	public void feedLoadsMoreNewsPageByPage() {
		ExamHelperApi.Account account = logIn("ann@example.com");
		account.follows.add(2L);
		for (int i = 1; i <= 45; i++) {
			server.examhelper.exam.data.getJSONArray("exams").getJSONObject(1).getJSONArray("news").add(new JSONObject()
					.fluentPut("id", 6000 + i).fluentPut("title", "四级资讯" + i).fluentPut("pubtime", 1796000000000L + i * 60000));
		}
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		XListView list = loaded(activity, R.id.my_exam_list);
		assertEquals(20, rows(list));
		View footer = activity.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// A load-more without a network fails, and the next one asks for the same page again.
		ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo connected = network.getActiveNetworkInfo();
		Shadows.shadowOf(network).setActiveNetworkInfo(null);
		((View) footer.getParent()).performClick();
		Shadows.shadowOf(network).setActiveNetworkInfo(connected);
		((View) footer.getParent()).performClick();
		Screens.waitFor(() -> rows(list) == 40);
		((View) footer.getParent()).performClick();
		Screens.waitFor(() -> rows(list) == 45);
		assertEquals("四级资讯1", title(list, 44));
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void expiredLoginLogsOutAndAsksToLogIn() {
		ExamHelperApi.Account account = logIn("ann@example.com");
		account.token = "other";
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ExamHelperApplication application = (ExamHelperApplication) activity.getApplication();
		Screens.waitFor(() -> application.getLoginUser() == null);
		assertTrue(activity.getBlurDialog().isShowing());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void feedWithoutAccountShowsHotExamsAndLeadsToSearch() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		XListView list = activity.findViewById(R.id.my_exam_list);
		Screens.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		assertEquals(2, rows(list));
		activity.findViewById(R.id.add_attention_banner_btn).performClick();
		Screens.idle(500);
		assertTrue(activity.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof SearchExamListFragment && f.isVisible()));
	}

	@Test
	public void refreshBroadcastReloadsTheFeed() {
		ExamHelperApi.Account account = logIn("ann@example.com");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		XListView list = activity.findViewById(R.id.my_exam_list);
		Screens.waitFor(() -> list.getAdapter().getCount() > 0);
		Screens.idle(1000);
		account.follows.add(1L);
		activity.sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
		Screens.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals("计算机等级考试新增考试科目", title(list, 0));
	}

	@Test
	public void feedbackSendsTheTextWithTheAccountAndRefusesAnEmptyOne() {
		// The device is on Wi-Fi, a network with its type's name, as a real one has.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		User user = new User();
		user.setUserId("1001");
		((ExamHelperApplication) RuntimeEnvironment.getApplication()).setLoginUser(user, false);
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		activity.findViewById(R.id.feedback_submit_button).performClick();
		assertEquals(activity.getString(R.string.feedback_empty_alert), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.feedback_content_view)).setText("  请加上自考  ");
		activity.findViewById(R.id.feedback_submit_button).performClick();
		Screens.waitFor(activity::isFinishing);
		Map<String, String> sent = server.examhelper.home.feedbacks.get(0);
		assertEquals("请加上自考", sent.get("content"));
		assertEquals("1001", sent.get("user_id"));
		assertEquals("android", sent.get("from"));
		assertEquals("wifi", sent.get("network"));
		assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFollowsAndUnfollowsExams() {
		ExamHelperApi.Account account = logIn("ann@example.com");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.right_buttonview).performClick();
		XListView list = loaded(activity, R.id.search_exam_listview);
		assertEquals(Arrays.asList("全国大学英语四六级考试", "全国计算机等级考试"), names(list));
		activity.findViewById(R.id.search_img).performClick();
		((EditText) activity.findViewById(R.id.search_edittext_view)).setText("jisuan");
		Screens.idle(200);
		assertEquals(Arrays.asList("全国计算机等级考试"), names(list));
		activity.findViewById(R.id.cancel_search_tv).performClick();
		Screens.idle(200);
		activity.findViewById(R.id.center_view).performClick();
		ViewGroup types = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < types.getChildCount(); i++) {
			if ("外语".equals(((Button) types.getChildAt(i)).getText().toString())) {
				types.getChildAt(i).performClick();
			}
		}
		Screens.idle(200);
		assertEquals(Arrays.asList("全国大学英语四六级考试"), names(list));
		assertEquals("外语", ((TextView) activity.findViewById(R.id.center_view)).getText().toString());
		activity.findViewById(R.id.center_view).performClick();
		types.getChildAt(0).performClick();
		Screens.idle(200);

		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent exam = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ExamInfoV2Activity.class.getName(), exam.getComponent().getClassName());
		assertEquals(1L, exam.getLongExtra("id", 0));

		Button follow = row(list, 1).findViewById(R.id.opearte_attention_button);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		Screens.waitFor(() -> account.follows.contains(1L));
		Screens.waitFor(() -> "已关注".equals(button(list, 1).getText().toString()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		button(list, 1).performClick();
		ConfrimDialog confirm = (ConfrimDialog) ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ok_button).performClick();
		Screens.waitFor(() -> !account.follows.contains(1L));
		Screens.waitFor(() -> "关注".equals(button(list, 1).getText().toString()));
	}

	@Test
	public void followWithoutAccountAsksToLogIn() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.changeFragment(3, true, false);
		XListView list = loaded(activity, R.id.search_exam_listview);
		button(list, 0).performClick();
		assertTrue(activity.getBlurDialog().isShowing());
	}

	@Test
	public void messagesListAndOpenTheirPages() throws Exception {
		ExamHelperApi.Account account = logIn("ann@example.com");
		account.messages.add(new JSONObject().fluentPut("id", 7).fluentPut("title", "四级报名将于下周开始")
				.fluentPut("test_name", "英语四级").fluentPut("text", "请在报名网站填写信息并缴费。")
				.fluentPut("createtime", System.currentTimeMillis()).fluentPut("read", 0));
		SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication(), "exam_helper_cache").putInt("newremine", 1);
		// A pushed reminder opens the app on its messages, as LoadActivity hands on the push's type.
		Intent pushed = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", "2");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, pushed).setup().get();
		XListView list = loaded(activity, R.id.message_listview);
		assertEquals(0, SharedPreferencesUtils.getInstance(activity, "exam_helper_cache").getInt("newremine"));
		View reminds = activity.findViewById(R.id.order_remind_view);
		assertEquals(View.GONE, reminds.getVisibility());
		View row = row(list, 0);
		assertEquals("英语四级", ((TextView) row.findViewById(R.id.mesage_name_view)).getText().toString());
		assertEquals("四级报名将于下周开始", ((TextView) row.findViewById(R.id.mesage_desc_view)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.new_alert_view).getVisibility());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(String.format(Value.REMIND_INFO_URL, 7), page.getStringExtra("url"));
		String html = Screens.fetch(ExamTestBase.loaded(Robolectric.buildActivity(MyWebActivity.class, page).setup().get()));
		assertTrue(html.contains("<h1>四级报名将于下周开始</h1>") && html.contains("请在报名网站填写信息并缴费。"));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.new_alert_view).getVisibility());
		Message stored = DbUtils.create(new ExamDaoConfig(activity)).findFirst(Selector.from(Message.class));
		assertEquals(1, stored.getRead());
		// With a reminder set, the list heads with their count, which opens them; a message the
		// server withdrew leaves the list.
		server.examhelper.exam.reminds.put(account.id, new CopyOnWriteArraySet<String>(Arrays.asList("1:1")));
		account.deletedMessages.add(7L);
		activity.sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
		Screens.waitFor(() -> reminds.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
		assertEquals("1", ((TextView) activity.findViewById(R.id.remind_count_view)).getText().toString());
		reminds.performClick();
		assertEquals(MyOrderRemindActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushedReminderWithoutAccountAsksToLogInOverTheFeed() {
		Intent pushed = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("type", "2");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, pushed).setup().get();
		assertTrue(activity.getBlurDialog().isShowing());
		Screens.waitFor(() -> activity.findViewById(R.id.my_exam_list) != null);
	}

	@Test
	public void favouriteBooksListAndOpenTheirDetails() {
		ExamHelperApi.Account account = logIn("ann@example.com");
		server.examhelper.books.favs.put(account.id, new CopyOnWriteArraySet<String>(Arrays.asList("3")));
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.getResideMenu().getMenuItems(0).get(2).performClick();
		XListView list = loaded(activity, R.id.fav_list_view);
		assertEquals("大学英语四级词汇", ((TextView) row(list, 0).findViewById(R.id.book_name_view)).getText().toString());
		assertEquals("大学英语四级", ((TextView) row(list, 0).findViewById(R.id.come_where_view)).getText().toString());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(TeachMateralDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", ((Book) detail.getParcelableExtra("selectBook")).getId());
	}

	@Test
	public void settingsSwitchPushClearCacheAndOpenTheirPages() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.getResideMenu().getMenuItems(0).get(3).performClick();
		Screens.waitFor(() -> activity.findViewById(R.id.setting_listview) != null);
		Screens.idle(100);
		ListView list = activity.findViewById(R.id.setting_listview);
		// Push is on until it is switched off.
		CheckBox push = list.getChildAt(1).findViewById(R.id.switch_view);
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(SharedPreferencesUtils.getInstance(activity, "exam_helper_cache").getBoolean("can_notifaction", true));
		list.performItemClick(null, 3, 3);
		assertEquals(activity.getString(R.string.clear_data_success), ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 5, 5);
		Intent guide = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("setting", false));
		list.performItemClick(null, 6, 6);
		assertEquals(FeedbackActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 7, 7);
		Intent terms = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Value.SERVICE_INFO_URL, terms.getStringExtra("url"));
		String html = Screens.fetch(ExamTestBase.loaded(Robolectric.buildActivity(MyWebActivity.class, terms).setup().get()));
		assertTrue(html.contains(server.examhelper.home.data.getString("service")));
		SettingFragment settings = (SettingFragment) activity.createNewFragment(4, true);
		settings.onContextItemSelected(new RoboMenuItem(2));
		assertEquals(1, WXAPIFactory.lastReq.scene);
		assertEquals(activity.getString(R.string.share_title_2), WXAPIFactory.lastReq.message.title);
	}

	/** The list of that id once its rows came. */
	private static XListView loaded(HomeActivity activity, int id) {
		Screens.waitFor(() -> activity.findViewById(id) != null);
		XListView list = activity.findViewById(id);
		Screens.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	private static Button button(ListView list, int i) {
		return row(list, i).findViewById(R.id.opearte_attention_button);
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.exam_name_view)).getText().toString());
		}
		return names;
	}

	/** The title shown in the i-th news row. */
	private static String title(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.title_view)).getText().toString();
	}

	private static View row(ListView list, int i) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** An account on the server, logged in on this device. */
	private ExamHelperApi.Account logIn(String email) {
		ExamHelperApi.Account account = server.examhelper.addAccount(email, "secret1");
		account.token = "token-" + account.id;
		User user = new User();
		user.setLoginname(email);
		user.setUserId(String.valueOf(account.id));
		user.setToken(account.token);
		((ExamHelperApplication) RuntimeEnvironment.getApplication()).setLoginUser(user, false);
		return account;
	}
}
