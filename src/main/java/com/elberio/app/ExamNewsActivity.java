package com.elberio.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.db.NewsListHelper;
import com.elberio.model.receive.ExamNews;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;
import com.elberio.view.MyListView;

import java.util.ArrayList;

/**
 * 考试资讯: App.exam's news, kept in news_list; the server is asked for what is newer than the
 * stored rows, and for older ones when the stored rows run out.
 * @see 1018 考试资讯
 */
public class ExamNewsActivity extends BaseActivity {

	private static final String tag = "ExamNewsActivity";

	/**
	 * 每页加载item数量
	 */
	private final int REQUEST_COUNT = 20;

	private Context context;
	private MyListView listView;
	private ArrayList<ExamNews> list = new ArrayList<ExamNews>();
	private ListViewAdapter adapter;
	private Button button;
	private boolean hasFooterView = false;
	private int page = 0;// 已显示的本地页数减一

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.exam_news);
		initViews();
		notifyDataSetChanged();
		if (checkNetwork()) {
			request(getSince_time(), null, REQUEST_COUNT);
		}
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
				case 1018:
					switch (result.getCode()) {
					case 0:
						NewsListHelper helper = new NewsListHelper(context);
						for (ExamNews news : (ArrayList<ExamNews>) App.hash.get(App.exam.getEtx_code() + "examNewsList")) {
							helper.insert(news);
						}
						helper.close();
						save((String) App.hash.get(App.exam.getEtx_code() + "news_md5"));
						// An answer for older news that reports the end leaves nothing more to load.
						if (App.user.getTo_time() != null
								&& ((Integer) App.hash.get(App.exam.getEtx_code() + "news_the_end")) == 1) {
							button.setClickable(false);
							button.setTextColor(Color.GRAY);
							button.setBackgroundResource(R.drawable.bg_btn_add_exam_enabled);
						}
						notifyDataSetChanged();
						break;
					default:
						showToast(result.getMsg());
						break;
					}
					break;
				}
				doClear();
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	private void request(String since_time, String to_time, int limit) {
		App.user.setSince_time(since_time);
		App.user.setTo_time(to_time);
		App.user.setLimit(String.valueOf(limit));
		startCommand(1018);
	}

	/** Shows the stored news of the pages seen so far, and the footer once a page is full. */
	private void notifyDataSetChanged() {
		list = initDataFromDatabase((page + 1) * REQUEST_COUNT);
		if (adapter == null) {
			adapter = new ListViewAdapter();
			listView.setAdapter(adapter);
			listView.setEmptyView(findViewById(R.id.emptyView));
		} else {
			adapter.notifyDataSetChanged();
		}
		if (list.size() >= REQUEST_COUNT && !hasFooterView) {
			hasFooterView = true;
			listView.addFooterView(button);
		}
	}

	private void save(String md5) {
		SharedPreferences.Editor editor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
		editor.putString(App.exam.getEtx_code() + "news_md5", md5);
		editor.commit();
	}

	@Override
	protected void doBack() {
	}

	@Override
	protected void doNext() {
	}

	@Override
	protected void doClear() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("考试资讯");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		listView = (MyListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (checkNetwork()) {
					request(getSince_time(), null, REQUEST_COUNT);
				} else {
					showToast(App.res.getString(R.string.data_error));
					doClear();
				}
			}
		});
		listView.setOnItemClickListener(onItemClickListener);
		button = new Button(this);
		button.setText("加载更多");
		button.setBackgroundResource(R.drawable.bg_btn_more);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page++;
				notifyDataSetChanged();
				// Stored rows come first; what they lack of a page is asked for, older than the
				// last one shown.
				int missing = (page + 1) * REQUEST_COUNT - list.size();
				if (missing > 0 && checkNetwork()) {
					request("1", list.get(list.size() - 1).getPublish_time(), missing);
				}
			}
		});
	}

	@Override
	protected void initValues() {
	}

	private ArrayList<ExamNews> initDataFromDatabase(int limit) {
		ArrayList<ExamNews> list = new ArrayList<ExamNews>();
		NewsListHelper helper = new NewsListHelper(context);
		Cursor cursor = helper.list(App.exam.getEtx_code(), 0, limit);
		while (cursor.moveToNext()) {
			ExamNews instance = new ExamNews();
			instance.setId(cursor.getString(cursor.getColumnIndex("id")));
			instance.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
			instance.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			instance.setTitle_short(cursor.getString(cursor.getColumnIndex("title_short")));
			instance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
			instance.setPublish_time(cursor.getString(cursor.getColumnIndex("publish_time")));
			instance.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			instance.setRead(cursor.getString(cursor.getColumnIndex("read")));
			list.add(instance);
		}
		cursor.close();
		helper.close();
		return list;
	}

	private String getSince_time() {
		NewsListHelper helper = new NewsListHelper(context);
		String since_time = helper.getSince_time(App.exam.getEtx_code());
		helper.close();
		return since_time == null ? "1" : since_time;
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list view's refresh header comes first, so the first item is position 1.
			ExamNews instance = list.get(position - 1);
			instance.setRead("1");
			adapter.notifyDataSetChanged();

			NewsListHelper helper = new NewsListHelper(context);
			helper.update(instance);
			helper.close();

			MyMessage message = new MyMessage();
			message.setTitle_page("考试资讯");
			message.setUrl(instance.getUrl());
			Intent intent = new Intent(context, SimpleWebviewActivity.class);
			intent.putExtra("myMessage", message);
			startActivity(intent);
		}
	};

	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_2_for_faq, null);
			}
			ExamNews instance = list.get(position);
			((ImageView) convertView.findViewById(R.id.simple_item_0))
					.setImageResource("0".equals(instance.getRead()) ? R.drawable.dot_focused : R.drawable.dot_normal);
			((TextView) convertView.findViewById(R.id.simple_item_1)).setText(instance.getTitle_short());
			return convertView;
		}
	}
}
