package com.elberio.app.exam;

import static com.elberio.app.index.Rewrite.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.exam.fragments.ExamRecordFragment;
import com.elberio.app.index.Rewrite;
import com.elberio.app.me.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;
import stubserver.StubServer;

/** Scores and the exam account: ExamRecordFragment, which nothing in the app hosts, in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	StubServer server;
	User user;

	@Before
	public void startServer() throws Throwable {
		server = StubServer.startForApp();
		user = Rewrite.newUser(server, "13900000031", "小郑");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	View scores(String examId, String code) {
		Exam exam = new Exam();
		exam.setId(examId);
		exam.setCode(code);
		Bundle args = new Bundle();
		args.putParcelable("user", user);
		args.putParcelable("exam", exam);
		ExamRecordFragment fragment = new ExamRecordFragment();
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	@Test
	public void bindAnExamAccountSeeItsScoresAndUnbindIt() {
		View v = scores("102", "RUANKAO");
		Screens.waitFor(() -> v.findViewById(R.id.ll_unbind).getVisibility() == View.VISIBLE);
		click(v.findViewById(R.id.btn_account_bind_view));
		assertEquals(v.getContext().getString(R.string.tips_ata_account), ShadowToast.getTextOfLatestToast());

		((EditText) v.findViewById(R.id.et_account)).setText("A20260001");
		((EditText) v.findViewById(R.id.et_account_pwd)).setText("pw");
		click(v.findViewById(R.id.btn_account_bind_view));
		Screens.waitFor(() -> v.findViewById(R.id.ll_bind_viewed).getVisibility() == View.VISIBLE);
		assertEquals("已绑账号: A20260001", ((TextView) v.findViewById(R.id.tv_ata_account)).getText().toString());
		String page = Shadows.shadowOf((WebView) v.findViewById(R.id.mWebView)).getLastLoadedUrl();
		assertTrue(page, page.startsWith("http://www.exam-portal.example/ksdh/score?test_id=102&bind_id="));

		click(v.findViewById(R.id.btn_unbind));
		click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		Screens.waitFor(() -> v.findViewById(R.id.ll_unbind).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.ll_bind_viewed).getVisibility());
	}

	@Test
	public void anExamWithoutAccountsShowsItsScorePageAlone() {
		View v = scores("101", "NCRE");
		Screens.waitFor(() -> v.findViewById(R.id.rlWebView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v.findViewById(R.id.ll_unbind).getVisibility());
		assertEquals("http://www.exam-portal.example/ksdh/score?test_id=101",
				Shadows.shadowOf((WebView) v.findViewById(R.id.mWebView)).getLastLoadedUrl());
	}
}
