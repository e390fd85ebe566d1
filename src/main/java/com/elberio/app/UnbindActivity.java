/*
 * Shows one exam's details and the exam account bound to it, and offers two confirmed actions:
 * deleting the exam from the user's list (command 1008) and unbinding the account (command 1017).
 * The Exam and Bind come from the starting intent. Both actions go through startCommand and end in
 * the handler installed on each resume, which reads the shared Result from App.hash. On success
 * each updates shared state in App, unbinding also drops the exam's cached tickets, and the screen
 * closes.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.db.TicketListHelper;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.Result;

public class UnbindActivity extends BaseActivity{

	private final String tag = "UnbindActivity";
	/**
	 * Exam passed in under "exam"; it is used only for display in initValues, while the handler
	 * updates App.exam.
	 */
	private Exam instance;
	/**
	 * Bind passed in under "bind"; it supplies the account and name shown on screen.
	 */
	private Bind bind;
	
	private ImageView simple_item_0;
	private TextView simple_item_1;
	private TextView simple_item_2;
	private TextView simple_item_3;
	private TextView tv_intro;
	private Button btn_ok;
	
	private TextView tv_name;
	private TextView tv_account;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.un_bind);
		this.instance = (Exam) this.getIntent().getExtras()
				.getParcelable("exam");
		this.bind = (Bind) this.getIntent().getExtras()
				.getParcelable("bind");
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
		App.handler = new MyHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				// Fetched before the switch, so it is read for every message, whatever its code.
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1008: // 删除考试
					switch (result.getCode()) {
					case 0:
						// On success the exam is removed through deleteExam and from the in-memory
						// App.myExamList, and the main screen is switched to its first tab before
						// this one closes.
						UnbindActivity.this.deleteExam();
						App.myExamList.remove(App.exam);
						MainActivity.setSelection(R.id.radio_0);
						UnbindActivity.this.finish();
						UnbindActivity.this.closeProgress();
						super.handleMessage(msg);
						return;
					default:
						UnbindActivity.this.showToast(result.getMsg());
						UnbindActivity.this.closeProgress();
						super.handleMessage(msg);
						return;
					}
					
				case 1017: // 解除绑定报考帐号
					switch (result.getCode()) {
					case 0:
						// A new local Bind with empty fields and valid set to "0" replaces
						// App.exam's binding; this activity's bind field is left as it was.
						Bind bind = new Bind();
						bind.setCid("");
						bind.setName("");
						bind.setAccount("");
						bind.setValid("0");
						App.exam.setBind(bind);
						UnbindActivity.this.showToast("解除绑定成功!");
						// Cached tickets for the exam are dropped from App.hash (the key is the
						// exam code plus "tickets") and from the TicketListHelper store, which is
						// closed right after.
						App.hash.remove(App.exam.getEtx_code()+"tickets");
						TicketListHelper helper = new TicketListHelper(UnbindActivity.this.context);
						helper.clear(App.exam.getEtx_code());
						helper.close();
						UnbindActivity.this.finish();
						UnbindActivity.this.closeProgress();
						super.handleMessage(msg);
						return;
					default:
						UnbindActivity.this.showToast(result.getMsg());
						UnbindActivity.this.closeProgress();
						super.handleMessage(msg);
						return;
					}
				}
				UnbindActivity.this.closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void initViews() {
		this.initHead();
		this.tv_head.setText("报考帐号");
		this.btn_leftTop.setVisibility(View.VISIBLE);
		
		this.btn_rightTop.setVisibility(View.VISIBLE);
		this.btn_rightTop.setText("删除考试");
		this.btn_rightTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnbindActivity.this.showDeleteDialog();
			}
		});
		
		simple_item_0 = (ImageView) findViewById(R.id.simple_item_0);
		simple_item_1 = (TextView) findViewById(R.id.simple_item_1);
		simple_item_2 = (TextView) findViewById(R.id.simple_item_2);
		simple_item_3 = (TextView) findViewById(R.id.simple_item_3);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// onClickListener is a field set during construction, so it already exists when initViews
		// runs from onCreate.
		btn_ok.setOnClickListener(onClickListener);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_account = (TextView) findViewById(R.id.tv_account);
	}

	public void showDeleteDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// The dialog is not cancelable, so it closes only through one of its two buttons, and only
		// the positive one starts the delete command.
		builder.setTitle("是否确定将该考试从“我的考试”中删除？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UnbindActivity.this.startCommand(1008);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	public void initValues() {
		this.simple_item_0.setImageBitmap(this.instance.getBitmap());
		this.simple_item_1.setText(this.instance.getTest_name());
		this.simple_item_2.setText("主办方：" + this.instance.getTest_sponsor());
		this.simple_item_3.setText(this.instance.getEtx_id_desc());
		// The account is shown upper-cased and doNext sends this displayed text, so an account
		// bound as "ab12" is sent as "AB12".
		this.tv_account.setText(this.bind.getAccount().toUpperCase());
		this.tv_name.setText(this.bind.getName());
		this.tv_intro.setText(this.instance.getAccount_notice());
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				showUnbindDialog();
				break;
			}
		}
	};
	
	private void showUnbindDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否确认解除绑定报考帐号？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UnbindActivity.this.doNext();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}
	
	@Override
	protected void doBack() {

	}

	@Override
	protected void doNext() {
		// Reached only from the unbind dialog's positive button; the account is put on App.user
		// before command 1017 starts.
		App.user.setEtx_account(this.tv_account.getText().toString());
		this.startCommand(1017);
	}

	@Override
	protected void doClear() {

	}
	
}
