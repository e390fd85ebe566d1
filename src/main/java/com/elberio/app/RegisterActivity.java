/*
 * Collects a phone number and password, checks them locally, stores them in App.user and starts
 * command 1003. The handler installed in initHandler reads the outcome from App.hash. On code 0 it
 * copies the returned user into App.user, saves it, closes LogoActivity and opens MainActivity;
 * otherwise it shows the returned message. Because initHandler runs in onResume, App.handler
 * points at this activity's handler whenever it is in the foreground.
 */
package com.elberio.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elberio.model.receive.Result;
import com.elberio.model.receive.User;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
	private final String tag = "RegisterActivity";
	
	public Context context;
	private EditText et_name;
	private EditText et_password;
	private Button btn_next;
	private TextView tv_xieyi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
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
				// 注册
				case 1003:
					// Every result code other than 0 is treated as a failure and shows the
					// server's message.
					result = (Result) App.hash.get("result");
					switch (result.getCode()) {
					// 成功
					case 0:
						User user = (User) App.hash.get("user");
						App.user.setUsername(user.username);
						App.user.setPassword(user.password);
						App.user.setAppcookie(user.appcookie);
						// 将返回的用户信息更新到App类的user对象并保存
						save(user);
						doCallback();
						closeProgress();
						super.handleMessage(msg);
						return;
					// 注册验证失败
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
		tv_head.setText("注册");
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setText("取消");
		btn_rightTop.setOnClickListener(onClickListener);
		btn_leftTop.setVisibility(View.GONE);
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(onClickListener);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		tv_xieyi.setOnClickListener(onClickListener);
	}

	@Override
	protected void initValues() {

	}

	// 回调LogoActivity，关闭掉，启动MainActivity
	private void doCallback() {
		// LogoActivity.context may be null, and only a non-null one is finished; MainActivity is
		// started either way and this screen closes.
		Activity logo = (Activity) LogoActivity.context;
		if (logo != null) {
			logo.finish();
		}
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void doBack() {
		finish();
	}

	@Override
	protected void doNext() {
		// Both fields are trimmed first, then the checks run in order. For example, "1380013800"
		// (10 digits) gives the invalid-number toast, and a valid number with a 5- or 13-character
		// password gives the 6-12 toast. Only input passing all three checks reaches startCommand.
		String phone = et_name.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if (phone.length() == 0) {
			showToast("请填写11位手机号码");
		} else if (phone.length() != 11) {
			showToast("手机号码不合法");
		} else if (password.length() < 6 || password.length() > 12) {
			showToast("请输入6-12位密码");
		} else {
			App.user.setUsername(phone);
			App.user.setPassword(password);
			startCommand(1003);
		}
	}

	@Override
	protected void doClear() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed to doBack, which finishes this screen.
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
			case R.id.tv_xieyi:
				Intent i = new Intent();
				i.setClass(context, SimpleTextActivity.class);
				startActivity(i);
				break;
			// 取消
			case R.id.btn_rightTop:
				doBack();
				break;
			// 注册
			case R.id.btn_next:
				doNext();
				break;
			}
		}
	};

}
