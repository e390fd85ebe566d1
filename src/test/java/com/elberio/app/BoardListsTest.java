package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elberio.db.NewsListHelper;
import com.elberio.model.receive.ExamNews;
import com.elberio.model.receive.MyMessage;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import stubserver.MainBoard;
import stubserver.OpenExam;
import stubserver.Screens;

/** The board's lists (news, FAQs, a button's articles) and pages (sample paper, exam date, rating). */
public class BoardListsTest extends BoardScreens {
	/** The short titles of a list's rows, top down. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		try {
			for (int i = 0; i < list.getCount(); i++) {
				Object row = list.getItemAtPosition(i);
				if (row != null) {
					titles.add((String) row.getClass().getMethod("getTitle_short").invoke(row));
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return titles;
	}

	private static ListView list(android.app.Activity activity, int rows) {
		ListView list = activity.findViewById(R.id.listView);
		Screens.waitFor(() -> titles(list).size() == rows);
		return list;
	}

	/** Taps the first row (position 1, after the pull header) and gives the page it opens. */
	private static String openFirst(android.app.Activity activity, ListView list) {
		list.performItemClick(null, 1, 1);
		return ((MyMessage) Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra("myMessage")).getUrl();
	}

	private static JSONObject news(int time) {
		JSONObject news = new JSONObject();
		for (String field : new String[] {"title", "publisher", "status", "create_time", "news_time", "sort", "url"}) {
			news.put(field, field + time);
		}
		news.put("id", "n" + time);
		news.put("title_short", "资讯" + time);
		news.put("publish_time", String.valueOf(time));
		return news;
	}

	@Test
	public void newsNewestFirstThenOnlyWhatIsNewer() throws Exception {
		ExamNewsActivity activity = OpenExam.start(ExamNewsActivity.class, new Intent());
		ListView list = list(activity, 3);
		assertEquals("[准考证打印时间, 考场规则, 下半年报名通知]", titles(list).toString());
		assertEquals(MainBoard.md5(server.main.board.content("news", "CET4")),
				activity.getSharedPreferences("app", 0).getString("CET4news_md5", ""));
		String page = openFirst(activity, list);
		assertEquals(server.url() + "/page/news/n-cet4-3", page);
		assertTrue(Screens.fetch(page).contains("英语四级准考证打印时间公布"));
		assertEquals("1", ((ExamNews) new NewsListHelper(activity).get("n-cet4-3", "CET4")).getRead());

		server.main.board.list("news", "CET4").add(news(1764633600));
		ExamNewsActivity again = OpenExam.start(ExamNewsActivity.class, new Intent());
		assertEquals("[资讯1764633600, 准考证打印时间, 考场规则, 下半年报名通知]", titles(list(again, 4)).toString());
	}

	@Test
	public void moreNewsComeOlderFromTheServerUntilTheEnd() {
		JSONArray all = new JSONArray();
		for (int i = 1; i <= 25; i++) {
			all.add(news(1000 + i));
		}
		server.main.board.data.getJSONObject("news").put("CET4", all);
		ExamNewsActivity activity = OpenExam.start(ExamNewsActivity.class, new Intent());
		ListView list = list(activity, 20);
		assertEquals("资讯1006", titles(list).get(19));
		Button more = (Button) list.getAdapter().getView(list.getCount() - 1, null, list);
		more.performClick();
		assertEquals("[资讯1005, 资讯1004, 资讯1003, 资讯1002, 资讯1001]", titles(list(activity, 25)).subList(20, 25).toString());
		assertFalse(more.isClickable());
	}

	@Test
	public void faqsOpenTheirPages() throws Exception {
		ExamFaqActivity activity = OpenExam.start(ExamFaqActivity.class, new Intent());
		ListView list = list(activity, 2);
		assertEquals("[更换考点, 忘记报考密码]", titles(list).toString());
		assertEquals(MainBoard.md5(server.main.board.content("faq", "CET4")),
				activity.getSharedPreferences("app", 0).getString("CET4faq_md5", ""));
		String page = openFirst(activity, list);
		assertEquals(server.url() + "/page/faq/f-cet4-2", page);
		assertTrue(Screens.fetch(page).contains("报名后可以更换考点吗？"));
	}

	@Test
	public void articlesOfACustomButton() throws Exception {
		App.exam.setButton_id("cet4-guide");
		ExamButtonsArticleActivity activity = OpenExam.start(ExamButtonsArticleActivity.class,
				new Intent().putExtra("name", "备考指南"));
		ListView list = list(activity, 2);
		assertEquals("[写作句型, 听力备考]", titles(list).toString());
		String page = openFirst(activity, list);
		assertEquals(server.url() + "/page/article/a-cet4-2", page);
		assertTrue(Screens.fetch(page).contains("四级写作常用句型"));
	}

	private static String loaded(android.app.Activity activity) {
		return Shadows.shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void samplePaperPageOrItsAbsence() throws Exception {
		ExamSampleActivity activity = OpenExam.start(ExamSampleActivity.class, new Intent());
		Screens.waitFor(() -> loaded(activity) != null);
		assertEquals(server.url() + "/page/sample/CET4", loaded(activity));
		assertTrue(Screens.fetch(loaded(activity)).contains("大学英语四级考试样卷"));

		server.main.board.data.getJSONObject("samples").clear();
		ExamSampleActivity none = OpenExam.start(ExamSampleActivity.class, new Intent());
		View error = none.findViewById(R.id.layout_error);
		Screens.waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(null, loaded(none));
	}

	@Test
	public void examDateAndRatingPages() {
		assertEquals(server.url() + "/page/exam/CET4/date", loaded(OpenExam.start(ExamDateActivity.class, new Intent())));
		assertEquals("http://api.exam-portal.example/page/rate",
				loaded(OpenExam.start(ScoreActivity.class, new Intent().putExtra("rate", "http://api.exam-portal.example/page/rate"))));
	}
}
