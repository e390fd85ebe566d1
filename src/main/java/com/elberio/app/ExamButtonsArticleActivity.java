/*
 * Shows a paged list of articles for the current exam and button, mixing server replies to command
 * 1031 with a local SQLite copy. onCreate chooses a source: the list kept in App.hash under
 * etx_code+"realExamButtonsArticle", a server request for items newer than the stored since time,
 * or the database when offline. Replies are read by the handler installed in onResume, which
 * merges them into list, pads a short first page from the database, stores the list back into
 * App.hash and saves the new items. The load-more button reads the next database page first and
 * asks the server for older items only when the database runs short.
 */
package com.elberio.app;

import android.content.Context;
import android.content.Intent;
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

import com.elberio.db.ExamButtonsArticleHelper;
import com.elberio.model.receive.ExamButtonsArticle;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;
import com.elberio.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ExamButtonsArticleActivity extends BaseActivity{
	private static final String tag="ExamButtonsArticleActivity";
	private Context context;
	private MyListView listView;
	private ListViewAdapter adapter;
	/**
	 * Page size: the server limit, the database page length and the list size at which the
	 * load-more footer appears.
	 */
	private final int REQUEST_COUNT=20;
	/**
	 * Shared by the adapter, the handler and the load-more button; the same object is put into
	 * App.hash, so reopening the screen reuses it.
	 */
	private List<ExamButtonsArticle> list=new ArrayList<ExamButtonsArticle>();//sinceTime,page这两个值会变化
	/**
	 * "1" is the fallback used when the database holds no since time for this exam.
	 */
	private String since_time="1";
	private LinearLayout footerView;
	private View emptyView;
	private Button button;
	/**
	 * Keeps the footer from being added to the list view more than once.
	 */
	private boolean hasFooterView=false;
	private LinearLayout progress;
	private final LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Database page index; 0 also tells the handler that the next server reply replaces the list
	 * instead of appending to it.
	 */
	private int page=0;
	private ExamButtonsArticle instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.exam_news);
		initViews();
		page=0;
		if(checkNetwork()){//有网络
			// Nothing kept yet: fetch items newer than the newest stored time, with no upper
			// bound.
			if(App.hash.get(App.exam.getEtx_code()+"realExamButtonsArticle")==null){
				updateSinceTime();
				App.user.setSince_time(since_time);
				App.user.setTo_time(null);
				App.user.setLimit(String.valueOf(REQUEST_COUNT));
				startCommand(1031);
			}else{
				list=(List<ExamButtonsArticle>) App.hash.get(App.exam.getEtx_code()+"realExamButtonsArticle");
				// A kept but empty list asks from "1" instead of the stored since time.
				if(list.size()==0){
					App.user.setSince_time("1");
					App.user.setTo_time(null);
					App.user.setLimit(String.valueOf(REQUEST_COUNT));
					startCommand(1031);
				}else{
					updateSinceTime();
					setMoreButtonOK();
					// Example: 45 items kept from earlier paging are cut to the first 20, matching
					// page=0, so the next load-more reads database page 1.
					if(list.size() > REQUEST_COUNT){
						list=list.subList(0, REQUEST_COUNT);
					}
					notifyDataSetChanged();
				}
			}
		}else{//没有网络
			if(App.hash.get(App.exam.getEtx_code()+"realExamButtonsArticle")==null){
				// Offline with nothing kept: show the first database page.
				list=(ArrayList<ExamButtonsArticle>) initDataFromDatabase(page,REQUEST_COUNT);
			}else{
				list=(List<ExamButtonsArticle>) App.hash.get(App.exam.getEtx_code()+"realExamButtonsArticle");
			}
			setMoreButtonOK();
			if(list.size() > REQUEST_COUNT){
				list=list.subList(0, REQUEST_COUNT);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置加载更多按钮可用
	 */
	private void setMoreButtonOK(){
		// The footer only appears once a full page is shown; with 12 items no load-more button is
		// added.
		if(list.size() >= REQUEST_COUNT){
			if(!hasFooterView){
				hasFooterView=true;
				addFooterView();
			}
			setMoreButtonClickable(true);
		}
	}
	/**
	 * The first call creates the adapter and later calls only refresh it; every call stores the
	 * current list into App.hash.
	 */
	private void notifyDataSetChanged(){
		if(adapter==null){
			adapter=new ListViewAdapter(context);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		addEmptyView();
		App.hash.put(App.exam.getEtx_code()+"realExamButtonsArticle", list);
	}
	private void addEmptyView(){
		// The empty view is looked up and attached only once.
		if(emptyView==null){
			emptyView=findViewById(R.id.emptyView);
			calEmptyViewHeight(emptyView);
			listView.setEmptyView(emptyView);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// App.handler is one shared static slot, so setting it on every resume makes this screen's
		// handler the current one again.
		initHandler();
		initValues();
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

	@Override
	protected void doClear() {
		if(listView!=null){
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void initHandler() {
		App.handler=new MyHandler(ExamButtonsArticleActivity.this){
			@Override
			public void handleMessage(Message msg) {
				// The reply status is read from App.hash under "result"; the items come from a
				// separate key below.
				Result result=(Result) App.hash.get("result");
				switch (msg.what) {
				case 1031:
					switch (result.getCode()) {
					// Code 0 is success; any other code only shows the server message.
					case 0:
						doClear();
						// page 0 means a first load or pull-to-refresh, so old items are dropped
						// before the reply is added.
						if(page==0){
							list.clear();
						}
						@SuppressWarnings("unchecked")
						ArrayList<ExamButtonsArticle> messages=(ArrayList<ExamButtonsArticle>) App.hash.get(App.exam.getEtx_code()+"examButtonsArticle");
						list.addAll(messages);
						// Example: a first-page reply with 7 items is topped up with 13 rows from
						// database page 0.
						if(page==0 && messages.size()<REQUEST_COUNT){
							ArrayList<ExamButtonsArticle> l=(ArrayList<ExamButtonsArticle>)
									initDataFromDatabase(page,REQUEST_COUNT-messages.size());
							list.addAll(l);
						}
						notifyDataSetChanged();
						// When the server reports the end for an older-items request (to_time
						// set), the button is greyed out; for a newer-items request it follows the
						// list size.
						if((Integer)App.hash.get(App.exam.getEtx_code()+"exam_buttons_article_the_end")==1){
							if(App.user.getTo_time()==null){
								setMoreButtonOK();
							}else{
								setMoreButtonClickable(false);
							}
						}else{
							setMoreButtonOK();
						}
						// Only the server items are saved; the padding rows already came from the
						// database.
						saveToDataBase(messages);
						closeProgress();
						super.handleMessage(msg);
						break;
					default:
						showToast(result.getMsg());
						closeProgress();
						super.handleMessage(msg);
						break;
					}
					break;
				default:
					closeProgress();
					super.handleMessage(msg);
					break;
				}
			}
		};
	}
	
	@Override
	protected void initViews() {
		initHead();
		tv_head.setText(getIntent().getStringExtra("name"));
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		initFooterView();
		listView=(MyListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(onItemClickListener);
	}
	@Override
	protected void initValues() {
		
	}
	
	/**
	 * 将返回的数据保存进数据库
	 * @param ss
	 */
	private void saveToDataBase(ArrayList<ExamButtonsArticle> ss){
		// The helper is closed in finally; a SQLite error is logged and the remaining items are
		// not saved.
		ExamButtonsArticleHelper helper=null;
		try{
			helper=new ExamButtonsArticleHelper(context);
			for(int i=0;i<ss.size();i++){
				helper.insert(ss.get(i));
			}
		}catch(SQLiteException e){//数据库被锁
			Log.e(tag, e.toString());
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	
	private void initFooterView(){
		//最底层LinearLayout
		footerView=new LinearLayout(this);
		footerView.setMinimumHeight(30);
		footerView.setGravity(Gravity.CENTER);
		footerView.setOrientation(LinearLayout.VERTICAL);
		progress=new LinearLayout(this);//加载中...
		progress.setMinimumHeight(30);
		progress.setGravity(Gravity.CENTER);
		progress.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar bar=new ProgressBar(this);
		bar.setPadding(0, 0, 15, 0);
		progress.addView(bar,params);
		TextView text=new TextView(this);
		text.setText("加载中...");
		progress.addView(text,params);
		progress.setVisibility(View.GONE);
		footerView.addView(progress);
		button=new Button(this);
		button.setText("加载更多");
		button.setTextColor(App.res.getColor(R.color.black));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		button.setBackgroundResource(R.drawable.bg_btn_more);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// page is advanced before reading and is not rolled back, so a following server
				// reply appends instead of replacing.
				page=page+1;
				ArrayList<ExamButtonsArticle> l=(ArrayList<ExamButtonsArticle>) initDataFromDatabase(page,REQUEST_COUNT);
				Log.i("tag", "下一页："+l.size());
				// Database exhausted: ask the server for items up to the publish time of the last
				// shown item.
				if(l.size()==0){
					App.user.setSince_time("1");
					String to_time=list.get(list.size()-1).getPublish_time();
					App.user.setTo_time(to_time);
					App.user.setLimit(String.valueOf(REQUEST_COUNT));
					startCommand(1031);
				}else{
					list.addAll(l);
					notifyDataSetChanged();
					// Example: 8 rows from the database leads to a server request for 12 more,
					// older than the last shown item.
					if(l.size()<REQUEST_COUNT){
						App.user.setSince_time("1");
						String to_time=list.get(list.size()-1).getPublish_time();
						App.user.setTo_time(to_time);
						App.user.setLimit(String.valueOf(REQUEST_COUNT-l.size()));
						startCommand(1031);
					}
				}
			}
		});
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		p.gravity=Gravity.CENTER;
		p.bottomMargin=10;
		p.topMargin=10;
		p.leftMargin=10;
		p.rightMargin=10;
		footerView.addView(button,p);
	}
	private void addFooterView(){
		listView.addFooterView(footerView);
	}
	/**
	 * 设置加载更多按钮是否可用
	 * @param flag
	 */
	private void setMoreButtonClickable(boolean flag){
		// setClickable(false) keeps the button shown but ignores taps; grey text and background
		// mark that state.
		button.setClickable(flag);
		button.setTextColor(flag?Color.BLACK:Color.GRAY);
		button.setBackgroundResource(flag?R.drawable.bg_btn_more:R.drawable.bg_btn_add_exam_enabled);
	}
	
	MyListView.OnRefreshListener refreshListener=new MyListView.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			// Offline, the refresh spinner is just closed and no request is made.
			if(!checkNetwork()){
				if(listView != null){
					listView.onRefreshComplete();
				}
				return;
			}
			updateSinceTime();
			// Reset so the reply replaces the list, asking for a full page.
			page=0;
			App.user.setSince_time(since_time);
			App.user.setTo_time(null);
			App.user.setLimit(String.valueOf(REQUEST_COUNT));
			startCommand(1031);
		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are shifted by one relative to list (position 1 shows list[0]), hence
			// the position-1 index.
			if(position>list.size()){
				return;
			}
			instance=list.get(position-1);
			// The item is marked read in memory and in the database before the web page opens, so
			// the dot changes on return.
			instance.setRead("1");
			adapter.notifyDataSetChanged();
			//将这条记录的阅读状态更新
			ExamButtonsArticleHelper helper=new ExamButtonsArticleHelper(context);
			helper.update(instance);
			helper.close();
			MyMessage message=new MyMessage();
			message.setTitle_page(getIntent().getStringExtra("name"));
			message.setUrl(instance.getUrl());
			Intent intent=new Intent(context,SimpleWebviewActivity.class);
			intent.putExtra("myMessage", message);
			startActivity(intent);
		}

	};
	
	/**
	 * Returns a new ArrayList that callers cast back; after a SQLite error it holds whatever rows
	 * were read before it, possibly none.
	 */
	private Object initDataFromDatabase(int page,int limit){
		ArrayList<ExamButtonsArticle> list=new ArrayList<ExamButtonsArticle>();
		ExamButtonsArticleHelper helper=null;
		Cursor cursor=null;
		try{
			helper=new ExamButtonsArticleHelper(context);
			cursor=helper.list(App.exam.getEtx_code(),App.exam.getButton_id(),page,limit);
			while(cursor.moveToNext()){
				ExamButtonsArticle instance=new ExamButtonsArticle();
				instance.setId(cursor.getString(cursor.getColumnIndex("id")));
				instance.setButton_id(cursor.getString(cursor.getColumnIndex("button_id")));
				instance.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
				instance.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				instance.setTitle_short(cursor.getString(cursor.getColumnIndex("title_short")));
				instance.setSort(cursor.getString(cursor.getColumnIndex("sort")));
				instance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
				instance.setPublish_by(cursor.getString(cursor.getColumnIndex("publish_by")));
				instance.setPublish_time(cursor.getString(cursor.getColumnIndex("publish_time")));
				instance.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				instance.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				instance.setRead(cursor.getString(cursor.getColumnIndex("read")));
				list.add(instance);
			}
		}catch(SQLiteException e){//数据库被锁
			Log.i("tag", "The database is locked.");
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(helper!=null){
				helper.close();
			}
		}
		return list;
	}
	/**
	 * On a SQLite error since_time keeps its previous value; a null from the database becomes "1".
	 */
	private void updateSinceTime(){
		ExamButtonsArticleHelper helper=null;
		try{
			helper=new ExamButtonsArticleHelper(context);
			since_time=helper.getSince_time(App.exam.getEtx_code());
			if(since_time==null){
				since_time="1";
			}
		}catch(SQLiteException e){//数据库被锁
			Log.i("tag", "The database is locked.");
		}finally{
			if(helper!=null){
				helper.close();
			}
		}
	}
	/**
	 * Reads the outer list field on each call, so reassigning list in onCreate is seen without
	 * rebuilding the adapter.
	 */
	class ListViewAdapter extends BaseAdapter{
		private Context context;
		
		ListViewAdapter(Context context){
			this.context=context;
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
			ExamButtonsArticle instance=list.get(position);
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				// Rows are inflated once and reused through the ViewHolder kept in the view tag.
				convertView=LayoutInflater.from(context).inflate(R.layout.simple_item_2_for_faq, null);
				holder.simple_item_0=(ImageView) convertView.findViewById(R.id.simple_item_0);
				holder.simple_item_1=(TextView) convertView.findViewById(R.id.simple_item_1);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// A read value of "0" shows the focused dot for unread items; any other number shows
			// the normal dot.
			if(Integer.parseInt(instance.getRead())==0){
				holder.simple_item_0.setImageResource(R.drawable.dot_focused);
			}else{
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
