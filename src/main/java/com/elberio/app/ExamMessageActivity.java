/*
 * Shows the registration details of App.exam: the description, account and name in a header, plus
 * one row per subject fetched with command 1021. initViews, called from onCreate, starts the
 * command only when the network is available and otherwise shows the error layout. onResume
 * installs the handler. For message 1021, the handler reads "result" and "subjects" from App.hash
 * and rebuilds the row layout with sizes chosen by screen width. It then writes a tip naming every
 * subject whose status is 0.
 */
package com.elberio.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberio.model.receive.Result;
import com.elberio.model.receive.Subject;

import java.util.ArrayList;

public class ExamMessageActivity extends BaseActivity {

	private final String tag = "ExamMessageActivity";
	/**
	 * Set in onCreate and used to build each row's views inside the handler.
	 */
	private Context context;
	/**
	 * Shared by every row and divider added to layout, giving each one full width and wrapped
	 * height.
	 */
	private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout layout;
	private TextView tv_name, tv_account, emptyView, tv_tips, simple_item_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = ExamMessageActivity.this;
		setContentView(R.layout.exam_message);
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
		App.handler = new MyHandler(ExamMessageActivity.this) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1021:
					Result _result = (Result) App.hash.get("result");
					switch (_result.getCode()) {
					case 0:
						// Clearing first keeps repeated replies from stacking duplicate rows.
						layout.removeAllViews();
						LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						WindowManager wm = getWindowManager();
						Display dm = wm.getDefaultDisplay();
						int size_big;
						int size_small;
						LinearLayout.LayoutParams pp;
						// The screen width in pixels chooses the sizes. Below 480 gives a
						// 150-pixel subject column, margins of 5 and text sizes 16/14. From 480 to
						// 720 gives 230 with 22/18, and above 720 gives 300 with 30/26; the last
						// two use vertical margins of 10. A width of exactly 720 takes the 230
						// branch.
						if (dm.getWidth() < 480) {
							p.bottomMargin = 5;
							p.topMargin = 5;
							p.leftMargin = 5;
							p.rightMargin = 5;
							pp = new LinearLayout.LayoutParams(150,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							pp.bottomMargin = 5;
							pp.topMargin = 5;
							pp.leftMargin = 5;
							pp.rightMargin = 0;
							size_big = 16;
							size_small = 14;
						} else {
							p.bottomMargin = 10;
							p.topMargin = 10;
							p.leftMargin = 5;
							p.rightMargin = 5;
							if (dm.getWidth() > 720) {
								pp = new LinearLayout.LayoutParams(300,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								size_big = 30;
								size_small = 26;
							} else {
								pp = new LinearLayout.LayoutParams(230,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								size_big = 22;
								size_small = 18;
							}
							pp.bottomMargin = 10;
							pp.topMargin = 10;
							pp.leftMargin = 5;
							pp.rightMargin = 5;
						}
						// When no subject list is stored, the handler logs, closes progress and
						// returns without calling super.handleMessage.
						ArrayList<Subject> subjects = (ArrayList<Subject>) App.hash
								.get("subjects");
						if (subjects == null) {
							Log.i(tag, "Sorry,we made a big bug here.");
							closeProgress();
							return;
						}
						StringBuffer sb = new StringBuffer();
						boolean flag = false;
						for (int i = 0; i < subjects.size(); i++) {
							Subject instance = subjects.get(i);
							// The status string must parse as an int. Status 0 turns the price and
							// status red and adds the subject to the tip.
							final int status = Integer.parseInt(instance
									.getStatus());
							LinearLayout linearLayout = new LinearLayout(context);

							TextView tv_Qk = new TextView(context);
							// The subject and its location form two lines in the fixed-width
							// column pp, using the big and small sizes chosen above.
							tv_Qk.setText(highlight(instance.getSubject()
									+ "\n" + instance.getLocation(),
									App.res.getColor(R.color.black), App.res
											.getColor(R.color.gray_dark),
									size_big, size_small));
							linearLayout.addView(tv_Qk, pp);

							TextView tv_Price = new TextView(context);
							tv_Price.setText("￥" + instance.getPrice());
							tv_Price.setTextColor(status == 0 ? App.res
									.getColor(R.color.red) : App.res
									.getColor(R.color.black));
							tv_Price.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									14.0f);
							// p is one object reused by the price and status views of every row.
							// Weight 1 lets them split the width left after pp, and the gravity
							// set below also carries over to later price views.
							p.weight = 1;
							linearLayout.addView(tv_Price, p);

							if (status == 0) {
								// Each name is prefixed with "、", and substring(1) later drops the
								// first one. For subjects A (0), B (1) and C (0), sb is "、A、C" and
								// the tip names "A、C".
								sb.append("、" + instance.getSubject());
								flag = true;
							}
							TextView tv_Status = new TextView(context);
							tv_Status.setText(status == 0 ? "未付款" : "已付款");
							tv_Status.setTextColor(status == 0 ? App.res
									.getColor(R.color.red) : App.res
									.getColor(R.color.black));
							tv_Status.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									14.0f);
							p.weight = 1;
							p.gravity = Gravity.CENTER_VERTICAL;
							linearLayout.addView(tv_Status, p);

							View divider = new View(context);
							divider.setBackgroundResource(R.drawable.line);

							layout.addView(linearLayout, params);
							// A divider goes between rows but not after the last one.
							if (i != (subjects.size() - 1))
								layout.addView(divider, params);
						}
						// An empty list shows emptyView and hides the tip.
						if (subjects.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
							tv_tips.setVisibility(View.GONE);
							closeProgress();
							super.handleMessage(msg);
							return;
						} else {
							emptyView.setVisibility(View.GONE);
							tv_tips.setVisibility(View.VISIBLE);
						}
						if (flag == true) {
							tv_tips.setText("您报考的"
									+ sb.substring(1).toString()
									+ "还未付款，请尽快缴费以免错过考试。");
						} else {
							tv_tips.setText("");
						}
						closeProgress();
						super.handleMessage(msg);
						return;
					default:
						showToast(_result.getMsg());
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
	public void initViews() {
		initHead();
		tv_head.setText("报考信息");
		btn_rightTop.setVisibility(View.GONE);

		btn_leftTop.setVisibility(View.VISIBLE);

		simple_item_3 = (TextView) findViewById(R.id.simple_item_3);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		layout = (LinearLayout) findViewById(R.id.layout);
		emptyView = (TextView) findViewById(R.id.emptyView);
		
		View layout_content = findViewById(R.id.layout_content);
		View layout_error = findViewById(R.id.layout_error);
		// When offline, the content is hidden and no request is sent.
		if (!checkNetwork()) {
			layout_content.setVisibility(View.GONE);
			layout_error.setVisibility(View.VISIBLE);
		} else {
			layout_content.setVisibility(View.VISIBLE);
			layout_error.setVisibility(View.GONE);
			startCommand(1021);
		}
	}

	@Override
	public void initValues() {
		// Requires App.exam to hold a non-null Bind. The account is shown in upper case.
		simple_item_3.setText(App.exam.getEtx_id_desc());
		tv_account.setText(App.exam.getBind().getAccount().toUpperCase());
		tv_name.setText(App.exam.getBind().getName());
	}

	/**
	 * These BaseActivity hooks are left empty on this screen.
	 */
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
