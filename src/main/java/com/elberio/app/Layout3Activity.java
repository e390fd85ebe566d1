/*
 * Shows the user's notification list: rows are read page by page from the local database through
 * MyMessageHelper, and server requests are started with startCommand(1009) for newer or older
 * items and startCommand(1010) to change one item's status. The handler built in initHandler
 * receives both replies, merges new items into the shared list, saves them locally and decides
 * whether the "load more" footer is shown and enabled. The request parameters travel through
 * App.user, so each startCommand call is preceded by setting since_time, to_time, limit, status or
 * msg_id. The field myMessage carries the clicked or long-clicked item from the listener to the
 * 1010 reply.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.elberio.db.MyMessageHelper;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;
import com.elberio.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的通知
 *
 */
public class Layout3Activity extends BaseActivity {
	private static final String tag = "Layout3Activity";
	private Context context;
	/**
	 * Page size: used as the request limit, as the cap on the refreshed first page and as the row
	 * count at which the footer appears.
	 */
	private final int REQUEST_COUNT = 20;
	private MyListView listView;// 列表
	private Button button;
	private LinearLayout footerView;// 加载更多
	private LinearLayout progress;
	private ListViewAdapter adapter;
	private List<MyMessage> list = new ArrayList<MyMessage>();
	/**
	 * Item last clicked or long-clicked; the 1010 reply acts on whatever this holds when it
	 * arrives.
	 */
	private MyMessage myMessage;
	/**
	 * Defaults to "1" and is reloaded from the database by updateSinceTime before each request for
	 * the newest items.
	 */
	private String since_time = "1";

