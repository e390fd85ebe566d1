/*
 * Shows one exam, taken from the "exam" intent extra, and lets the user read its pages or add it
 * to their list. Two radio buttons load the exam's intro URL or date URL into a WebView. A missing
 * network, a non-network URL or a load error shows the error layout instead. The top-right button
 * either opens the exam, when its etx code already appears in App.myExamList, or asks to add it.
 * Adding starts command 1006. The reply reaches the handler installed in onResume, which chooses a
 * current date, stores the exam through MyExamListHelper, puts it first in App.myExamList and
 * switches screens.
 */
package com.elberio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elberio.db.MyExamListHelper;
import com.elberio.model.receive.AddExam;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.ExamDate;
import com.elberio.model.receive.Result;
import com.elberio.util.BitmapUtil;

import java.util.ArrayList;

public class ExamIntroActivity extends BaseActivity {

	private final String tag = "ExamIntroActivity";
	private ImageView simple_item_0;
	private TextView simple_item_1, simple_item_2;
	private RadioButton btn_0, btn_1;
	private WebView webView;
	private Exam instance;
	private LinearLayout layout_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examintro);
		// Every later step reads instance, so the intent must carry a Parcelable Exam under
		// "exam".
		instance = (Exam) getIntent().getExtras().getParcelable("exam");
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// App.handler is one shared static, so it is reinstalled on every resume to route command
		// replies to this screen again.
		initHandler();
		initValues();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(ExamIntroActivity.this) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1006:
					// Code 0 means the add succeeded; any other code only shows the result's
					// message as a toast.
					Result _result = (Result) App.hash.get("result");
					switch (_result.getCode()) {
					case 0:
						AddExam addExam = (AddExam) App.hash.get("addExam");
						// The newly added exam gets a Bind whose four fields are empty strings
						// before it is stored.
						Bind bind = new Bind();
						bind.setAccount("");
						bind.setCid("");
						bind.setName("");
						bind.setValid("");
						instance.setBind(bind);
						ArrayList<ExamDate> test_time = addExam.getTest_time();
						// The date is chosen before the insert, so the stored record carries the
						// chosen begin, end and description.
						doComputerExamDates(test_time);
						MyExamListHelper myExamListHelper = new MyExamListHelper(
								context);
						myExamListHelper.insert(instance, App.user);
						myExamListHelper.close();
						// After the insert, the exam's date list is replaced by a single ExamDate
						// that copies the chosen begin, end and description.
						ArrayList<ExamDate> newDates = new ArrayList<ExamDate>();
						ExamDate newDate = new ExamDate();
						newDate.setTest_time_begin(instance
								.getTest_time_begin());
						newDate.setTest_time_end(instance.getTest_time_end());
						newDate.setDescription(instance.getDescription());
						newDates.add(newDate);
						instance.setExamDates(newDates);

						Bitmap bmp = BitmapUtil.getBitmapWithoutOptions(
								instance.getLogo_url(), context);
						instance.setBitmap(bmp == null ? getDefaultBitmap()
								: bmp);
						App.isChanded = true;
						// Index 0 is used and App.exam points at it, so changeToButtonsActivity
						// opens the exam just added.
						App.myExamList.add(0, instance);
						App.exam = App.myExamList.get(0);
						changeToButtonsActivity();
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
				// Messages other than 1006 only close the progress indicator.
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Picks the ExamDate that describes the exam now by comparing the current time in seconds with
	 * begin and end values parsed as longs. A non-numeric value throws. A null or empty list, or
	 * any entry with a begin or end of "0", marks the exam with Integer.MAX_VALUE dates and empty
	 * times. Otherwise the list is read in order: before the first begin gives the first entry,
	 * and after the last end gives the last entry. Example with [100,200],[300,400] and now 250:
	 * entry 0 neither contains nor follows 250, so entry 1 is chosen because 250 < 300. If now
	 * equals 400 exactly, no branch matches and the fields stay as they were.
	 */
	private void doComputerExamDates(ArrayList<ExamDate> test_time) {
		if (test_time == null || test_time.size() == 0) {
			instance.setDates(Integer.MAX_VALUE);
			instance.setDescription("待定");
			instance.setTest_time_begin("");
			instance.setTest_time_end("");
			return;
		}
		for (int i = 0; i < test_time.size(); i++) {
			ExamDate date = test_time.get(i);
			if (date.getTest_time_begin().equals("0")
					|| date.getTest_time_end().equals("0")) {
				instance.setDates(Integer.MAX_VALUE);
				instance.setDescription("待定");
				instance.setTest_time_begin("");
				instance.setTest_time_end("");
				return;
			}
		}
		long now = System.currentTimeMillis() / 1000;
		long examTimeBegin = Long.parseLong(test_time.get(0)
				.getTest_time_begin());
		if (now < examTimeBegin) {
			instance.setDescription(test_time.get(0).getDescription());
			instance.setTest_time_begin(test_time.get(0).getTest_time_begin());
			instance.setTest_time_end(test_time.get(0).getTest_time_end());
			return;
		}
		long examTimeEnd = Long.parseLong(test_time
				.get(test_time.size() - 1).getTest_time_end());
		if (now > examTimeEnd) {
			instance.setDescription(test_time.get(test_time.size() - 1).getDescription());
			instance.setTest_time_begin(test_time.get(test_time.size() - 1).getTest_time_begin());
			instance.setTest_time_end(test_time.get(test_time.size() - 1).getTest_time_end());
			return;
		}
		for (int i = 0; i < test_time.size(); i++) {
			ExamDate examDate = test_time.get(i);
			long testTimeBegin = Long.parseLong(examDate.getTest_time_begin());
			examTimeEnd = Long.parseLong(examDate.getTest_time_end());
			if (now > testTimeBegin && now < examTimeEnd) {
				instance.setDescription(examDate.getDescription());
				instance.setTest_time_begin(String.valueOf(testTimeBegin));
				instance.setTest_time_end(String.valueOf(examTimeEnd));
				return;
			}
			if (now < testTimeBegin) {
				instance.setDescription(examDate.getDescription());
				instance.setTest_time_begin(String.valueOf(testTimeBegin));
				instance.setTest_time_end(String.valueOf(examTimeEnd));
				return;
			}
		}
	}

	@Override
	public void initViews() {
		initHead();
		tv_head.setText("考试介绍");
		btn_rightTop.setText("添加考试");
		btn_rightTop.setOnClickListener(onClickListener);

		btn_leftTop.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webView);
		layout_error = (LinearLayout) findViewById(R.id.layout_error);

		simple_item_0 = (ImageView) findViewById(R.id.simple_item_0);
		simple_item_1 = (TextView) findViewById(R.id.simple_item_1);
		simple_item_2 = (TextView) findViewById(R.id.simple_item_2);
		Bitmap bmp = getDefaultBitmap();
		Bitmap activityLogoBitmap = BitmapUtil.getBitmap(instance.getLogo_url(), context);
		simple_item_0.setImageBitmap(activityLogoBitmap == null ? bmp : activityLogoBitmap);
		simple_item_1.setText(instance.getTest_name());
		simple_item_2.setText("主办方 ： " + instance.getTest_sponsor());

		// The label set here is the text onClickListener compares against to choose between
		// opening and adding.
		for (int i = 0; i < App.myExamList.size(); i++) {
			if (App.myExamList.get(i).getEtx_code()
					.equals(instance.getEtx_code())) {
				btn_rightTop.setText("进入考试");
				App.exam = App.myExamList.get(i);
				break;
			}
		}

		btn_0 = (RadioButton) findViewById(R.id.btn_0);
		btn_0.setOnClickListener(onRadioButtonClickListener);
		btn_1 = (RadioButton) findViewById(R.id.btn_1);
		btn_1.setOnClickListener(onRadioButtonClickListener);

		// Simulating a click runs onRadioButtonClickListener, so the intro page loads as soon as
		// the screen opens.
		btn_0.performClick();
	}

	/**
	 * Only URLs that URLUtil accepts as network URLs are loaded. The progress shown here is closed
	 * by MyWebViewClient when the page finishes or fails.
	 */
	private void loadPage(String url) {
		if (URLUtil.isNetworkUrl(url)) {
			showProgress();
			layout_error.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
			webView.loadUrl(url);
			webView.setWebViewClient(new MyWebViewClient());
		} else {
			showEmptyView();
		}
	}

	@Override
	public void initValues() {
		String pageFrom = getIntent().getExtras().getString("pageFrom");
		if (pageFrom.equals("Layout0Activity")) {
			btn_rightTop.setVisibility(View.VISIBLE);
		} else {
			btn_rightTop.setVisibility(View.GONE);
		}
		// Status "4" hides the button whatever pageFrom is.
		if (instance.getStatus().equals("4")) {
			btn_rightTop.setVisibility(View.GONE);
		}
	}

	OnClickListener onRadioButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// When offline, nothing is loaded and the error layout replaces the WebView.
			if (!checkNetwork()) {
				showEmptyView();
				return;
			}
			switch (v.getId()) {
			case R.id.btn_0:
				loadPage(instance.getIntro_url());
				break;
			case R.id.btn_1:
				loadPage(instance.getDate_url());
				break;
			}
		}
	};

	/**
	 * The dialog cannot be dismissed by back or by an outside touch. Confirming sets App.exam to
	 * this exam so command 1006 works on it, and the reply is handled in initHandler.
	 */
	private void showAddDialog() {
		new AlertDialog.Builder(ExamIntroActivity.this).setTitle("确定要添加该考试吗？")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						App.exam = instance;
						startCommand(1006);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (((Button) v).getText().equals("进入考试")) {
				changeToButtonsActivity();
			} else {
				showAddDialog();
			}
		}
	};

	/**
	 * Hands App.exam to MainActivity, then finishes ExamsActivity and Exams2Activity through their
	 * static context fields when those are set, and finally finishes this screen.
	 */
	private void changeToButtonsActivity() {
		MainActivity.changeToButtonsActivity(App.exam);
		Activity aplitActivity = (Activity) ExamsActivity.context;
		if (aplitActivity != null) {
			aplitActivity.finish();
		}
		Activity filterActivity = (Activity) Exams2Activity.context;
		if (filterActivity != null) {
			filterActivity.finish();
		}
		finish();
	}

	/**
	 * Both the finish and the error callbacks close the progress started in loadPage, and an error
	 * also swaps in the error layout.
	 */
	class MyWebViewClient extends WebViewClient {

		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			closeProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			closeProgress();
			showEmptyView();
		}
	}

	/**
	 * Each view is changed only if it has already been bound.
	 */
	private void showEmptyView() {
		if (layout_error != null) {
			layout_error.setVisibility(View.VISIBLE);
		}
		if (webView != null) {
			webView.setVisibility(View.GONE);
		}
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
