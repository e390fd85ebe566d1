package com.BellaDor.ExamHelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.ui.main.SearchExamListFragment;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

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
		server.stop();
	}

	@Test
	public void feedShowsFollowedExamsAndTheirNewsNewestFirst() {
		ExamHelperApi.Account account = logIn("ann@example.com");
		server.examhelper.home.follows.put(account.id, new CopyOnWriteArraySet<Long>(Arrays.asList(101L, 102L)));
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		XListView list = activity.findViewById(R.id.my_exam_list);
		Screens.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		String texts = Screens.texts(list).toString();
		assertTrue(texts, texts.contains("2027-06-12 09:00") && texts.contains("2027-03-25 09:00"));
		assertEquals("四级听力新题型说明", title(list, 0));
		assertEquals("四级报名时间公布", title(list, 1));
		assertEquals("计算机二级考试大纲", title(list, 2));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(MyWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(String.format(Value.EXAM_INFO_URL, 5102), page.getStringExtra("url"));
		row(list, 0).findViewById(R.id.news_headpic_view).performClick();
		Intent exam = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ExamInfoV2Activity.class.getName(), exam.getComponent().getClassName());
		assertEquals(101L, exam.getLongExtra("id", 0));
	}

	@Test
	public void feedWithoutAccountShowsHotExamsAndLeadsToSearch() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		XListView list = activity.findViewById(R.id.my_exam_list);
		Screens.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		activity.findViewById(R.id.add_attention_banner_btn).performClick();
		Screens.idle(500);
		assertTrue(activity.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof SearchExamListFragment && f.isVisible()));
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
