package com.BellaDor.ExamHelper.ui.testInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.elberio.app.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;

@RunWith(RobolectricTestRunner.class)
public class TeachMaterialTest extends ExamTestBase {
	@Test
	public void listDetailFavouriteAndReview() {
		Application app = RuntimeEnvironment.getApplication();
		TeachMaterialListActivity list = Robolectric.buildActivity(TeachMaterialListActivity.class,
				new Intent(app, TeachMaterialListActivity.class).putExtra("testId", 1L)).setup().get();
		ListView books = list.findViewById(R.id.books_list_view);
		Screens.waitFor(() -> count(books) == 2);
		books.performItemClick(null, 1, 1);
		Intent open = Shadows.shadowOf(list).getNextStartedActivity();
		TeachMateralDetailActivity detail = Robolectric.buildActivity(TeachMateralDetailActivity.class, open).setup().get();
		ListView comments = detail.findViewById(R.id.book_comment_list_view);
		Screens.waitFor(() -> count(comments) == 2);
		assertTrue(Screens.texts(comments).contains("二级C语言程序设计教程"));
		assertTrue(Screens.texts(comments).contains("2人评价"));

		detail.findViewById(R.id.favtion_button).performClick();
		Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.examhelper.books.favs.get(account.id).contains("1"));
		detail.findViewById(R.id.readed_button).performClick();
		Screens.waitFor(() -> Screens.texts(comments).contains("1人读过"));
		assertTrue(server.examhelper.books.reads.get(account.id).contains("1"));
		detail.onContextItemSelected(new RoboMenuItem(2));
		assertEquals(1, WXAPIFactory.lastReq.scene);
		assertEquals("二级C语言程序设计教程", WXAPIFactory.lastReq.message.title);

		// The first review, then the same screen again to change it.
		detail.findViewById(R.id.comment_button).performClick();
		SubmitBookCommentActivity submit = review(detail, 4, "讲得清楚");
		assertEquals("1", server.examhelper.books.comments.get(2).getString("bid"));
		assertEquals("讲得清楚", server.examhelper.books.comments.get(2).getString("content"));
		ShadowActivity.IntentForResult sent = Shadows.shadowOf(detail).getNextStartedActivityForResult();
		Shadows.shadowOf(detail).receiveResult(sent.intent, Activity.RESULT_OK, Shadows.shadowOf(submit).getResultIntent());
		assertTrue(Screens.texts(comments).contains("3人评价"));
		Screens.waitFor(() -> count(comments) == 3);

		detail.findViewById(R.id.comment_button).performClick();
		Intent again = Shadows.shadowOf(detail).peekNextStartedActivity();
		assertEquals("讲得清楚", again.getStringExtra("myCon"));
		SubmitBookCommentActivity edit = review(detail, 2, "一般");
		assertEquals(4.0, server.examhelper.books.comments.get(2).getDoubleValue("score"), 0);
		assertEquals("一般", server.examhelper.books.comments.get(2).getString("content"));
		assertTrue(edit.isFinishing());
		// Backing out of the review screen keeps the earlier changes for the list behind.
		detail.findViewById(R.id.comment_button).performClick();
		detail.onBackPressed();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
	}

	@Test
	public void emptyReviewIsRefusedAndDeleteAsksFirst() {
		JSONObject mine = new JSONObject().fluentPut("id", "77").fluentPut("bid", "1").fluentPut("account", account.id)
				.fluentPut("content", "好书").fluentPut("score", 8).fluentPut("etime", 1);
		server.examhelper.books.comments.add(mine);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitBookCommentActivity.class)
				.putExtra("isCommented", true).putExtra("myId", "77").putExtra("myCon", "好书").putExtra("myscore", 8.0);
		SubmitBookCommentActivity submit = Robolectric.buildActivity(SubmitBookCommentActivity.class, intent).setup().get();
		assertEquals(4f, ((RatingBar) submit.findViewById(R.id.ratingbar)).getRating(), 0);
		((EditText) submit.findViewById(R.id.comment_content_view)).setText("");
		submit.findViewById(R.id.submit_button).performClick();
		assertEquals(submit.getString(R.string.sumbit_book_comment_alert2), ShadowToast.getTextOfLatestToast());
		assertTrue(!submit.isFinishing());
		// A change to a review that is gone on the server is refused: the form stays with its text.
		server.examhelper.books.comments.remove(mine);
		((EditText) submit.findViewById(R.id.comment_content_view)).setText("好书，值得一读");
		submit.findViewById(R.id.submit_button).performClick();
		Screens.waitFor(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!submit.isFinishing());
		assertEquals("好书，值得一读", ((EditText) submit.findViewById(R.id.comment_content_view)).getText().toString());
		server.examhelper.books.comments.add(mine);

		submit.findViewById(R.id.delete_button).performClick();
		assertTrue(server.examhelper.books.comments.contains(mine));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		Screens.waitFor(() -> submit.isFinishing());
		assertTrue(!server.examhelper.books.comments.contains(mine));
		assertEquals("2", Shadows.shadowOf(submit).getResultIntent().getStringExtra("cc"));
	}

	/** Fills the review screen that the detail screen opened, sends it and waits till it closes. */
	private SubmitBookCommentActivity review(Activity detail, int stars, String text) {
		Intent intent = Shadows.shadowOf(detail).peekNextStartedActivity();
		SubmitBookCommentActivity submit = Robolectric.buildActivity(SubmitBookCommentActivity.class, intent).setup().get();
		((RatingBar) submit.findViewById(R.id.ratingbar)).setRating(stars);
		((EditText) submit.findViewById(R.id.comment_content_view)).setText(text);
		submit.findViewById(R.id.submit_button).performClick();
		Screens.waitFor(() -> submit.isFinishing());
		return submit;
	}

	private static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
