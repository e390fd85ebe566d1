/*
 * Shows the about text from the string resources, passed through toDBC, under a fixed header with
 * a left button that closes the screen.
 */
package com.elberio.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于考试导航
 */
public class SimpleText2Activity extends BaseActivity{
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
		// The text is set once in onCreate, while the header and button setup in initValues is
		// repeated on each resume.
		String msg = app.getText(R.string.about).toString();
		tv_text.setText(toDBC(msg));
	}

	@Override
	protected void initValues() {
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		tv_head.setText("关于考试导航");
		// The left button finishes this activity directly, since doBack is empty.
		btn_leftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleText2Activity.this.finish();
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
