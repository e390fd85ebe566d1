package com.BellaDor.ExamHelper.ui.testInfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elberio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.Screens;

@RunWith(RobolectricTestRunner.class)
public class TestNewsListActivityTest extends ExamTestBase {

	/** Checks a content list's title, waits for its first page and opens the row at the given place. */
	private String openRow(Activity list, String listTitle, int position, String title) {
		assertEquals(listTitle, ((TextView) list.findViewById(R.id.center_view)).getText().toString());
		ListView view = list.findViewById(R.id.list_view);
		Screens.waitFor(() -> view.getAdapter().getCount() > position + 2);
		TextView titleView = view.getAdapter().getView(position + 1, null, view).findViewById(R.id.title_view);
		assertEquals(title, titleView.getText().toString());
		view.performItemClick(null, position + 1, 0);
		return loaded(follow(list, MyWebActivity.class));
	}

	@Test
	public void newsOutlinesAndQuestionsListTheExamsItemsAndOpenTheirPages() {
		ExamInfoV2Activity detail = open(1);
		detail.findViewById(R.id.info_testnews).performClick();
		TestNewsListActivity news = follow(detail, TestNewsListActivity.class);
		assertEquals(server.url() + "/page/news/102", openRow(news, "考试资讯", 1, "计算机等级考试新增考试科目"));

		detail.findViewById(R.id.info_testoutline).performClick();
		TestOutLineListActivity outlines = follow(detail, TestOutLineListActivity.class);
		assertEquals(server.url() + "/page/outline/201", openRow(outlines, "考试大纲", 0, "二级 C 语言程序设计考试大纲"));

		detail.findViewById(R.id.info_testqesutions).performClick();
		TestQeustionListActivity questions = follow(detail, TestQeustionListActivity.class);
		assertEquals(server.url() + "/page/question/301", openRow(questions, "历年真题", 0, "2026年9月二级 C 语言真题"));
	}

	@Test
	public void outlinesLoadMorePageByPageAndAskForAFailedPageAgain() {
		JSONArray outlines = server.examhelper.exam.data.getJSONArray("exams").getJSONObject(0).getJSONArray("outlines");
		while (outlines.size() < 45) {
			outlines.add(new JSONObject().fluentPut("id", 7000 + outlines.size()).fluentPut("title", "大纲" + outlines.size()));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestOutLineListActivity.class).putExtra("testId", 1L);
		TestOutLineListActivity list = Robolectric.buildActivity(TestOutLineListActivity.class, intent).setup().get();
		ListView view = list.findViewById(R.id.list_view);
		View footer = (View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent();
		Screens.waitFor(() -> view.getCount() == 22);
		// A load-more without a network fails, and the next one asks for the same page again.
		ConnectivityManager network = list.getSystemService(ConnectivityManager.class);
		NetworkInfo connected = network.getActiveNetworkInfo();
		Shadows.shadowOf(network).setActiveNetworkInfo(null);
		footer.performClick();
		Shadows.shadowOf(network).setActiveNetworkInfo(connected);
		footer.performClick();
		Screens.waitFor(() -> view.getCount() == 42);
		footer.performClick();
		Screens.waitFor(() -> view.getCount() == 47);
	}
}
