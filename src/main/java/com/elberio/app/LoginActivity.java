/*
 * Phone-number login screen: doNext validates the two fields, copies them into the shared App.user
 * and issues command 1001 through startCommand. The handler installed in onResume then reacts to
 * the result. On success it finishes the splash screen, opens MainActivity and saves the user
 * taken from App.hash. On failure it blanks the stored credentials and toasts the server message.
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

public class LoginActivity extends BaseActivity {

	private final String tag = "LoginActivity";

	private Context context;
	private EditText et_name;
	private EditText et_password;
	private Button btn_login;
	private TextView tv_forget;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		context = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.curPage = this.tag;
		// Re-installed on every resume because App.handler is one shared slot that each screen
		// overwrites in its own onResume.
		initHandler();
		initValues();
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.curPage = "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 消息处理
	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			public void handleMessage(Message msg) {
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1001:
					switch (result.getCode()) {
					case 0:
						doCallback();
						User user = (User) App.hash.get("user");
						save(user);
						closeProgress();
						super.handleMessage(msg);
						return;
					default:
						// Blanking all three fields means the splash countdown check, which needs
						// all three non-empty, will not start an automatic login with this
						// App.user.
						App.user.setUsername("");
						App.user.setPassword("");
						App.user.setAppcookie("");
						save(App.user);//清空密码，等下次登陆成功后再保存新密码
						LoginActivity.this.showToast(result.getMsg());
						closeProgress();
						super.handleMessage(msg);
						return;
					}
				}
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("登录");
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setText("取消");
		btn_rightTop.setOnClickListener(onClickListener);

		btn_leftTop.setVisibility(View.GONE);

		et_name = (EditText) this.findViewById(R.id.et_name);
		et_password = (EditText) this.findViewById(R.id.et_password);
		btn_login = (Button) this.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(onClickListener);
		tv_forget = (TextView) this.findViewById(R.id.tv_forget);
		tv_forget.setOnClickListener(onClickListener);
	}

	@Override
	protected void initValues() {
	}

	/**
	 * 登录成功后回调
	 */
	private void doCallback() {
		// Finishes the splash through the static context LogoActivity stores in its onCreate, so
		// it does not stay beneath MainActivity.
		Activity a = (Activity)LogoActivity.context;
		a.finish();
		Intent intent = new Intent();
		intent.setClass(context,MainActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	// 按钮监听
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_rightTop:
				doBack();
				break;
			case R.id.btn_login:
				doNext();
				break;
			case R.id.tv_forget:
				Intent intent = new Intent();
				intent.setClass(context, ResetPasswordActivity.class);
				startActivity(intent);
				// The login screen is finished, so leaving the reset screen does not come back
				// here.
				finish();
				break;
			default:
				break;
			}
		}
	};


	@Override
	protected void doBack() {
		finish();
	}

	@Override
	protected void doNext() {
		// Checks stop at the first failure: empty number, length other than 11, then a trimmed
		// password outside 6–12 characters; e.g. "  abc123  " trims to 6 characters and passes.
		String tel = et_name.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if(tel.length() == 0){
			showToast("请填写11位手机号码");
			return;
		}else if(tel.length() != 11){
			showToast("手机号码不合法");
			return;
		}else if(password.length() < 6 || password.length() >12){
			showToast("请输入6-12位密码");
			return;
		}else{
			App.user.setUsername(et_name.getText().toString().trim());
			App.user.setPassword(et_password.getText().toString().trim());
			startCommand(1001);
		}
	}

	@Override
	protected void doClear() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and behaves like the header's cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
