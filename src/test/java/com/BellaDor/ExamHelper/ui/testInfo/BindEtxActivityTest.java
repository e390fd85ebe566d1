package com.BellaDor.ExamHelper.ui.testInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.elberio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;

@RunWith(RobolectricTestRunner.class)
public class BindEtxActivityTest extends ExamTestBase {

	private static void bindAs(BindEtxActivity bind, String name, String password) {
		((EditText) bind.findViewById(R.id.etx_name_view)).setText(name);
		((EditText) bind.findViewById(R.id.etx_password_view)).setText(password);
		bind.findViewById(R.id.bind_button).performClick();
	}

	@Test
	public void wrongAccountIsRefusedABoundOneOpensTheTicketAndUnbinds() {
		ExamInfoV2Activity detail = open(1);
		TextView bindButton = detail.findViewById(R.id.test_bind_button);
		assertEquals("绑定账号", bindButton.getText().toString());
		detail.findViewById(R.id.go_bind_test).performClick();
		Intent toBind = Shadows.shadowOf(detail).peekNextStartedActivityForResult().intent;
		BindEtxActivity bind = follow(detail, BindEtxActivity.class);

		bindAs(bind, "2027010001", "654321");
		Screens.waitFor(() -> "考试通账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		bindAs(bind, "2027010001", "123456");
		Screens.waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(bind).getResultCode());
		Shadows.shadowOf(detail).receiveResult(toBind, Activity.RESULT_OK, Shadows.shadowOf(bind).getResultIntent());
		assertEquals("解除绑定", bindButton.getText().toString());

		detail.findViewById(R.id.book_ticket_view).performClick();
		assertEquals(server.url() + "/page/etx/1/ticket/" + account.id, loaded(follow(detail, MyWebActivity.class)));

		detail.findViewById(R.id.go_bind_test).performClick();
		BindEtxActivity unbind = follow(detail, BindEtxActivity.class);
		assertEquals("李明", ((TextView) unbind.findViewById(R.id.etx_realname_view)).getText().toString());
		unbind.findViewById(R.id.bind_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitFor(unbind::isFinishing);
		assertTrue(server.examhelper.exam.bindings.isEmpty());
	}
}
