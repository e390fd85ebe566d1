package com.elberio.app.exam;

import static com.elberio.app.index.Rewrite.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.exam.activitys.ExamAreaSelectActivity;
import com.elberio.app.exam.activitys.ExamDetailActivity;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.exam.request.BindTestRequest;
import com.elberio.app.exam.request.GetUserTestRequest;
import com.elberio.app.exam.response.GetUserTestResponse;
import com.elberio.app.index.Rewrite;
import com.elberio.app.index.activitys.WebViewActivity;
import com.elberio.app.me.entity.User;
import com.elberio.core.response.BaseResponse;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import stubserver.Screens;
import stubserver.StubServer;

/** One exam: its articles page, its dates, choosing its area (定位 finds the device's city), quitting it. */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailTest {

	StubServer server;
	User user;
	Exam exam;

	@Before
	public void followOneExam() throws Throwable {
		server = StubServer.startForApp();
		user = Rewrite.newUser(server, "13900000021", "小吴");
		BindTestRequest follow = new BindTestRequest();
		follow.setUser_id(user.getUser_id());
		follow.setTest_id("101");
		x.http().postSync(follow, BaseResponse.class);
		GetUserTestRequest mine = new GetUserTestRequest();
		mine.setUser_id(user.getUser_id());
		exam = x.http().postSync(mine, GetUserTestResponse.class).getTest().get(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	ExamDetailActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class);
		intent.putExtra("exam", exam);
		intent.putExtra("user", user);
		return Robolectric.buildActivity(ExamDetailActivity.class, intent).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsArticlesAndDatesOfAllAreas() throws Exception {
		ExamDetailActivity detail = open();
		ViewPager pager = detail.findViewById(R.id.vpBody);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("全国计算机等级考试", text(detail.getWindow().getDecorView(), R.id.tvExamName));
		WebView articles = detail.findViewById(R.id.mWebView);
		String address = Shadows.shadowOf(articles).getLastLoadedUrl();
		assertEquals(server.url() + "/ksdh/article_list?test_id=101&user_id=" + user.getUser_id() + "&app_id=YOUR_APP_ID", address);
		String page = Screens.fetch(address);
		assertTrue(page.contains("每年开考两次") && page.contains("2026年9月考试：2026-09-19 ~ 未公布"));
		Shadows.shadowOf(articles).getWebViewClient().shouldOverrideUrlLoading(articles, "http://www.exam-portal.example/a/1");
		Intent link = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("http://www.exam-portal.example/a/1", link.getStringExtra("url"));

		ExpandableListView dates = detail.findViewById(R.id.lvExamDataList);
		Screens.waitFor(() -> dates.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("当前考区 : 全国", text(detail.getWindow().getDecorView(), R.id.tvNowExamArea));
		FrameLayout parent = new FrameLayout(detail);
		View group = dates.getExpandableListAdapter().getGroupView(0, false, null, parent);
		assertEquals("2026-03-28 ~ 2026-03-30", text(group, R.id.tv_exam_time));
		assertEquals("2026-09-19 ~ 未公布", text(dates.getExpandableListAdapter().getGroupView(1, false, null, parent), R.id.tv_exam_time));
		// both areas' registration steps, each with its area
		assertEquals(5, dates.getExpandableListAdapter().getChildrenCount(0));
		View step = dates.getExpandableListAdapter().getChildView(0, 1, false, null, parent);
		assertEquals("报名", text(step, R.id.tv_step_name));
		assertTrue(text(step, R.id.tv_step_body).contains("考区\n        上海"));
	}

	/** The device's geocoder: the city of each position it knows. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		static final Map<Double, String> CITIES = Map.of(39.9, "北京", 31.2, "上海");

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(CITIES.get(latitude));
			return address.getLocality() == null ? Collections.emptyList() : Collections.singletonList(address);
		}
	}

	public static void moveTo(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void chooseAnAreaThenDatesAreThatAreasThenQuit() {
		ExamDetailActivity detail = open();
		ExpandableListView dates = detail.findViewById(R.id.lvExamDataList);
		Screens.waitFor(() -> dates.getExpandableListAdapter().getGroupCount() == 2);

		click(detail.findViewById(R.id.tvChoiceTestArea));
		Intent toArea = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals("全国", toArea.getStringExtra("selectExamArea"));
		ExamAreaSelectActivity select = Robolectric.buildActivity(ExamAreaSelectActivity.class, toArea).setup().get();
		assertEquals("全国", text(select.getWindow().getDecorView(), R.id.tv_now_area));
		ListView areas = select.findViewById(R.id.lv_area_list);
		Screens.waitFor(() -> areas.getAdapter().getCount() == 3);

		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
		click(select.findViewById(R.id.button_location));
		assertEquals("未定位成功", text(select.getWindow().getDecorView(), R.id.tv_local_area));
		moveTo(31.2, 121.5);
		click(select.findViewById(R.id.button_location));
		assertEquals("上海", text(select.getWindow().getDecorView(), R.id.tv_local_area));
		moveTo(39.9, 116.4);
		click(select.findViewById(R.id.button_location));
		assertEquals("北京", text(select.getWindow().getDecorView(), R.id.tv_local_area));

		areas.performItemClick(null, 0, 0);
		Screens.waitFor(select::isFinishing);
		assertEquals(20007, Shadows.shadowOf(select).getResultCode());
		Shadows.shadowOf(detail).receiveResult(toArea, 20007, null);
		Screens.waitFor(() -> "当前考区 : 北京".equals(text(detail.getWindow().getDecorView(), R.id.tvNowExamArea)));
		assertEquals(4, dates.getExpandableListAdapter().getChildrenCount(0));

		click(detail.findViewById(R.id.tvQuitExam));
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		Screens.waitFor(detail::isFinishing);
		assertEquals(20006, Shadows.shadowOf(detail).getResultCode());
		assertTrue(server.rewrite.follows.get(user.getUser_id()).isEmpty());
	}

	@Test
	public void unreachableServerClosesTheAreaScreenAndLeavesTheDatesEmpty() {
		server.stop();
		ExamDetailActivity detail = open();
		ExpandableListView dates = detail.findViewById(R.id.lvExamDataList);
		Screens.waitFor(() -> dates.getVisibility() == View.GONE);
		click(detail.findViewById(R.id.tvChoiceTestArea));
		ExamAreaSelectActivity select = Robolectric.buildActivity(ExamAreaSelectActivity.class,
				Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
		Screens.waitFor(select::isFinishing);
		assertEquals(select.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}
}
