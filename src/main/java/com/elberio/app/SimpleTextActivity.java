/*
 * Shows the registration agreement text from the string resources, opened from the
 * RegisterActivity agreement link, with a left header button that closes it.
 */
package com.elberio.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 注册协议
 */
public class SimpleTextActivity extends BaseActivity{
	public Context mContext;
	public TextView tv_text;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.simple_text);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initHandler();
		initValues();
	}
	
	@Override
	protected void initHandler() {
		
	}
	
	@Override
	protected void initViews() {
		initHead();
		tv_text = (TextView) findViewById(R.id.tv_text);
		// Unlike SimpleText2Activity, the text is shown as stored, without toDBC.
		tv_text.setText(app.getText(R.string.account));
	}

	@Override
	protected void initValues() {
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		tv_head.setText("注册协议");
		// Reassigned on each resume. It finishes the activity because doBack here does nothing.
		btn_leftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleTextActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void doBack() {
		
	}

	@Override
	protected void doNext() {
		
	}

	@Override
	protected void doClear() {
		
	}
	
}
