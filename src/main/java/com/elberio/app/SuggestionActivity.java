/*
 * Lets the user type feedback and send it as command 1011, then reports the outcome. The send
 * button checks the text, stores it on App.user and starts the command. The handler installed in
 * onResume reads the shared Result from App.hash and either closes the screen on success or shows
 * the server's message.
 */
package com.elberio.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.elberio.model.receive.Result;

public class SuggestionActivity extends BaseActivity{
	
	
	private EditText et_suggest;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		this.setContentView(R.layout.suggestion);
		this.initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.initHandler();
		this.initValues();
	}
	
	@Override
	protected void initHandler() {
		// Replaced on every resume, so replies posted to App.handler reach this screen while it is
		// in front.
		App.handler=new MyHandler(this){
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1011:
					Result result = (Result) App.hash.get("result");
					switch (result.getCode()) {
					// Code 0 means the feedback was accepted and the screen closes; any other code
					// keeps it open so the user can try again.
					case 0:
						SuggestionActivity.this.showToast("发送成功");
						SuggestionActivity.this.finish();
						SuggestionActivity.this.closeProgress();
						super.handleMessage(msg);
						return;
					default:
						SuggestionActivity.this.showToast(result.getMsg());
						SuggestionActivity.this.closeProgress();
						super.handleMessage(msg);
						return;
					}
				}
				SuggestionActivity.this.closeProgress();
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	protected void initViews() {
		this.initHead();
		
		et_suggest=(EditText) this.findViewById(R.id.et_suggest);
	}

	@Override
	protected void initValues() {
		this.btn_rightTop.setVisibility(View.VISIBLE);
		this.btn_rightTop.setText("发送");
		
		this.btn_leftTop.setVisibility(View.VISIBLE);
		this.tv_head.setText("意见反馈");
		
		this.btn_leftTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SuggestionActivity.this.finish();
			}
		});
		
		this.btn_rightTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content=SuggestionActivity.this.et_suggest.getText().toString();
				// Length is counted in Java chars: 1 to 1000 is sent, so 1000 characters pass and
				// 1001 are rejected with a toast; empty text is never sent.
				if(content.length()>0){
					if(content.length()>1000){
						SuggestionActivity.this.showToast("反馈在1000个字符内，可以包含特殊字符。支持回车键换行。");
						return;
					}
					App.user.setContent(content);
					SuggestionActivity.this.startCommand(1011);
				}else{
					SuggestionActivity.this.showToast("请输入反馈内容");
				}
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
