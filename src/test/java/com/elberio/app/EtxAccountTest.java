package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elberio.db.TicketListHelper;
import com.elberio.model.receive.Ticket;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.OpenExam;
import stubserver.Screens;

/** Binding an exam-registration account, and the screens that show only for a bound one. */
public class EtxAccountTest extends BoardScreens {
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return OpenExam.start(screen, intent);
	}

	private static void toast(String text) {
		Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(10);
	}

	private static int tickets() {
		TicketListHelper helper = new TicketListHelper(App.context);
		Cursor rows = helper.list("CET4");
		int count = rows.getCount();
		rows.close();
		helper.close();
		return count;
	}

	private String boundAccount() {
		return server.main.board.bindStatus(USER, "CET4").getString("account");
	}

	private void bind(BindActivity activity, String account, String password) {
		((EditText) activity.findViewById(R.id.et_name)).setText(account);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		activity.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void bindingChecksTheAccountAndKeepsIt() {
		BindActivity activity = start(BindActivity.class, new Intent().putExtra("exam", App.exam));
		bind(activity, "", "654321");
		toast("帐号和密码不能为空！");
		bind(activity, "ks2026001", "000000");
		toast("帐号或密码错误，请检查后重新输入。");
		assertEquals("", boundAccount());

		bind(activity, "ks2026001", "654321");
		toast("绑定成功！");
		assertTrue(activity.isFinishing());
		assertEquals("ks2026001", boundAccount());
		assertEquals("张明", App.exam.getBind().getName());
		assertEquals("1", App.exam.getBind().getValid());
	}

	@Test
	public void unbindingForgetsTheAccountAndItsTickets() {
		OpenExam.bound(server, USER, "ks2026001");
		TicketListHelper helper = new TicketListHelper(App.context);
		Ticket ticket = new Ticket();
		ticket.setEtx_code("CET4");
		helper.insert(ticket);
		helper.close();
		App.hash.put("CET4tickets", new ArrayList<Ticket>());

		UnbindActivity activity = start(UnbindActivity.class,
				new Intent().putExtra("exam", App.exam).putExtra("bind", App.exam.getBind()));
		assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("KS2026001"));
		activity.findViewById(R.id.btn_ok).performClick();
		confirm();
		toast("解除绑定成功!");
		assertEquals("", boundAccount());
		assertEquals("0", App.exam.getBind().getValid());
		assertNull(App.hash.get("CET4tickets"));
		assertEquals(0, tickets());
	}

	@Test
	public void registrationInfoShowsSubjectsAndWhatIsUnpaid() {
		OpenExam.bound(server, USER, "ks2026001");
		ExamMessageActivity activity = start(ExamMessageActivity.class, new Intent());
		LinearLayout subjects = activity.findViewById(R.id.layout);
		Screens.waitFor(() -> subjects.getChildCount() > 0);
		assertEquals(3, subjects.getChildCount());
		assertTrue(Screens.texts(subjects).contains("未付款"));
		assertEquals("您报考的英语四级口试还未付款，请尽快缴费以免错过考试。",
				((android.widget.TextView) activity.findViewById(R.id.tv_tips)).getText().toString());

		// an account that the server no longer has bound gets none
		server.main.board.bindings.clear();
		ExamMessageActivity unbound = start(ExamMessageActivity.class, new Intent());
		View empty = unbound.findViewById(R.id.emptyView);
		Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void ticketsShowForTheBoundAccountAndAreKept() {
		OpenExam.bound(server, USER, "ks2026001");
		ExamTicketActivity activity = start(ExamTicketActivity.class, new Intent());
		LinearLayout tickets = activity.findViewById(R.id.layout);
		Screens.waitFor(() -> tickets.getChildCount() > 0);
		String text = Screens.texts(tickets).get(0);
		assertTrue(text, text.startsWith("准考证号：110012262100101\n姓名：张明（男）"));
		assertTrue(text, text.contains("考点：北京市第一中学"));
		assertEquals(1, tickets());

		App.hash.clear();
		server.main.board.bindings.clear();
		start(ExamTicketActivity.class, new Intent());
		toast("请先绑定报考帐号");

		// offline, the kept ones show
		App.hash.clear();
		offline();
		ExamTicketActivity offline = start(ExamTicketActivity.class, new Intent());
		assertEquals(text, Screens.texts(offline.findViewById(R.id.layout)).get(0));
	}

	private ExamScoreActivity scores() {
		ExamScoreActivity activity = start(ExamScoreActivity.class, new Intent());
		Spinner sessions = activity.findViewById(R.id.spinner);
		Screens.waitFor(() -> sessions.getAdapter() != null);
		return activity;
	}

	private static String query(ExamScoreActivity activity, int session, String password) {
		((Spinner) activity.findViewById(R.id.spinner)).setSelection(session);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		activity.findViewById(R.id.btn_ok).performClick();
		return Screens.nextActivity(activity);
	}

	@Test
	public void scoresOfASessionForTheBoundAccount() {
		OpenExam.bound(server, USER, "ks2026001");
		ExamScoreActivity activity = scores();
		Spinner sessions = activity.findViewById(R.id.spinner);
		assertEquals("2026年6月考试", sessions.getAdapter().getItem(0).toString());
		assertEquals("KS2026001", ((EditText) activity.findViewById(R.id.et_account)).getText().toString());
		assertNull(query(activity, 0, ""));
		toast("帐号和密码不能为空！");

		assertEquals(ExamScoreResultActivity.class.getName(), query(activity, 0, "654321"));
		ExamScoreResultActivity result = start(ExamScoreResultActivity.class, new Intent());
		View layout = result.findViewById(R.id.layout);
		Screens.waitFor(() -> layout.getVisibility() == View.VISIBLE);
		Screens.idle(100);
		assertEquals("[姓名：, 张明, 110101200001011234, 科目, 考试日期, 成绩, 英语四级笔试, 2026年06月13日, 512分]",
				Screens.texts(layout).toString());
	}

	@Test
	public void scoreQueriesThatFindNone() {
		OpenExam.bound(server, USER, "ks2026001");
		ExamScoreActivity activity = scores();
		query(activity, 0, "000000");
		ExamScoreResultActivity wrong = start(ExamScoreResultActivity.class, new Intent());
		toast("帐号或密码错误，请检查后重新输入！");
		assertFalse(wrong.findViewById(R.id.layout).isShown());

		query(activity, 1, "654321");
		start(ExamScoreResultActivity.class, new Intent());
		toast("目前暂无成绩");

		server.main.board.bindings.clear();
		query(activity, 0, "654321");
		start(ExamScoreResultActivity.class, new Intent());
		toast("请先绑定报考帐号");
	}
}
