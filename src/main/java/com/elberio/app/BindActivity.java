/*
 * Shows the exam passed in the intent extra "exam" and lets the user bind an exam account to it or
 * delete the exam from their list. Binding runs command 1016 and deletion command 1008, both
 * through startCommand. The handler installed on every resume reads the reply from App.hash under
 * "result". On success, each path updates the local database and the in-memory exam state and then
 * finishes the screen.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.db.MyExamListHelper;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.Result;

/********************************************************************
 *	description: 绑定信息
 *******************************************************************/
public class BindActivity extends BaseActivity {
	/**
	 * The exam shown on screen, taken from the intent. Deletion and binding act on App.exam
	 * instead.
	 */
	private Exam instance;
	private ImageView simple_item_0;
	private TextView simple_item_1, simple_item_2, simple_item_3;
	private TextView tv_intro;
	private Button btn_ok;
	private EditText et_name , et_password;
	private final String tag = "BindActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind);
		// Reading the extra without a check means the intent must carry the "exam" parcelable.
		instance = (Exam) getIntent().getExtras().getParcelable("exam");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Installed on each resume because App.handler is one static field, so replies go to
		// whichever screen resumed last.
		initHandler();
		initValues();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(BindActivity.this) {
			
			@Override
			public void handleMessage(Message msg) {
				// The result is read before the switch on msg.what, so each handled command
				// expects the network thread to have stored it.
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
					case 1008:
						switch (result.getCode()) {
							case 0:
								// 删除本地“我的考试”中数据
								deleteExam();
								// 从内存中删除报考考试
								App.myExamList.remove(App.exam);
								// Runs after the local rows and the in-memory entry are removed,
								// so the main screen shows the first tab.
								MainActivity.setSelection(R.id.radio_0);
								finish();
								break;
							default:
								showToast(result.getMsg());
								break;
						}
						break;
					case 1016:
						switch (result.getCode()) {
							case 0:
								// Fills the Bind object from App.hash with the trimmed account
								// from the input field and marks it valid with "1". It then
								// attaches it to App.exam and saves that exam to the local table.
								Bind bind = (Bind) App.hash.get("bind");
								bind.setAccount(et_name.getText().toString().trim());
								bind.setValid("1");
								App.exam.setBind(bind);
								showToast("绑定成功！");
								// 将修改后的内容持久化到数据库
								MyExamListHelper mMyExamListHelper = new MyExamListHelper(BindActivity.this.context);
								mMyExamListHelper.update(App.exam);
								mMyExamListHelper.close();
								finish();
								break;
							// Code 6000 gets its own wrong-account-or-password message; any other
							// failure code shows the server's message.
							case 6000:
								showToast("帐号或密码错误，请检查后重新输入。");
								break;
							default:
								showToast(result.getMsg());
								break;
						}
						break;
					default:
						break;
				}
				// Runs for every message, so the progress dialog opened by startCommand always
				// closes.
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("报考帐号");
		// Both title buttons are used: left goes back and right, labelled for deleting the exam,
		// opens the delete confirmation.
		btn_leftTop.setVisibility(View.VISIBLE);
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setText("删除考试");
		btn_rightTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
		simple_item_0 = (ImageView) findViewById(R.id.simple_item_0);
		simple_item_1 = (TextView) findViewById(R.id.simple_item_1);
		simple_item_2 = (TextView) findViewById(R.id.simple_item_2);
		simple_item_3 = (TextView) findViewById(R.id.simple_item_3);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(onClickListener);
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_ok:
					doNext();
					break;
				default:
					break;
			}
		}
	};
	
	/***************************************
	 *  Delete exam from "my exams" list
	 ***************************************/
	protected void showDeleteDialog() {
		// Only the confirm button sends command 1008; the result is handled in the 1008 branch of
		// the handler.
		new AlertDialog.Builder(this)
		.setTitle("是否确定将该考试从“我的考试”中删除？")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startCommand(1008);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}
	
	@Override
	protected void initValues() {
		// Fills the header from the intent's exam: image, name, sponsor, description and account
		// notice.
		simple_item_0.setImageBitmap(instance.getBitmap());
		simple_item_1.setText(instance.getTest_name());
		simple_item_2.setText("主办方：" + instance.getTest_sponsor());
		simple_item_3.setText(instance.getEtx_id_desc());
		tv_intro.setText(instance.getAccount_notice());
	}
	
	@Override
	protected void doBack() {
		
	}
	
	@Override
	protected void doNext() {
		// Both fields are trimmed, so input made only of spaces counts as empty and shows the
		// warning toast.
		String userName = et_name.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if (userName.length() == 0 || password.length() == 0) {
			showToast("帐号和密码不能为空！");
		} else {
			// The account and password are set on App.user before command 1016 starts.
			App.user.setEtx_account(userName);
			App.user.setEtx_password(password);
			startCommand(1016);
		}
	}
	
	@Override
	protected void doClear() {
		
	}
}
