package com.BellaDor.ExamHelper.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.ui.HomeActivity;
import com.elberio.app.R;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.event.OnClick;

/**
 * The guide pages, shown on the first start (then on to HomeActivity, with no way back) and from
 * the settings (then back to them).
 */
public class GuideActivity extends Activity {

	private boolean canBack;
	private boolean fromSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		ViewUtils.inject(this);
		canBack = getIntent().getBooleanExtra("canBack", true);
		fromSetting = getIntent().getBooleanExtra("setting", false);
	}

	@OnClick(R.id.guide_start_button)
	public void startEvent(View view) {
		SharedPreferencesUtils<Object> utils = SharedPreferencesUtils.getInstance(getApplicationContext(), "exam_helper_cache");
		utils.putBoolean(Value.Json_key.firstRun.name(), false);
		if (!fromSetting) {
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !canBack) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
