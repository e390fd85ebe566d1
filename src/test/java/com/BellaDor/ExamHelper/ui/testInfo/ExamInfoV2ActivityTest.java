package com.BellaDor.ExamHelper.ui.testInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.elberio.app.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.Screens;

@RunWith(RobolectricTestRunner.class)
public class ExamInfoV2ActivityTest extends ExamTestBase {
	@Test
	public void detailShowsTheExamOpensItsDescriptionAndShares() throws Exception {
		account.follows.add(1L);
		ExamInfoV2Activity activity = open(1);
		assertEquals("全国计算机等级考试", ((TextView) activity.findViewById(R.id.center_view)).getText().toString());
		assertEquals("已关注", ((TextView) activity.findViewById(R.id.attention_button)).getText().toString());
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("主办方：教育部考试中心"));

		activity.findViewById(R.id.info_testdescription).performClick();
		MyWebActivity web = follow(activity, MyWebActivity.class);
		assertEquals(server.url() + "/page/exam/1/desc", loaded(web));

		activity.findViewById(R.id.info_teachmaterial).performClick();
		Intent books = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(TeachMaterialListActivity.class.getName(), books.getComponent().getClassName());
		assertEquals(1, books.getLongExtra("testId", 0));

		activity.onContextItemSelected(new RoboMenuItem(2));
		assertEquals(1, WXAPIFactory.lastReq.scene);
		assertTrue(WXAPIFactory.lastReq.message.title.contains("全国计算机等级考试"));
	}

	@Test
	public void followAndUnfollowReloadTheDetail() {
		ExamInfoV2Activity activity = open(1);
		TextView button = activity.findViewById(R.id.attention_button);
		assertEquals("关注", button.getText().toString());
		button.performClick();
		Screens.waitFor(() -> account.follows.contains(1L) && "已关注".equals(button.getText().toString()));

		button.performClick();
		((ConfrimDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok_button).performClick();
		Screens.waitFor(() -> !account.follows.contains(1L) && "关注".equals(button.getText().toString()));
	}

	@Test
	public void dayRowOpensItsStepsWhoseSubscribeAndPagesWork() {
		ExamInfoV2Activity activity = open(1);
		ListView list = activity.findViewById(R.id.list_view);
		assertEquals(3, list.getAdapter().getCount() - 1);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		ExamDaysActivity days = follow(activity, ExamDaysActivity.class);
		assertEquals("广州", ((TextView) days.findViewById(R.id.city_name_view)).getText().toString());

		ExpandableListView steps = days.findViewById(R.id.ecpandable);
		steps.performItemClick(null, 1, 0);
		MyWebActivity web = follow(days, MyWebActivity.class);
		assertEquals(server.url() + "/page/exam/1/day/12/step/signup", loaded(web));

		days.findViewById(R.id.attention_button).performClick();
		Screens.waitFor(() -> Shadows.shadowOf(days).getResultCode() == Activity.RESULT_OK);
		assertEquals(Collections.singleton("1:12"), server.examhelper.exam.reminds.get(account.id));
	}

	@Test
	public void anExamTheServerDoesNotKnowShowsTheFailureToRetry() {
		ExamInfoV2Activity activity = open(99);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.load_fail_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.exam_title_bar).getVisibility());
	}
}
