package com.BellaDor.ExamHelper.ui.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.BellaDor.ExamHelper.model.Material;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.elberio.app.R;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

/**
 * Scans a book's ISBN and looks it up (command 30): a book found opens ScanResultBookInfoActivity,
 * none ScanResultEmptyActivity. The camera is a device that is not here: the code is typed into the
 * screen's field, or handed in as the "code" extra, as the scanner would hand it on.
 */
public class CaptureActivity extends BaseActivity {

	@ViewInject(R.id.scan_code_input)
	private EditText codeInput;
	private long testId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_layout);
		ViewUtils.inject(this);
		testId = getIntent().getLongExtra("testId", 0);
		String code = getIntent().getStringExtra("code");
		if (!TextUtils.isEmpty(code)) {
			handleDecode(code);
		}
	}

	@OnClick(R.id.scan_code_button)
	public void scanEvent(View view) {
		String code = codeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(code)) {
			handleDecode(code);
		}
	}

	@OnClick(R.id.back_button)
	public void backEvent(View view) {
		finish();
	}

	private void handleDecode(String code) {
		AppRequest.StartGetBookInfoRequest(this, null, this, code);
	}

	@Override
	public void connnectFinish(int cmd, int code, Object data, String msg) {
		super.connnectFinish(cmd, code, data, msg);
		if (cmd == 30) {
			Intent it;
			if (data != null) {
				it = new Intent(this, ScanResultBookInfoActivity.class);
				it.putExtra("material", (Material) data);
			} else {
				it = new Intent(this, ScanResultEmptyActivity.class);
			}
			it.putExtra("testId", testId);
			startActivity(it);
			finish();
		}
	}
}
