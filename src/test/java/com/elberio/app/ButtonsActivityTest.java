package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

import com.elberio.db.ExamButtonHelper;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.MyMessage;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.OpenExam;
import stubserver.Screens;
import stubserver.TabHost;

public class ButtonsActivityTest extends BoardScreens {
	private ButtonsActivity open() {
		Intent intent = new Intent(App.context, ButtonsActivity.class).putExtra("exam", App.exam);
		ButtonsActivity activity = OpenExam.start(ButtonsActivity.class, intent);
		GridView grid = activity.findViewById(R.id.gridView);
		ViewFlipper flipper = activity.findViewById(R.id.viewFlipper);
		Screens.waitFor(() -> grid.getAdapter() != null && flipper.getChildCount() > 0);
		return activity;
	}

	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((com.elberio.model.receive.ExamButton) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/** Clicks the button at the position and names the screen it opens, with the page's URL if a web page. */
	private static String click(ButtonsActivity activity, int position) {
		GridView grid = activity.findViewById(R.id.gridView);
		ListAdapter adapter = grid.getAdapter();
		grid.performItemClick(adapter.getView(position, null, grid), position, position);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		MyMessage page = next.getParcelableExtra("myMessage");
		return next.getComponent().getShortClassName() + (page == null ? "" : " " + page.getUrl());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changedExamFetchesItsButtonsAndAdsAndKeepsThem() {
		App.isChanded = true;
		ButtonsActivity activity = open();
		List<String> names = names(activity.findViewById(R.id.gridView));
		assertEquals("[考试介绍, 考试时间, 考试资讯, 常见问题, 报考信息, 电子准考证, 成绩查询, 邮汇样张, 备考指南, 官方网站]",
				names.toString());
		ViewFlipper ads = activity.findViewById(R.id.viewFlipper);
		assertEquals(2, ads.getChildCount());
		// an ad's picture, decoded from the file it was downloaded to
		assertNotNull(((BitmapDrawable) ((ImageView) ads.getChildAt(0)).getDrawable()).getBitmap());
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("您未绑定报考帐号"));

		// offline, the next visit has both from the database
		ExamButtonHelper helper = new ExamButtonHelper(App.context);
		Cursor rows = helper.list("CET4");
		assertEquals(10, rows.getCount());
		rows.close();
		helper.close();
		App.isChanded = false;
		App.hash.clear();
		offline();
		ButtonsActivity again = open();
		assertEquals(names, names(again.findViewById(R.id.gridView)));
		assertEquals(2, ((ViewFlipper) again.findViewById(R.id.viewFlipper)).getChildCount());
	}

	/** The text of the web page that a button opened (see click), fetched from the server. */
	private static String page(String opened) throws Exception {
		return Screens.fetch(opened.substring(opened.indexOf(' ') + 1));
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		App.isChanded = true;
		ButtonsActivity activity = open();
		String pages = ".SimpleWebviewActivity " + server.url() + "/page/";
		String intro = click(activity, 0);
		assertEquals(pages + "exam/CET4/intro", intro);
		assertTrue(page(intro).contains("教育部考试中心 每年6月、12月"));
		String dates = click(activity, 1);
		assertEquals(pages + "exam/CET4/date", dates);
		assertTrue(page(dates).contains("09:00至11:00 笔试"));
		assertEquals(".ExamNewsActivity", click(activity, 2));
		assertEquals(".ExamFaqActivity", click(activity, 3));
		assertEquals(".ExamScoreActivity", click(activity, 6));
		assertEquals(".ExamSampleActivity", click(activity, 7));
		assertEquals(".ExamButtonsArticleActivity", click(activity, 8));
		assertEquals("cet4-guide", App.exam.getButton_id());
		String site = click(activity, 9);
		assertEquals(pages + "exam/CET4/site", site);
		assertTrue(page(site).contains("官方网站</h1><p>大学英语四级考试"));
		// an ad opens its news page
		((ViewFlipper) activity.findViewById(R.id.viewFlipper)).getChildAt(0).performClick();
		String news = ((MyMessage) Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra("myMessage")).getUrl();
		assertEquals(server.url() + "/page/news/n-cet4-3", news);
		assertTrue(Screens.fetch(news).contains("英语四级准考证打印时间公布"));
	}

	@Test
	public void accountScreensNeedABoundAccount() {
		App.isChanded = true;
		ButtonsActivity activity = open();
		// unbound: registration info asks to bind first, and the header opens BindActivity
		assertEquals(null, click(activity, 4));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(10);
		assertEquals(".BindActivity", Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());

		OpenExam.bound(server, USER, "ks2026001");
		ButtonsActivity bound = open();
		assertTrue(Screens.texts(bound.getWindow().getDecorView()).contains("张明(KS2026001)"));
		assertEquals(".ExamMessageActivity", click(bound, 4));
		assertEquals(".ExamTicketActivity", click(bound, 5));
		bound.findViewById(R.id.layout).performClick();
		assertEquals(".UnbindActivity", Shadows.shadowOf(bound).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void settingsRemoveAPlainExamFromMyExams() {
		App.myExamList = new ArrayList<Exam>();
		server.main.exams.followed.put(USER, new ArrayList<String>(Arrays.asList("NCRE", "CET4")));
		MainActivity main = TabHost.open(0).get();
		MainActivityTest.myExams(main, 2);
		Exam ncre = App.exam = App.myExamList.get(1);
		assertEquals("NCRE", ncre.getEtx_code());
		ExamSettingActivity settings = OpenExam.start(ExamSettingActivity.class, new Intent());
		assertTrue(Screens.texts(settings.getWindow().getDecorView()).contains("主办方：教育部考试中心"));
		settings.findViewById(R.id.btn_rightTop).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitFor(settings::isFinishing);
		assertEquals(Arrays.asList("CET4"), server.main.exams.followed.get(USER));
		assertFalse(App.myExamList.contains(ncre));
		assertEquals(0, MainActivityTest.buttons(settings, "NCRE"));
	}

	private static int tip(ButtonsActivity board, int position) {
		GridView grid = board.findViewById(R.id.gridView);
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tip).getVisibility();
	}

	@Test
	public void newContentBadgeStaysUntilRead() {
		App.myExamList = new ArrayList<Exam>();
		server.main.exams.followed.put(USER, new ArrayList<String>(Arrays.asList("CET4")));
		MainActivityTest.myExams(TabHost.open(0).get(), 1);
		App.exam = App.myExamList.get(0);
		ButtonsActivity board = open();
		assertEquals(View.VISIBLE, tip(board, 2));
		assertEquals(View.VISIBLE, tip(board, 3));

		ExamNewsActivity news = OpenExam.start(ExamNewsActivity.class, new Intent());
		ListView list = news.findViewById(R.id.listView);
		Screens.waitFor(() -> list.getCount() > 3);
		board = open();
		assertEquals(View.GONE, tip(board, 2));
		assertEquals(View.VISIBLE, tip(board, 3));
	}
}
