package com.elberio.app.exam;

import static com.elberio.app.index.Rewrite.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.exam.activitys.AttentionExamActivity;
import com.elberio.app.exam.activitys.ExamDetailActivity;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.index.Rewrite;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.exam.request.UnbindTestRequest;
import com.elberio.app.location.entity.Area;
import com.elberio.app.me.entity.User;
import com.elberio.core.response.BaseResponse;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.ex.DbException;
import org.xutils.x;

import stubserver.Screens;
import stubserver.StubServer;
import utils.DbManagerHolder;

/** The exam tab: the user's exams, following exams by type, opening one. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static MainActivity examTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(((ViewGroup) main.findViewById(R.id.tl_bottom_bar)).getChildAt(1));
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Taps the follow mark of the exam list's row. */
	static void tapMark(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		click(view.findViewById(R.id.iv_attention));
	}

	/** The first area that the area task stored, or null. */
	static Area firstArea() {
		try {
			return DbManagerHolder.getDbManager().selector(Area.class).findFirst();
		} catch (DbException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void followTwoExamsByTypeAndListThem() throws Throwable {
		User user = Rewrite.newUser(server, "13900000011", "小周");
		MainActivity main = examTab();
		View empty = main.findViewById(R.id.emptyView);
		Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);

		click(main.findViewById(R.id.tvApply));
		Intent toAttention = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(AttentionExamActivity.class.getName(), toAttention.getComponent().getClassName());
		Activity attention = Robolectric.buildActivity(AttentionExamActivity.class, toAttention).setup().get();
		ListView types = attention.findViewById(R.id.lv_exam_type_list);
		ListView exams = attention.findViewById(R.id.lv_exam_list);
		Screens.waitFor(() -> types.getAdapter().getCount() == 2 && exams.getAdapter().getCount() == 2);
		assertEquals("全国计算机等级考试", ((Exam) exams.getAdapter().getItem(0)).getName());
		Screens.waitFor(() -> firstArea() != null);
		assertEquals("北京", firstArea().getName());
		exams.performItemClick(null, 0, 0);
		TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
		assertEquals("考核计算机基础知识和应用能力,每年开考两次。", description.getText().toString().trim());

		tapMark(exams, 0);
		Screens.waitFor(() -> "1".equals(((Exam) exams.getAdapter().getItem(0)).getIs_bind()));
		types.performItemClick(null, 1, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("大学英语四级考试", ((Exam) exams.getAdapter().getItem(0)).getName());
		tapMark(exams, 1);
		Screens.waitFor(() -> "1".equals(((Exam) exams.getAdapter().getItem(1)).getIs_bind()));
		attention.onBackPressed();
		assertEquals(20005, Shadows.shadowOf(attention).getResultCode());

		Shadows.shadowOf(main).receiveResult(toAttention, 20005, null);
		ListView mine = main.findViewById(R.id.examList);
		// a header and a footer around the exams
		Screens.waitFor(() -> mine.getAdapter().getCount() == 4);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals("剑桥商务英语", ((Exam) mine.getItemAtPosition(2)).getName());

		// unfollowed elsewhere, gone after a pull
		UnbindTestRequest unfollow = new UnbindTestRequest();
		unfollow.setUser_id(user.getUser_id());
		unfollow.setTest_id("202");
		x.http().postSync(unfollow, BaseResponse.class);
		Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipyRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.mSwipyRefreshLayout)))
				.onRefresh(SwipyRefreshLayoutDirection.TOP);
		Screens.waitFor(() -> mine.getAdapter().getCount() == 3);

		mine.performItemClick(null, 1, 0);
		Intent toDetail = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ExamDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals("101", ((Exam) toDetail.getParcelableExtra("exam")).getId());
		assertEquals(user.getUser_id(), ((User) toDetail.getParcelableExtra("user")).getUser_id());
	}
}
