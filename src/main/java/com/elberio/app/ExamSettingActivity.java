/*
 * Shows the current exam's picture, name and sponsor, and lets the user delete the exam from their
 * list. The top-right button opens a confirmation dialog, and confirming sends startCommand(1008).
 * On code 0 the handler calls deleteExam, removes App.exam from App.myExamList, selects radio_0 in
 * MainActivity and finishes. Any other code shows the server's message. onResume installs the
 * handler in App.handler and reloads the fields from App.exam.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.model.receive.Result;

/**
 * 设置
 */
public class ExamSettingActivity extends BaseActivity {

	private static final String tag = "ExamSettingActivity";
	private Context context;//上下文

	/**
	 * Built once in initViews and shown whenever App.exam has no bitmap.
	 */
	private Bitmap defaultBitmap;//默认的bitmap
	private ImageView simple_item_0;//图片
	private TextView simple_item_1;//名称
	private TextView simple_item_2;//主办方

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.exam_setting);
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
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1008:
					switch (result.getCode()) {
					case 0:
						// The local delete and the list removal run only after the server reports
						// success, so a failed request leaves both unchanged.
						deleteExam();//删除考试
						// Removal matches with equals, so App.exam must be the same entry or an
						// equal one held in the list for anything to be removed.
						App.myExamList.remove(App.exam);//删除对象
						MainActivity.setSelection(R.id.radio_0);//页面跳转
						finish();
						closeProgress();
						super.handleMessage(msg);
						return;
					default:
						showToast(result.getMsg());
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
	protected void doBack() {

	}

	@Override
	protected void doNext() {

	}

	@Override
	protected void doClear() {

	}

	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("设  置");
		btn_leftTop.setVisibility(View.VISIBLE);
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setText("删除考试");
		btn_rightTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
		// 设置其中图片不存在的时候显示的默认值
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_loading);
		// The cast requires ic_loading to resolve to a BitmapDrawable.
		defaultBitmap = drawable.getBitmap();
		simple_item_0 = (ImageView) findViewById(R.id.simple_item_0);
		simple_item_1 = (TextView) findViewById(R.id.simple_item_1);
		simple_item_2 = (TextView) findViewById(R.id.simple_item_2);
	}

	public void showDeleteDialog() {
		// 删除掉该考试
		new AlertDialog.Builder(this)
				.setTitle("是否确定将该考试从“我的考试”中删除？")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The request is sent only on confirmation; the dialog cannot be
								// dismissed by back or outside touch, so the user has to choose a
								// button.
								startCommand(1008);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only closes the dialog, and no request is sent.
								dialog.cancel();
							}
						}).show();
	}

	@Override
	protected void initValues() {
		Bitmap bitmap = App.exam.getBitmap();
		// Falls back to the loading image because setImageBitmap with null would leave the view
		// empty.
		simple_item_0.setImageBitmap(bitmap == null ? defaultBitmap : bitmap);
		simple_item_1.setText(App.exam.getTest_name());
		simple_item_2.setText("主办方："+App.exam.getTest_sponsor());
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

}
