package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.db.ExamCalendarHelper;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.ExamCalendar;
import com.elberio.model.receive.MyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Screens;
import stubserver.SignedIn;
import stubserver.StubServer;
import stubserver.TabHost;

@RunWith(RobolectricTestRunner.class)
public class Layout2ActivityTest {
	private StubServer server;
	private Layout2Activity calendar;

	@Before
	public void open() throws Exception {
		server = StubServer.startForApp();
		SignedIn.as(server, "13800000002");
		calendar = (Layout2Activity) TabHost.open(1).get().getLocalActivityManager().getCurrentActivity();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			titles.add(item instanceof Exam ? ((Exam) item).getTest_name() : ((ExamCalendar) item).getTitle());
		}
		return titles;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void monthViewShowsThisMonthsExamsAndARowOpensItsPage() throws Exception {
		ListView list = (ListView) calendar.findViewById(R.id.listView);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH), App.index);
		// the selected month's white label reads on its background (contrast at least 4.5:1)
		GridView months = (GridView) calendar.findViewById(R.id.gridView);
		TextView month = months.getAdapter().getView(App.index, null, months).findViewById(R.id.simple_item_0);
		assertEquals(Color.WHITE, month.getCurrentTextColor());
		int background = ((BitmapDrawable) month.getBackground()).getBitmap().getPixel(0, 0);
		assertTrue(1.05 / (Color.luminance(background) + 0.05) >= 4.5);
		assertEquals("[全国大学英语四级考试, 计算机等级考试报名须知]", titles(list).toString());

		list.performItemClick(null, 1, 0);
		assertEquals(ExamIntroActivity.class.getName(), Screens.nextActivity(calendar));
		Exam exam = Shadows.shadowOf(calendar).getNextStartedActivity().getParcelableExtra("exam");
		assertTrue(Screens.fetch(exam.getDate_url()).contains("全国大学英语四级考试：" + LocalDate.now().getYear() + "年"));
		list.performItemClick(null, 2, 0);
		assertEquals(SimpleWebviewActivity.class.getName(), Screens.nextActivity(calendar));
		MyMessage link = Shadows.shadowOf(calendar).getNextStartedActivity().getParcelableExtra("myMessage");
		assertTrue(Screens.fetch(link.getUrl()).contains("计算机等级考试报名须知"));
	}

	@Test
	public void categoryViewListsTheChosenCategorysExams() {
		ListView list = (ListView) calendar.findViewById(R.id.listView1);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		Button flip = (Button) calendar.findViewById(R.id.btn_rightTop);
		assertEquals("分类视图", flip.getText().toString());
		flip.performClick();
		assertEquals("日历视图", flip.getText().toString());
		assertEquals("[全国大学英语四级考试, 全国大学英语六级考试]", titles(list).toString());

		GridView categories = (GridView) calendar.findViewById(R.id.gridView1);
		assertEquals("计算机", categories.getAdapter().getItem(1));
		categories.performItemClick(null, 1, 1);
		assertEquals("[全国计算机等级考试]", titles(list).toString());
		list.performItemClick(null, 1, 0);
		assertEquals(ExamIntroActivity.class.getName(), Screens.nextActivity(calendar));
	}

	@Test
	public void withNoCalendarEntriesTheCategoriesStillShow() {
		Screens.waitFor(() -> ((GridView) calendar.findViewById(R.id.gridView1)).getAdapter() != null);
		server.main.messages.data.getJSONArray("calendar").clear();
		ExamCalendarHelper stored = new ExamCalendarHelper(calendar);
		stored.clear();
		stored.close();
		App.hash.remove("allExamCalendar");
		Layout2Activity empty = (Layout2Activity) TabHost.open(1).get().getLocalActivityManager().getCurrentActivity();
		GridView categories = (GridView) empty.findViewById(R.id.gridView1);
		Screens.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
		assertEquals("计算机", categories.getAdapter().getItem(1));
	}
}
