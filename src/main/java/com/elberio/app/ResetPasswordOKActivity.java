/*
 * Second step of a password reset: the user enters a verification code and a new password for the
 * username set by the previous screen, then command 1005 is started. The handler treats 1004 as a
 * resend of the code and 1005 as the reset itself; on a successful reset it blanks the stored
 * credentials, saves them and closes. CountDownButton runs a 60-count timer, after which the
 * resend button is re-enabled and wired to doReget. doReget disables the button again and restarts
 * the timer.
 */
package com.elberio.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elberio.model.receive.Result;
import com.elberio.view.CountDownButton;

/**
 * 输入密码重设
 *
 */
public class ResetPasswordOKActivity extends BaseActivity {
	private final String tag = "ResetPasswordOKActivity";
	
	private Context context;
	private TextView tv_name;
	private EditText et_vaidcode;
	private EditText et_password;
	private Button btn_next;
	private CountDownButton btn_reget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpasswordok);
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
				// Read once for every message, but only the 1004 and 1005 branches use it.
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				// 获取验证码
				case 1004:
					switch (result.getCode()) {
					// 成功
					case 0:
						showToast("验证码已发送，请注意查收！");
						closeProgress();
						super.handleMessage(msg);
						return;
					// 获取失败
					default:
						showToast(result.getMsg());
						closeProgress();
						super.handleMessage(msg);
						return;
					}
				// 密码重置
				case 1005:
					switch (result.getCode()) {
					// After a successful reset the username, password and cookie in App.user are
					// emptied, and that emptied user is saved.
					case 0:
						App.user.setUsername("");
						App.user.setPassword("");
						App.user.setAppcookie("");
						save(App.user);
						showToast("密码修改成功！");
						doCallback();
						closeProgress();
						super.handleMessage(msg);
						return;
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
		tv_head.setText("重设密码");
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setText("取消");
		btn_rightTop.setOnClickListener(onClickListener);
		btn_leftTop.setVisibility(View.GONE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		et_vaidcode = (EditText) findViewById(R.id.et_vaidcode);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(onClickListener);
		btn_reget = (CountDownButton) findViewById(R.id.btn_reget);
		btn_reget.setCount(60);
		btn_reget.setOnCountDownListener(new CountDownButton.OnCountDownListener() {
			@Override
			public void onTick() {
				
			}
			@Override
			public void onFinish() {
				btn_reget.setTextColor(Color.BLACK);
				btn_reget.setClickable(true);
				btn_reget.setEnabled(true);
				btn_reget.setBackgroundResource(R.drawable.bg_btn_restart);
				btn_reget.setText("重新获取验证码");
				btn_reget.setOnClickListener(onClickListener);
			}
		});
	}

	@Override
	protected void initValues() {
		// Runs on every resume, so the shown name follows whatever username App.user holds at that
		// time.
		tv_name.setText(App.user.getUsername());
	}
	
	private void doCallback() {
		finish();
	}

	@Override
	protected void doBack() {
		finish();
	}

	@Override
	protected void doNext() {
		String vaidcode = et_vaidcode.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// The code is only checked for being non-empty after trimming. The password must be 6 to
		// 12 characters, so 5 or 13 is rejected.
		if (vaidcode.length() == 0) {
			showToast("请输入验证码");
		} else if (password.length() < 6 || password.length() > 12) {
			showToast("请输入6-12位密码");
		} else {
			App.user.setVaidcode(vaidcode);
			App.user.setPassword(password);
			startCommand(1005);
		}
	}
	
	/**
	 * 重新获取验证码
	 */
	private void doReget() {
		if (checkNetwork()) {
			// The button is disabled and greyed before the new countdown starts. The code request
			// goes out only when checkNetwork returns true.
			btn_reget.setClickable(false);
			btn_reget.setEnabled(false);
			btn_reget.setBackgroundResource(R.drawable.bg_btn_more_enabled);
			btn_reget.setTextColor(App.res.getColor(R.color.gray));
			btn_reget.setCount(60);
			btn_reget.reStart();
			startCommand(1004);
		}else{
			showToast("网络异常，请检查网络连接!");
		}
	}

	@Override
	protected void doClear() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and finishes the screen.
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
			// 重设密码
			case R.id.btn_next:
				doNext();
				break;
			// 重新获取验证码
			case R.id.btn_reget:
				doReget();
				break;
			}
		}
	};

}
