/*
 * Lets the user pick an exam from a spinner, enter an account and password, and open the score
 * result screen. onCreate builds the views and, when checkNetwork passes, sends startCommand(1023)
 * before onResume installs this screen's handler in App.handler. That handler reads "result" and
 * "etxIds" from App.hash to fill the spinner. Each resume also reloads the exam header from
 * App.exam. doNext stores the account, password and chosen etx_id in App.user before starting
 * ExamScoreResultActivity.
 */
package com.elberio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elberio.model.receive.EtxIds;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

/**
 * 成绩查询
 */
public class ExamScoreActivity extends BaseActivity {
	//标识
	private final String tag = "ExamScoreActivity";
	//上下文
	private Context context;

	//图片
	private ImageView simple_item_0;
	//考试名称
	private TextView simple_item_1;
	//主办方
	private TextView simple_item_2;
	private TextView tv_intro;
	// 密码
	private EditText et_password;
	//学号
	private EditText et_account;
	//按钮
	private Button btn_ok;

	private Spinner spinner;//考试spinner

	/**
	 * Starts empty and is replaced by the list from App.hash on a successful 1023 reply; the
	 * spinner adapter is built over that replacement list.
	 */
	private ArrayList<EtxIds> etxIds = new ArrayList<EtxIds>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.exam_score);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// App.handler is shared by every screen, so it is set again on each resume; otherwise
		// replies after returning here would go to the handler another screen installed.
		initHandler();
		initValues();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Read for every message, but only dereferenced in the 1023 branch, where a null
				// result would throw on getCode.
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1023:
					switch (result.getCode()) {
					case 0:
						etxIds = (ArrayList<EtxIds>) App.hash.get("etxIds");
						// A success code with no list only logs and hides the progress, leaving
						// the spinner with whatever adapter it had.
						if (etxIds == null) {
							Log.i(tag, "Sorry,we made a big bug here.");
							closeProgress();
							return;
						}
						// ArrayAdapter with simple_spinner_item shows each EtxIds through its
						// toString.
						ArrayAdapter<EtxIds> adapter = new ArrayAdapter<EtxIds>(context,android.R.layout.simple_spinner_item, etxIds);
				        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        spinner.setAdapter(adapter);
						closeProgress();
						// Each branch hides the progress and calls the base handler before
						// returning, the same two steps as the shared tail below.
						super.handleMessage(msg);
						return;
					default:
						showToast(result.getMsg());
						closeProgress();
						super.handleMessage(msg);
						return;
					}
				default:
					break;
				}
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void initViews() {
		initHead();
		tv_head.setText("成绩查询");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);

		simple_item_0 = (ImageView) findViewById(R.id.simple_item_0);
		simple_item_1 = (TextView) findViewById(R.id.simple_item_1);
		simple_item_2 = (TextView) findViewById(R.id.simple_item_2);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(onClickListener);
		
		et_password = (EditText) findViewById(R.id.et_password);
		et_account = (EditText) findViewById(R.id.et_account);
		// With no bound account the field is cleared; otherwise it is prefilled in upper case.
		if (App.exam.getBind() == null) {
			et_account.setText("");
		} else {
			et_account.setText(App.exam.getBind().getAccount().toUpperCase());
		}

		spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setPrompt("请选择考试：");
		//设置赋值体
		View layout_content = findViewById(R.id.layout_content);
		View layout_error = findViewById(R.id.layout_error);
		//检测网络
		if (!checkNetwork()) {
			layout_content.setVisibility(View.GONE);
			layout_error.setVisibility(View.VISIBLE);
		} else {
			layout_content.setVisibility(View.VISIBLE);
			layout_error.setVisibility(View.GONE);
			startCommand(1023);
		}
	}

	@Override
	public void initValues() {
		simple_item_0.setImageBitmap(App.exam.getBitmap());
		simple_item_1.setText(App.exam.getTest_name());
		simple_item_2.setText("主办方："+App.exam.getTest_sponsor());
		tv_intro.setText(App.exam.getAccount_notice());
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				doNext();
				break;
			}
		}
	};

	@Override
	protected void doBack() {
	}

	@Override
	protected void doNext() {
		// Both values are trimmed, so input of only spaces counts as empty and gets the toast.
		String account = et_account.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		if (account.length() == 0 || password.length() == 0) {
			showToast("帐号和密码不能为空！");
		} else {
			EtxIds etxIds = (EtxIds) spinner.getSelectedItem();
			// The selection is null when the spinner has no items; that case and an empty etx_id
			// only write a log entry, with no message to the user.
			if(etxIds==null||etxIds.etx_id.length()==0){
				Log.i("tag", "sorry,the etxid is null.");
			}else{
				// App.user is set before startActivity, so the values are in place when the next
				// screen's onCreate sends its request.
				App.user.setEtx_account(account);
				App.user.setEtx_password(password);
				App.user.setEtx_id(etxIds.etx_id);
				Intent intent = new Intent();
				intent.setClass(context, ExamScoreResultActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void doClear() {
	}

}