	/**
	 * Local database page index passed to helper.list: reset to 0 on create and on refresh, and
	 * incremented by the "load more" button.
	 */
	private int page = 0;
	private View emptyView;// 没有数据时候的提示
	/**
	 * 是否有尾提示
	 */
	private boolean hasFooterView = false;
	private final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_2);
		initViews();

		page = 0;
		// initDataFromDatabase is declared to return Object but always builds an ArrayList, so the
		// cast holds.
		ArrayList<MyMessage> list2 = (ArrayList<MyMessage>) initDataFromDatabase(page);

		// Online with an empty cache, only the server is asked; online with cached rows, they are
		// shown first and the block below still asks for anything newer than since_time; offline,
		// only the cache is shown.
		if (checkNetwork()) {
			if (list2.size() == 0) {
				updateSinceTime();// 查询新的

				App.user.setSince_time(since_time);
				App.user.setTo_time(null);
				App.user.setLimit(String.valueOf(REQUEST_COUNT));
				startCommand(1009);
			} else {
				list.addAll(list2);
				updateSinceTime();
				notifyDataSetChanged();
			}
			if (list2.size() != 0) {
				App.user.setSince_time(since_time);
				App.user.setTo_time(null);
				App.user.setLimit(String.valueOf(REQUEST_COUNT));
				startCommand(1009);
			}
		} else {
			list.addAll(list2);
			updateSinceTime();
			notifyDataSetChanged();
		}
		// With 20 cached rows (equal to REQUEST_COUNT) the footer is added; with 19 the first page
		// is taken as complete and it is not.
		if ((list2.size() >= REQUEST_COUNT) && !hasFooterView) {// 当首现显示的条目不少于请求的数量时，显示“加载更多”
			hasFooterView = true;
			addFooterView();
		}
	}

	private void addFooterView() {
		listView.addFooterView(footerView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is rebuilt on every resume so that replies reach this activity and not the
		// previously resumed one.
		initHandler();
		initValues();
	}

	private void notifyDataSetChanged() {
		if (adapter == null) {
			adapter = new ListViewAdapter(context);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		addEmptyView();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Both commands read their reply from the shared App.hash under "result".
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1009:
					/**
					 * 在加载数据的同时，顺便请求通知数量
					 */
					App.unReadTotal = result.getUnReadTotal();
					/**
					 * 更新提示
					 */
					MainActivity.updateTips(App.unReadTotal);

					switch (result.getCode()) {
					case 0:
						doClear();
						ArrayList<MyMessage> l = (ArrayList<MyMessage>) App.hash
								.get("myMessageList");
						if (l == null) {
							Log.i(tag, "Sorry,we made a big bug here.");// 正常不应该会有这种情况
							closeProgress();
							return;
						}
						/**
						 * 将新获得的的“我的通知”存入数据库
						 */
						saveToDataBase(l);
						// A null to_time marks a request for the newest items, so results are
						// prepended and the list trimmed: 20 shown plus 5 new gives 25, cut to the
						// first 20.
						if (App.user.getTo_time() == null) {// 首页
							list.addAll(0, l);
							if (list.size() > REQUEST_COUNT) {
								list = list.subList(0, REQUEST_COUNT);
							}
						} else {
							// A non-null to_time marks a "load more" request for older items,
							// which go at the end.
							list.addAll(l);
						}

						notifyDataSetChanged();

						/**
						 * 新加载完数据，应该根据status来设置"加载更多"
						 */
						int the_end = (Integer) App.hash.get("my_message_the_end");
						if (the_end == 1) {// 已经到头了
							// After a first-page load, the footer is only added for a full page
							// and the button stays usable; after a "load more" that reached the
							// end, the button is greyed out.
							if (App.user.getTo_time()==null) {// 首页
								if (list.size() >= REQUEST_COUNT && !hasFooterView) {
									hasFooterView = true;
									addFooterView();
								}
								setMoreButtonClickable(true);
							} else {
								setMoreButtonClickable(false);
							}
						} else {// 没到头
							if (!hasFooterView) {
								hasFooterView = true;
								addFooterView();
							}
							setMoreButtonClickable(true);
						}
						break;
					default:
						showToast(result.getMsg());
						break;
					}
					break;
				case 1010:
					switch (result.getCode()) {
					case 0:
						// Status "9" was set by the item click; once the server accepts it, the
						// read state is written to the database and the detail page opens.
						if (App.user.getStatus().equals("9")) {//清除未读的状态
							MyMessageHelper helper = new MyMessageHelper(
									context);
							helper.update(myMessage);
							helper.close();

							changeToSimpleWebviewActivity();
						} else if (App.user.getStatus().equals("99")) {
							list.remove(myMessage);
							adapter.notifyDataSetChanged();

							MainActivity.updateTips(App.unReadTotal);

							// 从数据库删除
							String message_id = myMessage.getMessage_id();
							MyMessageHelper helper = new MyMessageHelper(
									context);
							helper.delete(message_id);
							helper.close();
						}
						break;
					default:
						showToast(result.getMsg());
						break;
					}
					break;
				default:
					break;
				}
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	private void setMoreButtonClickable(boolean flag) {
		button.setClickable(flag);
		// Disabled state uses grey text and a different background, so it is visibly distinct from
		// the clickable one.
		button.setTextColor(flag ? Color.BLACK : Color.GRAY);
		button.setBackgroundResource(flag ? R.drawable.bg_btn_more
				: R.drawable.bg_btn_add_exam_enabled);
	}

	@Override
	protected void doBack() {
	}

	@Override
	protected void doNext() {
	}

	@Override
	protected void doClear() {
		// Ends the pull-to-refresh animation; called on every successful 1009 reply.
		if (listView != null)
			listView.onRefreshComplete();
	}

	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("我的通知");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.GONE);

		// The footer is built here but only attached to the list later by addFooterView.
		initFooterView();
		listView = (MyListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
	}

	/**
	 * 当列表没有数据的时候显示
	 */
	private void addEmptyView() {
		if (checkNetwork()) {
			emptyView = findViewById(R.id.emptyView2);
		} else {
			emptyView = findViewById(R.id.emptyView);
		}
		calEmptyViewHeight(emptyView);
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void initValues() {
		/**
		 * 更新提示
		 */
		MainActivity.updateTips(App.unReadTotal);
	}

	MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {

		public void onRefresh() {
			// Offline, the refresh animation is stopped at once, because no reply will arrive to
			// stop it.
			if (!checkNetwork()) {
				showToast(App.res.getString(R.string.data_error));
				if (listView != null)
					listView.onRefreshComplete();
			} else {
				updateSinceTime();// 更新since_time
				page = 0;

				App.user.setSince_time(since_time);
				App.user.setTo_time(null);
				App.user.setLimit(String.valueOf(REQUEST_COUNT));
				startCommand(1009);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation through showExit instead of closing the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Data rows are at list index position - 1; positions beyond list.size() are not data
			// rows and are ignored.
			if (position > list.size())
				return false;
			myMessage = list.get(position - 1);

			showDeleteDialog();
			return true;
		}
	};

	private void showDeleteDialog() {
		new AlertDialog.Builder(this)
				.setTitle("是否删除该通知？")
				.setIcon(android.R.drawable.ic_menu_help)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Deleting an unread item lowers the unread count with a floor of
								// zero: "3" becomes "2", and "0" stays "0".
								if (myMessage.getStatus().equals("0")
										&& App.unReadTotal != null) {
									int temp = Integer.parseInt(App.unReadTotal);
									temp--;
									if (temp < 0)
										temp = 0;
									App.unReadTotal = String.valueOf(temp);

									myMessage.setStatus("9");
								}
								/**
								 * 更新通知状态
								 */
								App.user.setMsg_id(myMessage.getMessage_id());
								// Status "99" is the value the 1010 reply branch treats as a
								// delete.
								App.user.setStatus("99");// 99表示删除
								startCommand(1010);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if (position > list.size())
				return;
			myMessage = list.get(position - 1);

			if (checkNetwork()) {
				// An unread item is first marked read on the server and opens only after the 1010
				// reply; read items, or any item while offline, open at once.
				if (myMessage.getStatus().equals("0")) {
					int temp = Integer.parseInt(App.unReadTotal);
					temp--;
					if (temp < 0)
						temp = 0;
					// Same floor-at-zero decrement as in the delete dialog, but without its null
					// check on App.unReadTotal.
					App.unReadTotal = String.valueOf(temp);

					myMessage.setStatus("1");//标记为已读
					adapter.notifyDataSetChanged();

					/**
					 * 更改信息的状态（为已读状态）
					 */
					App.user.setStatus("9");//更改为已读状态
					App.user.setMsg_id(myMessage.getMessage_id());
					startCommand(1010);
				} else {
					changeToSimpleWebviewActivity();
				}
			} else {
				changeToSimpleWebviewActivity();
			}
		}
	};

	private void changeToSimpleWebviewActivity() {
		Intent intent = new Intent();
		// The page title is set on the message object itself before it is passed in the intent.
		myMessage.setTitle_page("我的通知");

		intent.putExtra("myMessage", myMessage);
		intent.setClass(context, SimpleWebviewActivity.class);
		startActivityForResult(intent, 0);

	}

	/**
	 * Builds a footer holding a hidden "loading" row and the "load more" button.
	 */
	private void initFooterView() {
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
		TextView tv = new TextView(this);
		tv.setText("加载中...");
		progress.addView(tv, params);
		progress.setVisibility(View.GONE);
		footerView.addView(progress);

		button = new Button(this);
		button.setText("加载更多");
		button.setTextColor(App.res.getColor(R.color.black));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setBackgroundResource(R.drawable.bg_btn_more);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click reads the next local page first and asks the server only for what the
				// database cannot supply.
				page++;
				ArrayList<MyMessage> nextPage = (ArrayList<MyMessage>) initDataFromDatabase(page);

				Log.i("tag", "下一页：" + nextPage.size());

				if (nextPage.size() == 0) {
					/**
					 * 本地数据库没有下一页时，从服务器加载
					 */
					App.user.setSince_time("1");
					// Requests older items than the last shown one, which needs the list to hold
					// at least one item.
					String to_time = list.get(list.size() - 1).getPush_time();
					App.user.setTo_time(to_time);
					App.user.setLimit(String.valueOf(REQUEST_COUNT));
					startCommand(1009);
				} else {
					list.addAll(nextPage);
					adapter.notifyDataSetChanged();

					if (nextPage.size() < REQUEST_COUNT) {
						/**
						 * 本地数据不足一页时，从服务器补足剩余的条数
						 */
						App.user.setSince_time("1");
						String to_time = list.get(list.size() - 1).getPush_time();
						App.user.setTo_time(to_time);
						// Asks only for the shortfall: 12 local rows leave a limit of 20 - 12 = 8.
						App.user.setLimit(String.valueOf(REQUEST_COUNT - nextPage.size()));
						startCommand(1009);
					}
				}
			}
		});
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		p.bottomMargin = 10;
		p.topMargin = 10;
		p.leftMargin = 10;
		p.rightMargin = 10;
		footerView.addView(button, p);
	}

	/**
	 * Reads the activity's list field directly, so the adapter sees the list even when the handler
	 * replaces it with a trimmed sublist.
	 */
	class ListViewAdapter extends BaseAdapter {
		private Context context;

		ListViewAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MyMessage temp = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.simple_item_3_for_layout_3, null);
			}
			/**
			 * 0表示未读，1表示已读，9表示状态发生变化了
			 */
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.simple_item_0);
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.simple_item_1);
			TextView tv2 = (TextView) convertView
					.findViewById(R.id.simple_item_2);
			// Status is parsed as an integer; only 0 (unread) gets the highlighted dot, while 1
			// and 9 share the normal one.
			iv.setImageResource((Integer.parseInt(temp.getStatus()) == 0) ? R.drawable.dot_focused
					: R.drawable.dot_normal);
			tv1.setText(temp.getTitle_short());
			tv2.setText(temp.getCreate_time());

			return convertView;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Maps each cursor row to a MyMessage by column name; the publish_time column fills push_time.
	 * On SQLiteException it returns whatever rows were read so far, and the cursor and helper are
	 * closed in either case.
	 */
	private Object initDataFromDatabase(int page) {
		ArrayList<MyMessage> list = new ArrayList<MyMessage>();
		Cursor cursor = null;
		MyMessage instance;
		MyMessageHelper helper = null;
		try {
			helper = new MyMessageHelper(context);

			cursor = helper.list(page);

			while (cursor.moveToNext()) {
				instance = new MyMessage();
				instance.set_id(cursor.getString(cursor.getColumnIndex("id")));
				instance.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				instance.setTitle_short(cursor.getString(cursor.getColumnIndex("title_short")));
				instance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				instance.setPush_time(cursor.getString(cursor.getColumnIndex("publish_time")));
				instance.setCreate_by(cursor.getString(cursor.getColumnIndex("create_by")));
				instance.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				instance.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				instance.setMessage_id(cursor.getString(cursor.getColumnIndex("message_id")));
				instance.setAlert(cursor.getString(cursor.getColumnIndex("alert")));

				list.add(instance);
			}

			return list;
		} catch (SQLiteException se) {
			Log.i("tag", "The database is locked.");
			return list;
		} finally {
			if (cursor != null)
				cursor.close();
			if (helper != null)
				helper.close();
		}
	}

	/**
	 * Takes since_time from the database and falls back to "1" when it is null; if the database
	 * throws, the previous value is kept.
	 */
	private void updateSinceTime() {
		MyMessageHelper helper = null;
		try {
			helper = new MyMessageHelper(context);
			since_time = helper.getSince_time();

			if (since_time == null)
				since_time = "1";
		} catch (SQLiteException se) {
			Log.i("tag", "The database is locked.");
		} finally {
			if (helper != null)
				helper.close();
		}
	}

	/**
	 * 将新获得的的“我的通知”存入数据库
	 *
	 * @param myMessageList
	 */
	private void saveToDataBase(ArrayList<MyMessage> myMessageList) {
		MyMessageHelper helper = null;
		try {
			helper = new MyMessageHelper(context);

			for (int i = 0; i < myMessageList.size(); i++) {
				helper.insert(myMessageList.get(i));
			}

		} catch (SQLiteException se) {
			Log.e("Layout3Activity", se.toString());
		} finally {
			if (helper != null)
				helper.close();
		}
	}
}
