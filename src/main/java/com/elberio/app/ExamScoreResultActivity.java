/*
 * Shows the scores for the exam and account stored by the previous screen. onCreate sends
 * startCommand(1022) and onResume installs this screen's handler in App.handler. On code 0 the
 * handler takes the "scores" list from App.hash, puts the first entry's name and cid in the
 * header, and lists every entry through the inner adapter. Codes 1, 2006 and any other code hide
 * the content, show a toast and close the screen one second later. The adapter reads the outer
 * scores field on each call, so replacing the field and notifying refreshes the rows.
 */
package com.elberio.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.model.receive.Result;
import com.elberio.model.receive.Subject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ExamScoreResultActivity extends BaseActivity {

	private final String tag = "ExamScoreResultActivity";
	private Context context;// 上下文
	private TextView simple_item_0;// item0
	private TextView simple_item_1;// item1
	private ListView listView;// 列表
	private ListViewAdapter adapter = null;
	/**
	 * Shared with ListViewAdapter, which reads this field directly rather than keeping its own
	 * copy.
	 */
	private ArrayList<Subject> scores = new ArrayList<Subject>();
	private View layout;// 整体的layout

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.exam_score_result);
		initViews();
		// Sent after initViews, so the content layout is already hidden until a reply makes it
		// visible.
		startCommand(1022);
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
				case 1022:
					switch (result.getCode()) {
					case 0:
						// Replaces the field itself; the adapter sees the new list because it
						// looks the field up on every call.
						scores = (ArrayList<Subject>) App.hash.get("scores");
						// A null list skips every visibility change, so the content keeps its
						// current state and no message is shown.
						if (scores != null) {
							if (scores.size() > 0) {
								layout.setVisibility(View.VISIBLE);
								simple_item_0.setText(scores.get(0).getName());
								// The header takes name and cid from the first entry only, which
								// is why the list must be non-empty first.
								simple_item_1.setText(scores.get(0).getCid());
								// 加载adapter
								if (adapter == null) {
									adapter = new ListViewAdapter(context);
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								layout.setVisibility(View.GONE);
							}
						}
						closeProgress();
						super.handleMessage(msg);
						return;
					case 1:// 帐号或密码错误
						layout.setVisibility(View.GONE);
						showToast("帐号或密码错误，请检查后重新输入！");
						// finish runs on a Timer thread after 1000 ms, so the toast appears before
						// the screen closes.
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								finish();
							}
						}, 1000);
						closeProgress();
						super.handleMessage(msg);
						return;
					case 2006:// 目前暂无成绩
						layout.setVisibility(View.GONE);
						showToast("目前暂无成绩");
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								finish();
							}
						}, 1000);
						closeProgress();
						super.handleMessage(msg);
						return;
					default:
						layout.setVisibility(View.GONE);
						showToast(result.getMsg());
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								finish();
							}
						}, 1000);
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
		tv_head.setText("成绩查询");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		simple_item_0 = (TextView) findViewById(R.id.tv_simple_0);
		simple_item_1 = (TextView) findViewById(R.id.tv_simple_1);
		listView = (ListView) findViewById(R.id.listView);
		layout = findViewById(R.id.layout);
		layout.setVisibility(View.GONE);
	}

	@Override
	public void initValues() {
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

	/**
	 * 重新规划时间的显示格式
	 * 
	 * @param oldDate
	 */
	@Override
	public String formatDate(String oldDate) {
		// Parses the input as year-month-day with hyphens and formats the same date with the 年, 月
		// and 日 suffixes.
		SimpleDateFormat sdfx = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfh = new SimpleDateFormat("yyyy年MM月dd日");
		// Returned unchanged when parsing fails, after the stack trace is printed, so the row
		// shows an empty date.
		String date = "";
		try {
			date = sdfh.format(sdfx.parse(oldDate)); // 输出已知的Date对象
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	class ListViewAdapter extends BaseAdapter {

		private Context context;

		ListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return scores.size();
		}

		@Override
		public Object getItem(int position) {
			return scores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Subject instance = scores.get(position);
			// Rows are inflated only when no recycled view is given, but the three TextViews are
			// looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.simple_item_3_for_score, null);
			}
			TextView tv0 = (TextView) convertView
					.findViewById(R.id.simple_item_0);
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.simple_item_1);
			TextView tv2 = (TextView) convertView
					.findViewById(R.id.simple_item_2);

			tv0.setText(instance.getSubject());
			// Keeps the first ten characters, the length of a year-month-day string; exam_date
			// must be at least that long.
			tv1.setText(formatDate(instance.getExam_date().substring(0, 10)));
			tv2.setText(instance.getScore()+"分");
			return convertView;
		}
	}

}
