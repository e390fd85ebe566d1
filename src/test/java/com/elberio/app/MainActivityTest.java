package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elberio.db.ExamButtonHelper;
import com.elberio.db.MyExamListHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Screens;
import stubserver.SignedIn;
import stubserver.StubServer;
import stubserver.TabHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String USER = "13800000001";
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
		// As a fresh start leaves them: Robolectric keeps the statics from test to test.
		App.hash.clear();
		App.myExamList = new ArrayList<>();
		App.isChanded = false;
		SignedIn.as(server, USER);
	}

	void follow(String... codes) {
		server.main.exams.followed.put(USER, new ArrayList<>(Arrays.asList(codes)));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts a screen whose onCreate sends a command. */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** How many buttons of an exam the database keeps. */
	static int buttons(Context context, String etxCode) {
		int count = 0;
		Cursor cursor = new ExamButtonHelper(context).list();
		while (cursor.moveToNext()) {
			count += etxCode.equals(cursor.getString(cursor.getColumnIndex("etx_code"))) ? 1 : 0;
		}
		cursor.close();
		return count;
	}

	static int rows(Cursor cursor) {
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** My exams in the tab host, once it has loaded its rows (the list's header is one more). */
	static Layout1Activity myExams(MainActivity main, int rows) {
		Layout1Activity tab = (Layout1Activity) main.getLocalActivityManager().getActivity("Layout0");
		ListView list = tab.findViewById(R.id.listView);
		Screens.idle(100);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1 && !tab.isShowing());
		return tab;
	}

	/** ButtonsActivity's screen is another job's: this checks that it is what starts in tab 0. */
	static void startsButtons(MainActivity main, Runnable action) {
		action.run();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ButtonsActivity);
	}

	@Test
	public void myExamsShowDaysNearestExamBadgeAndOpenTheBoard() {
		follow("NCRE", "CET4");
		MainActivity main = TabHost.open(0).get();
		Layout1Activity tab = myExams(main, 2);
		assertEquals(Arrays.asList("我的考试", "[添加考试]", "最近的考试", "英语四级", "笔试", "12", "下拉刷新",
				"英语四级", "笔试", "12天", "计算机等级", "春季考试", "30天"),
				Screens.texts(tab.getWindow().getDecorView()));
		long unread = server.main.messages.messages.get(USER).stream().filter(m -> "0".equals(m.getString("status"))).count();
		assertTrue(unread > 0);
		assertEquals(String.valueOf(unread), ((TextView) main.findViewById(R.id.tv_tips)).getText().toString());
		assertTrue(buttons(tab, "CET4") > 0 && buttons(tab, "NCRE") > 0);

		ListView list = tab.findViewById(R.id.listView);
		startsButtons(main, () -> list.performItemClick(list.getChildAt(2), 2, 2));
		assertEquals("NCRE", App.exam.getEtx_code());
	}

	@Test
	public void pullingMyExamsDownShowsAnExamAddedElsewhere() {
		follow("NCRE");
		MainActivity main = TabHost.open(0).get();
		Layout1Activity tab = myExams(main, 1);
		server.main.exams.followed.get(USER).add("CET4");
		ListView list = tab.findViewById(R.id.listView);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 200, 0));
		myExams(main, 2);
		assertTrue(Screens.texts(tab.getWindow().getDecorView()).contains("英语四级"));
		assertTrue(buttons(tab, "CET4") > 0);
	}

	@Test
	public void sessionEndedElsewhereSendsBackToTheStart() {
		App.user.setAppcookie("cookie-of-an-earlier-log-in");
		MainActivity main = TabHost.open(0).get();
		Screens.waitFor(() -> LogoActivity.class.getName().equals(Screens.nextActivity(main)));
		assertTrue(main.isFinishing());
	}

	@Test
	public void removedExamLeavesServerAndDatabaseAndStaysGoneAfterRestart() {
		follow("NCRE", "CET4");
		MainActivity main = TabHost.open(0).get();
		Layout1Activity tab = myExams(main, 2);
		ListView list = tab.findViewById(R.id.listView);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 2 && !tab.isShowing());
		assertEquals(Arrays.asList("NCRE"), server.main.exams.followed.get(USER));
		assertTrue(buttons(tab, "CET4") == 0 && buttons(tab, "NCRE") > 0);
		assertEquals("NCRE", App.exam.getEtx_code()); // the exam that the header opens

		// A restart without network shows what the database kept.
		App.hash.clear();
		App.myExamList = new ArrayList<>();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			Shadows.shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		MainActivity restarted = TabHost.open(0).get();
		Layout1Activity again = myExams(restarted, 1);
		assertTrue(Screens.texts(again.getWindow().getDecorView()).contains("计算机等级"));
		assertEquals(1, rows(new MyExamListHelper(again).list(App.user)));
	}

	/** Clicks a row of a screen's list and starts, as the system would, the screen it asks for. */
	static <T extends Activity> T open(Activity from, int position, Class<T> next) {
		ListView list = from.findViewById(R.id.listView);
		list.performItemClick(null, position, position);
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return start(next, intent);
	}

	@Test
	public void addedExamFromTheCatalogueShowsInMyExams() throws Exception {
		MainActivity main = TabHost.open(0).get();
		Layout1Activity tab = myExams(main, 0);
		assertTrue(Screens.texts(tab.getWindow().getDecorView()).contains("还没有关注的考试"));
		tab.findViewById(R.id.btn_add).performClick();
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		ExamsActivity exams = start(ExamsActivity.class, intent);
		ListView categories = exams.findViewById(R.id.listView);
		Screens.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 5);
		assertEquals(Arrays.asList("添加考试", "下拉刷新", "热门考试", "英语类考试", "计算机类考试", "公务员类考试"),
				Screens.texts(exams.getWindow().getDecorView()));

		Exams2Activity hot = open(exams, 1, Exams2Activity.class);
		assertEquals(Arrays.asList("热门考试", "大学英语四级考试", "教育部考试中心", "全国计算机等级考试", "教育部考试中心"),
				Screens.texts(hot.getWindow().getDecorView()));
		Exams2Activity english = open(exams, 2, Exams2Activity.class);
		assertEquals(Arrays.asList("英语类考试", "大学英语四级考试", "教育部考试中心"),
				Screens.texts(english.getWindow().getDecorView()));

		ExamIntroActivity intro = open(english, 1, ExamIntroActivity.class);
		assertTrue(Screens.texts(intro.getWindow().getDecorView()).containsAll(
				Arrays.asList("考试介绍", "[添加考试]", "大学英语四级考试", "主办方 ： 教育部考试中心")));
		WebView page = intro.findViewById(R.id.webView);
		assertTrue(Screens.fetch(Shadows.shadowOf(page).getLastLoadedUrl()).contains("每年6月、12月 请携带身份证和准考证"));
		intro.findViewById(R.id.btn_1).performClick();
		assertTrue(Screens.fetch(Shadows.shadowOf(page).getLastLoadedUrl()).contains("09:00至11:00 笔试"));
		intro.findViewById(R.id.btn_rightTop).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		startsButtons(main, () -> Screens.waitFor(() -> App.myExamList.size() == 1));
		assertEquals(Arrays.asList("CET4"), server.main.exams.followed.get(USER));
		assertEquals(1, rows(new MyExamListHelper(intro).list(App.user)));

		MainActivity.setSelection(R.id.radio_0);
		Layout1Activity mine = myExams(main, 1);
		assertTrue(Screens.texts(mine.getWindow().getDecorView()).containsAll(Arrays.asList("英语四级", "12天")));
		ExamIntroActivity again = open(english, 1, ExamIntroActivity.class);
		assertTrue(Screens.texts(again.getWindow().getDecorView()).contains("[进入考试]"));
	}

	@Test
	public void pullingTheCatalogueBringsWhatChangedSince() {
		ExamsActivity exams = start(ExamsActivity.class, null);
		ListView list = exams.findViewById(R.id.listView);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		JSONObject cpa = JSON.parseObject("{\"etx_code\":\"CPA\",\"test_name\":\"注册会计师考试\",\"status\":\"1\","
				+ "\"update_time\":\"1700000900\",\"show_calendar\":1,\"dates\":[],\"buttons\":[]}");
		JSONObject accounting = new JSONObject();
		accounting.put("test_type_name", "会计");
		accounting.put("subjects", Arrays.asList(cpa));
		server.main.exams.data.getJSONArray("categories").add(accounting);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 200, 0));
		Screens.waitFor(() -> list.getAdapter().getCount() == 6);
		assertEquals("[热门考试, 英语类考试, 计算机类考试, 公务员类考试, 会计类考试]", String.valueOf(Screens.texts(list).subList(1, 6)));
		Exams2Activity accountingExams = open(exams, 5, Exams2Activity.class);
		assertTrue(Screens.texts(accountingExams.getWindow().getDecorView()).contains("注册会计师考试"));
	}

	@Test
	public void tabsSwitchAndTheSavedTabReopens() {
		ActivityController<MainActivity> controller = TabHost.open(0);
		MainActivity main = controller.get();
		main.findViewById(R.id.radio_3).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Layout4Activity);
		assertEquals(Color.WHITE, ((RadioButton) main.findViewById(R.id.radio_3)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((RadioButton) main.findViewById(R.id.radio_0)).getCurrentTextColor());
		MainActivity.setSelection(R.id.radio_2);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Layout3Activity);

		// The system kills the process and restarts it with the saved state: the statics start over.
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		ReflectionHelpers.setStaticField(MainActivity.class, "selectRadio", R.id.radio_0);
		MainActivity.index = 0;
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
		assertTrue(restored.getLocalActivityManager().getCurrentActivity() instanceof Layout3Activity);
	}
}
