package com.BellaDor.ExamHelper.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.BellaDor.ExamHelper.net.AppRequest;
import com.elberio.app.R;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

/**
 * Sends the user's feedback (FeedbackProcessor, command 13).
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(R.id.feedback_content_view)
	private EditText contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.back_button)
	public void backEvent(View view) {
		finish();
	}

	@OnClick(R.id.feedback_submit_button)
	public void submitEvent(View view) {
		String content = contentView.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.feedback_empty_alert, Toast.LENGTH_SHORT).show();
			return;
		}
		AppRequest.StartFeedbackRequest(this, null, this, content);
	}

	@Override
	public void connnectFinish(int cmd, int code, Object data, String msg) {
		super.connnectFinish(cmd, code, data, msg);
		if (cmd == 13) {
			Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
