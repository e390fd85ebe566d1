/*
 * Screen where a user submits the verification code sent for registration, with a button to
 * request a new code once a countdown set to 60 has ended. Submitting stores the code on App.user
 * and starts command 1003; requesting a code restarts the countdown and starts command 1002. The
 * handler installed on each resume shows the outcome, and after a successful submit it copies the
 * returned user into App.user, saves it and opens the main screen. Cancel in the header and the
 * back key both just finish this screen.
 */
package com.elberio.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elberio.model.receive.Result;
import com.elberio.model.receive.User;
import com.elberio.view.CountDownButton;

public class VaidcodeActivity extends BaseActivity{
	
	private final String tag="VaidcodeActivity";
	
	private TextView tv_name;
	private EditText et_vaidcode;
	private Button btn_next;
	private CountDownButton btn_reget;
	
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vaidcode);
		this.context=this;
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
		App.handler=new MyHandler(this){
			@Override
			public void handleMessage(Message msg) {
				// Fetched once for both commands; every branch ends with break, so the progress
				// indicator below is closed after every message.
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1002:
					switch (result.getCode()) {
					case 0:	// 获取注册验证码
						VaidcodeActivity.this.showToast("验证码已发送，请注意查收！");
						break;
					default:
						VaidcodeActivity.this.showToast(result.getMsg());
						break;
					}
					break;
					
				case 1003:
					switch (result.getCode()) {
					case 0:
						// The User stored under "user" supplies the name, password and cookie
						// copied onto the shared App.user before it is saved and the next screen
						// opens.
						User user = (User) App.hash.get("user");
						App.user.setUsername(user.username);
						App.user.setPassword(user.password);
						App.user.setAppcookie(user.appcookie);
						VaidcodeActivity.this.save(user);
						VaidcodeActivity.this.doCallback();
						break;
					case 4006:	// 注册失败验证码错误
						VaidcodeActivity.this.showToast("注册失败验证码错误");
						break;
					default:
						VaidcodeActivity.this.showToast(result.getMsg());
						break;
					}
					break;
				}
				VaidcodeActivity.this.closeProgress();
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	protected void initViews() {
		this.initHead();
		this.tv_head.setText("提交验证码");
		this.btn_rightTop.setVisibility(View.VISIBLE);
		this.btn_rightTop.setText("取消");
		this.btn_rightTop.setOnClickListener(this.onClickListener);
		this.btn_leftTop.setVisibility(View.GONE);
		this.tv_name=(TextView) this.findViewById(R.id.tv_name);
		this.et_vaidcode=(EditText) this.findViewById(R.id.et_vaidcode);
		this.btn_next=(Button) this.findViewById(R.id.btn_next);
		this.btn_next.setOnClickListener(this.onClickListener);
		this.btn_reget=(CountDownButton) this.findViewById(R.id.btn_reget);
		// btn_reget gets this screen's click listener only in onFinish below, so the resend action
		// is wired up once a countdown has ended.
		this.btn_reget.setCount(60);
		this.btn_reget.setOnCountDownListener(new CountDownButton.OnCountDownListener() {
			
			@Override
			public void onTick() {
				
			}
			
			@Override
			public void onFinish() {
				Log.i("tag", "onFinish");
				VaidcodeActivity.this.btn_reget.setTextColor(Color.BLACK);
				VaidcodeActivity.this.btn_reget.setClickable(true);
				VaidcodeActivity.this.btn_reget.setEnabled(true);
				VaidcodeActivity.this.btn_reget.setText("重新获取验证码");
				VaidcodeActivity.this.btn_reget.setBackgroundResource(R.drawable.bg_btn_restart);
				VaidcodeActivity.this.btn_reget.setOnClickListener(VaidcodeActivity.this.onClickListener);
			}
		});
	}
	
	@Override
	protected void initValues() {
		this.tv_name.setText(App.user.getUsername());
	}
	
	@Override
	protected void doBack() {
		this.finish();
	}
	
	private void doCallback() {
		// LogoActivity.context is a static reference; when it is set, that activity is finished so
		// it is not left under MainActivity in the back stack.
		Activity laActivity=(Activity)(LogoActivity.context);
		if(laActivity!=null)laActivity.finish();
		Intent intent=new Intent();
		intent.setClass(this.context, MainActivity.class);
		this.startActivity(intent);
		this.finish();
	}


	@Override
	protected void doNext() {
		// Surrounding spaces are trimmed, so "  1234 " is sent as "1234" and input of only spaces
		// counts as empty.
		String vaidcode=this.et_vaidcode.getText().toString().trim();
		if(vaidcode.length()==0){this.showToast("请输入验证码");return;}
		App.user.setVaidcode(vaidcode);
		this.startCommand(1003);
	}
	@Override
	protected void doClear() {
		
	}
	
	private void doReget() {
		// Without a network the button stays as it is and no command starts; otherwise it is
		// disabled and greyed until the restarted countdown's onFinish enables it again.
		if (this.checkNetwork()) {
			this.btn_reget.setClickable(false);
			this.btn_reget.setEnabled(false);
			this.btn_reget.setTextColor(App.res.getColor(R.color.gray));
			this.btn_reget.setBackgroundResource(R.drawable.bg_btn_more_enabled);
			this.btn_reget.setCount(60);
			this.btn_reget.reStart();
			this.startCommand(1002);
		} else {
			this.showToast("网络异常，请检查网络连接!");
		}
	}
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_rightTop:
				VaidcodeActivity.this.doBack();
				break;
			case R.id.btn_next:
				VaidcodeActivity.this.doNext();
				break;
			case R.id.btn_reget:
				VaidcodeActivity.this.doReget();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed (true) and routed to doBack, which just finishes; other keys keep the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.doBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
		
}
