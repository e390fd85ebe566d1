package com.BellaDor.ExamHelper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elberio.app.R;
import com.ralvarex.file.ZdfFileUtils;

import java.io.IOException;

/**
 * The crash screen: ExamHelperApplication opens it, in a process of its own, with the "file" of
 * the crash log that CrashHandler wrote. It shows the log; the button closes it.
 */
public class ExceptionReportActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_report_layout);
		TextView logView = (TextView) findViewById(R.id.exception_log_view);
		try {
			logView.setText(ZdfFileUtils.readFile(getIntent().getStringExtra("file")));
		} catch (IOException e) {
			e.printStackTrace();
		}
		findViewById(R.id.exception_close_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
