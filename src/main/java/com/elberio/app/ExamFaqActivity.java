/*
 * Shows the frequently asked questions for the current exam (App.exam), taken from a network
 * request with command 1019, from the local FaqListHelper database, or from a list cached in
 * App.hash under the exam code plus "realExamFaqList". onCreate picks the source from network
 * availability and that cache. The handler installed in onResume merges network replies into list,
 * and notifyDataSetChanged both refreshes the adapter and writes list back to the cache. The
 * footer button pages through further local rows first, and asks the network for older items,
 * bounded by the last item's publish time, when the database runs short. The field page ties these
 * paths together: 0 means a fresh load that replaces list, and higher values mean appends.
 */
package com.elberio.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberio.db.FaqListHelper;
import com.elberio.model.receive.ExamFaq;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;
import com.elberio.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 * @see 1019 常见问题
 * 
 */
public class ExamFaqActivity extends BaseActivity {

	private static final String tag = "ExamFaqActivity";
	
	/**
	 * 每页加载item数量
	 */
	private final int REQUEST_COUNT = 20;
	
	private Context context;
	private MyListView listView;
	private List<ExamFaq> list = new ArrayList<ExamFaq>();
	private ListViewAdapter adapter;
	/**
	 * Lower time bound for request 1019; stays "1" unless updateSinceTime reads a stored value.
	 */
	private String since_time = "1";
	private View emptyView;
	private LinearLayout footerView;
	private Button button;
	/**
	 * Guards addFooterView so the footer is added to the list view only once.
	 */
	private boolean hasFooterView = false;
	private LinearLayout progress;
	private final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Zero-based page index into the local database; reset to 0 on create and on pull-to-refresh.
	 */
	private int page = 0;// page下标，本地数据库分页使用
	private ExamFaq instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.exam_news);
		initViews();
		page = 0;
		
		if (checkNetwork()) {
			// No cached list for this exam: request the newest items since the latest time stored
			// in the database.
			if (App.hash.get(App.exam.getEtx_code() + "realExamFaqList") == null) {
				updateSinceTime();
				App.user.setSince_time(since_time);
				App.user.setTo_time(null);
				App.user.setLimit(String.valueOf(REQUEST_COUNT));
				startCommand(1019);
			} else {
				list = (List<ExamFaq>) App.hash.get(App.exam.getEtx_code() + "realExamFaqList");
				// A cached but empty list is requested again from since time "1" instead of the
				// stored since time.
				if (list.size() == 0) {
					App.user.setSince_time("1");
					App.user.setTo_time(null);
					App.user.setLimit(String.valueOf(REQUEST_COUNT));
					startCommand(1019);
				} else {
					updateSinceTime();
					setMoreButtonOK();
					// Only the first REQUEST_COUNT items are shown, so paging through the database
					// starts again at page 0.
					if (list.size() > REQUEST_COUNT) {
						list = list.subList(0, REQUEST_COUNT);
					}
					notifyDataSetChanged();
				}
			}
		} else {// 读取本地数据库
			// Offline, the cache is preferred and the database is read only when nothing is
			// cached.
			if (App.hash.get(App.exam.getEtx_code() + "realExamFaqList") == null) {
				list = (ArrayList<ExamFaq>) initDataFromDatabase(page, REQUEST_COUNT);
			} else {
				list = (List<ExamFaq>) App.hash.get(App.exam.getEtx_code() + "realExamFaqList");
			}
			setMoreButtonOK();
			if (list.size() > REQUEST_COUNT) {
				list = list.subList(0, REQUEST_COUNT);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The first call creates and attaches the adapter, and later calls only refresh it. Every call
	 * also stores list in App.hash, so a later onCreate for the same exam can reuse it.
	 */
	private void notifyDataSetChanged() {
		if (adapter == null) {
			adapter = new ListViewAdapter(context);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		addEmptyView();
		App.hash.put(App.exam.getEtx_code() + "realExamFaqList", list);
	}
	
	/**
	 * Looks up and attaches the empty view only on the first call.
	 */
	private void addEmptyView() {
		if (emptyView == null) {
			emptyView = findViewById(R.id.emptyView);
			calEmptyViewHeight(emptyView);
			listView.setEmptyView(emptyView);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reinstalled on every resume so that App.handler routes replies to this activity.
		initHandler();
		initValues();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// The result is read before msg.what is checked, so it must be present in App.hash
				// for every message.
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1019: {
					switch (result.getCode()) {
					case 0: {
						doClear();
						// A fresh load (page 0) replaces the list, while a load-more reply is
						// appended after the rows already shown.
						if (page == 0) {//重置加载list
							list.clear();
						}
						ArrayList<ExamFaq> messages = (ArrayList<ExamFaq>) App.hash.get(App.exam.getEtx_code() + "examFaqList");
						list.addAll(messages);
						// Tops the first page up from the database, for example 7 network items
						// plus 13 stored rows gives 20.
						if (page == 0 && messages.size() < 20) {// 只在第1页，网络数据后不足20条时调用。
							ArrayList<ExamFaq> l = (ArrayList<ExamFaq>) initDataFromDatabase(page, 20 - messages.size());
							list.addAll(l);
						}
						String md5 = (String) App.hash.get(App.exam.getEtx_code() + "faq_md5");
						save(md5);
						notifyDataSetChanged();
						// A reply marked as the end disables the button only when it answered a
						// load-more request with to_time set. A refresh reply keeps the button
						// enabled.
						if (((Integer) App.hash.get(App.exam.getEtx_code() + "faq_the_end")) == 1) {
							if (App.user.getTo_time() == null) {
								setMoreButtonOK();
							} else {
								setMoreButtonClickable(false);
							}
						} else {
							setMoreButtonOK();
						}
						// Network items are written to the database after they are displayed, so a
						// later page read can find them.
						saveToDataBase(messages);
						closeProgress();
						super.handleMessage(msg);
						return;
					}
					default: {
						showToast(result.getMsg());
						closeProgress();
						super.handleMessage(msg);
						return;
					}
					}
				}
				default: {
				}
				}
				closeProgress();
				super.handleMessage(msg);
				return;
			};
		};
	}
	
	/**
	 * Only called through setMoreButtonOK, which guards it with hasFooterView.
	 */
	private void addFooterView() {
		listView.addFooterView(footerView);
	}
	
	/**
	 * Inserts items one at a time. An SQLiteException is logged and skips the remaining items, and
	 * the helper is closed in every case.
	 */
	private void saveToDataBase(List<ExamFaq> messages) {
		FaqListHelper helper = null;
		try {
			helper = new FaqListHelper(context);
			for (int i = 0; i < messages.size(); i++) {
				helper.insert(messages.get(i));
			}
		} catch (SQLiteException e) {
			Log.e(tag, e.toString());
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void doBack() {
	}
	
	@Override
	protected void doNext() {
	}
	
	/**
	 * Ends the list view's refresh state, called when a 1019 reply succeeds.
	 */
	@Override
	protected void doClear() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}
	
	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("常见问题");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		initFooterView();
		listView = (MyListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(onItemClickListener);
	}
	
	@Override
	protected void initValues() {
	}
	
	MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Pull-to-refresh restarts from page 0 with the stored since time. Offline, it shows a
			// toast and ends the refresh state at once.
			if (checkNetwork()) {
				updateSinceTime();
				page = 0;
				App.user.setSince_time(since_time);
				App.user.setTo_time(null);
				App.user.setLimit(String.valueOf(REQUEST_COUNT));
				startCommand(1019);
			} else {
				showToast(App.res.getString(R.string.data_error));
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		}
	};
	
	/**
	 * Stores the reply's md5 per exam code in the "app" preferences, and commit writes it
	 * synchronously.
	 */
	private void save(String md5) {
		SharedPreferences spref = getSharedPreferences("app", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spref.edit();
		editor.putString(App.exam.getEtx_code() + "faq_md5", md5);
		editor.commit();
	}
	
	/**
	 * 初始化底部：加载更多
	 */
	private void initFooterView() {
		// The footer holds a loading row, hidden from the start, above the load-more button.
		footerView = new LinearLayout(this);
		footerView.setMinimumHeight(30);
		footerView.setGravity(Gravity.CENTER);
		footerView.setOrientation(LinearLayout.VERTICAL);
		
		progress = new LinearLayout(this);
		progress.setMinimumHeight(30);
		progress.setGravity(Gravity.CENTER);
		progress.setOrientation(LinearLayout.HORIZONTAL);
		
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		progress.addView(progressBar, params);
		
		TextView progressText = new TextView(this);
		progressText.setText("加载中...");
		progress.addView(progressText, params);
		progress.setVisibility(View.GONE);
		footerView.addView(progress);
		
		button = new Button(this);
		button.setText("加载更多");
		button.setTextColor(App.res.getColor(R.color.black));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setBackgroundResource(R.drawable.bg_btn_more);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is advanced before reading, so the first press reads database page 1
				// after page 0 was shown.
				page++;//每次加载更多页码加一
				ArrayList<ExamFaq> l = (ArrayList<ExamFaq>) initDataFromDatabase(page, REQUEST_COUNT);
				Log.i("tag", "下一页：" + l.size());
				
				// No more local rows: ask the network for REQUEST_COUNT items older than the last
				// shown publish time.
				if (l.size() == 0) {
					App.user.setSince_time("1");
					String to_time = list.get(list.size() - 1).getPublish_time();
					App.user.setTo_time(to_time);
					App.user.setLimit(String.valueOf(REQUEST_COUNT));
					startCommand(1019);
				} else {
					list.addAll(l);
					notifyDataSetChanged();
					// A short local page is shown first, then the network is asked for the rest,
					// for example 8 rows leads to a limit of 12.
					if (l.size() < 20) {
						App.user.setSince_time("1");
						String to_time = list.get(list.size() - 1).getPublish_time();
						App.user.setTo_time(to_time);
						App.user.setLimit(String.valueOf(REQUEST_COUNT - l.size()));
						startCommand(1019);
					}
				}
			}
		});
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		p.bottomMargin = 10;
		p.topMargin = 10;
		p.leftMargin = 10;
		p.rightMargin = 10;
		footerView.addView(button, p);
	}
	
	/**
	 * The footer appears only once list holds at least REQUEST_COUNT items, and it is never
	 * removed again.
	 */
	private void setMoreButtonOK() {
		if (list.size() >= REQUEST_COUNT) {
			if (!hasFooterView) {
				hasFooterView = true;
				addFooterView();
			}
			setMoreButtonClickable(true);
		}
	}
	
	/**
	 * A disabled button is drawn with gray text and a different background.
	 */
	private void setMoreButtonClickable(boolean flag) {
		button.setClickable(flag);
		button.setTextColor(flag ? Color.BLACK : Color.GRAY);
		button.setBackgroundResource(flag ? R.drawable.bg_btn_more : R.drawable.bg_btn_add_exam_enabled);
	}
	
	/**
	 * Returns an ArrayList typed as Object, so callers cast it. After an SQLiteException it
	 * returns whatever rows were read before the error, possibly none.
	 */
	private Object initDataFromDatabase(int page, int limit) {
		ArrayList<ExamFaq> list = new ArrayList<ExamFaq>();
		FaqListHelper helper = null;
		Cursor cursor = null;
		try {
			helper = new FaqListHelper(context);
			cursor = helper.list(App.exam.getEtx_code(),page,limit);
			// Copies each column into a fresh ExamFaq, with every value read as a string.
			while (cursor.moveToNext()) {
				ExamFaq instance = new ExamFaq();
				instance.setId(cursor.getString(cursor.getColumnIndex("id")));
				instance.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
				instance.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				instance.setTitle_short(cursor.getString(cursor.getColumnIndex("title_short")));
				instance.setSort(cursor.getString(cursor.getColumnIndex("sort")));
				instance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				instance.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
				instance.setPublish_time(cursor.getString(cursor.getColumnIndex("publish_time")));
				instance.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				instance.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				instance.setRead(cursor.getString(cursor.getColumnIndex("read")));
				list.add(instance);
			}
			return list;
		} catch (SQLiteException e) {
			Log.i("tag", "The database is locked.");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (helper != null) {
				helper.close();
			}
		}
		return list;
	}
	
	/**
	 * If the database has no stored time, since_time falls back to "1". After an SQLiteException
	 * it keeps its previous value.
	 */
	private void updateSinceTime() {
		FaqListHelper helper = null;
		try {
			helper = new FaqListHelper(context);
			since_time = helper.getSince_time(App.exam.getEtx_code());
			if (since_time == null) {
				since_time = "1";
			}
		} catch (SQLiteException e) {
			Log.i("tag", "The database is locked.");
		} finally {
			if (helper != null) {
				helper.close();
			}
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position > list.size()) {
				return;
			}
			// Positions are shifted by one, so row position 1 maps to list index 0.
			instance = list.get(position - 1);
			
			// Marks the item read in memory and in the database, so its dot changes before the web
			// view opens.
			instance.setRead("1");
			adapter.notifyDataSetChanged();
			
			FaqListHelper helper = new FaqListHelper(context);
			helper.update(instance);
			helper.close();
			
			MyMessage message = new MyMessage();
			message.setTitle_page("常见问题");
			message.setUrl(instance.getUrl());
			
			// Opens the item's URL in SimpleWebviewActivity, passed as a MyMessage extra named
			// "myMessage".
			Intent intent = new Intent(context, SimpleWebviewActivity.class);
			intent.putExtra("myMessage", message);
			startActivity(intent);
		}
	};
	
	/**
	 * Reads the activity's list field directly, so a reassigned list is picked up on the next
	 * refresh.
	 */
	class ListViewAdapter extends BaseAdapter {
		private Context context;
		
		ListViewAdapter(Context context) {
			this.context = context;
		}
		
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
			ViewHolder holder = null;
			ExamFaq instance = list.get(position);
			// Inflates a row only when no recycled view is given, and keeps its child views in a
			// ViewHolder tag.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_2_for_faq, null);
				holder.simple_item_0 = (ImageView) convertView.findViewById(R.id.simple_item_0);
				holder.simple_item_1 = (TextView) convertView.findViewById(R.id.simple_item_1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A read flag of 0 shows the focused dot as unread, and any other number shows the
			// normal dot.
			if (Integer.parseInt(instance.getRead()) == 0) {
				holder.simple_item_0.setImageResource(R.drawable.dot_focused);
			} else {
				holder.simple_item_0.setImageResource(R.drawable.dot_normal);
			}
			holder.simple_item_1.setText(instance.getTitle_short());
			return convertView;
		}
		
		class ViewHolder {
			ImageView simple_item_0;
			TextView simple_item_1;
		}
	}
	
}
