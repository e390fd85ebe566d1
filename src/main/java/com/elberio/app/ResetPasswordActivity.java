/*
 * First step of a password reset: takes an 11-character phone number, stores it as App.user's
 * username and starts command 1004. On result code 0 the handler opens ResetPasswordOKActivity,
 * which displays that stored username, and closes this screen; any other code shows the returned
 * message. initHandler runs in onResume, so the handler is reinstalled whenever this screen
 * returns to the foreground.
 */
package com.elberio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elberio.model.receive.Result;

/**
 * 请求密码重设
 *
 */
public class ResetPasswordActivity extends BaseActivity {
	private final String tag = "ResetPasswordActivity";
	
	private Context context;
	private EditText et_phone;
	private Button btn_next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		context = this;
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
		// 执行完命令以后的Handler
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Result result;
				switch (msg.what) {
				// 请求密码重设
				case 1004:
					result = (Result) App.hash.get("result");
					// Only code 0 counts as success. Each other code shows the message returned in
					// the Result.
					switch (result.getCode()) {
					// 成功
					case 0:
						doCallback();
						closeProgress();
						super.handleMessage(msg);
						return;
					// 请求失败
					default:
						showToast(result.getMsg());
						closeProgress();
						super.handleMessage(msg);
						return;
					}
					// 什么都没执行
				default:
					break;
				}
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("请求密码重设 ");
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setText("取消");
		btn_rightTop.setOnClickListener(onClickListener);
		btn_leftTop.setVisibility(View.GONE);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(onClickListener);
	}

	@Override
	protected void initValues() {
		
	}
	
	private void doCallback(){
		Intent intent = new Intent();
		intent.setClass(context, ResetPasswordOKActivity.class);
		// finish() right after startActivity removes this screen, so backing out of the next step
		// does not return here.
		startActivity(intent);finish();
	}

	@Override
	protected void doBack() {
		finish();
	}

	@Override
	protected void doNext() {
		String phone = et_phone.getText().toString().trim();
		// Only the length is checked after trimming. Empty input and any length other than 11 get
		// separate toasts.
		if (phone.length() == 0) {
			showToast("请填写11位手机号码");
		} else if (phone.length() != 11) {
			showToast("手机号码不合法");
		} else {
			// ResetPasswordOKActivity shows this username when it resumes, so it must be stored
			// before the command starts.
			App.user.setUsername(phone);
			startCommand(1004);
		}
	}

	@Override
	protected void doClear() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/** onClick点击事件 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// 取消
			case R.id.btn_rightTop:
				doBack();
				break;
			// 下一步
			case R.id.btn_next:
				doNext();
				break;
			}
		}
	};

}
