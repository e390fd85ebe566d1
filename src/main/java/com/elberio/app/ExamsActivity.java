/*
 * Shows the exam categories as a list, with a hot-exams row first, and opens Exams2Activity with
 * the exams of a tapped category. Exams come from the in-memory cache under App.hash "examList"
 * or, if that is absent, from the local database. With a network connection, onCreate and
 * pull-to-refresh send command 1000 carrying the last since_time. The handler installed in
 * onResume reads the reply from App.hash, merges new exams into the database, reloads them and
 * rebuilds the category arrays. The adapter reads the activity's typesForCategory and logos fields
 * directly, so rebuilding those arrays and notifying is enough to redraw the list.
 */
package com.elberio.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.db.ExamListHelper;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.Result;
import com.elberio.util.BitmapUtil;
import com.elberio.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ExamsActivity extends BaseActivity {
	private final String tag = "ExamsActivity";
	protected static Context context;
	private ListViewAdapter adapter;
	private MyListView listView;
	private View emptyView;
	/**
	 * Row labels: index 0 is the hot row, and the rest are the distinct test types in first-seen
	 * order.
	 */
	private String[] typesForCategory;
	/**
	 * One logo per row, kept parallel to typesForCategory.
	 */
	private Bitmap[] logos;
	private ArrayList<Exam> examList;
	private Bitmap defaultBitmap;
	/**
	 * Ten built-in logos, cycled over the category rows.
	 */
	private int bmpIds[] = null;
	/**
	 * Timestamp sent with update requests. "0" is used when the database holds none, and onCreate
	 * sends "0" when the cached list is empty.
	 */
	private String since_time = "0";
	
	
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
		
    	context = this;
    	setContentView(R.layout.exams);
    	
    	bmpIds = new int[] { R.drawable.logo_0, R.drawable.logo_1, 
    			R.drawable.logo_2, R.drawable.logo_3, R.drawable.logo_4, 
    			R.drawable.logo_5, R.drawable.logo_6, R.drawable.logo_7, 
    			R.drawable.logo_8, R.drawable.logo_9 };
    	
    	defaultBitmap = getDefaultBitmap();
    	
    	initViews();
    	
    	// There are four cases. Online with no cache, it reads the database and requests updates
    	// since the stored time. Online with an empty cache, it requests everything from "0".
    	// Online with a non-empty cache, it only redraws. Offline, it shows the cache or the
    	// database without any request.
    	if(checkNetwork()){
    		//从数据库取数据，有网络下
    		if(App.hash.get("examList") == null){
    			examList = (ArrayList<Exam>)initDataFromDatabase();
	    		initValuesWithCategory(examList);
	    		getSinceTime();
	    		App.user.setSince_time(since_time);
	    		startCommand(1000);
    		}else{//内存中有数据，有网络下
    			examList = (ArrayList<Exam>)App.hash.get("examList");
	    		if(examList.size() == 0){
	    			App.user.setSince_time("0");
	    			startCommand(1000);
	    		}else{
	    			getSinceTime();
	    			initValuesWithCategory(examList);
	    		}
    		}
    	}else{//无网络
    		if(App.hash.get("examList") == null){
    			examList = (ArrayList<Exam>)initDataFromDatabase();
    		}else{
    			examList = (ArrayList<Exam>)App.hash.get("examList"); 
    		}
			initValuesWithCategory(examList);
    	}
    }
	
	private void getSinceTime(){
		// If the database is locked, since_time keeps its previous value, which starts as "0".
		try {
			ExamListHelper helper = new ExamListHelper(context);
			since_time = helper.getSince_time();
			helper.close();
			if (since_time == null) {
				since_time = "0";
			}
		} catch (SQLiteException e) {
			Log.i("tag", "The database is locked.");
		}
		
	}
	
	private void notifyDataSetChanged(){
		if(adapter==null){
			// The constructor arguments are not stored, and the adapter reads the current fields
			// on each call.
			adapter = new ListViewAdapter(typesForCategory, logos);
			this.listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		addEmptyView();
	}
	
	private void addEmptyView(){
		listView.setEmptyView(emptyView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		initHandler();
		initValues();
	}

	protected void onDestroy(){
    	super.onDestroy();
    }
	
	
   @Override
	protected void onPause() {
		super.onPause();
	}

	protected void initHandler() {
		// The handler is replaced on every resume, so replies reach the current instance. The
		// progress dialog is closed on every path, including a missing result.
		App.handler = new MyHandler(this){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Result result = (Result)App.hash.get("ExamListHandlerResult");
				if(result == null){
    				closeProgress();
    				return;
    			}
				
				switch (msg.what) {
				case 1000:
					doClear();
					
					switch (result.getCode()) {
					case 0:
						// The reply's exam list is read from the same cache key that onCreate
						// uses.
						ArrayList<Exam> message = (ArrayList<Exam>)App.hash.get("examList");
						if(message == null){
							Log.i("ExamsActivity", "Sorry,we made a big bug here.");
							closeProgress();
							return;
						}
			    		Log.i("tag", "考试列表：message.size===" + message.size());
			    		
			    		saveOrUpdate(message);
			    		// When the reply held exams, saveOrUpdate has already reloaded examList
			    		// from the database, so the categories include both old and new exams.
			    		initValuesWithCategory(examList);
			    		break;
			    	default:
			    		showToast(result.getMsg());
						break;
					}
				}
				closeProgress();
			}
		};
		
	}
	

	//数据库操作
	private void saveOrUpdate(ArrayList<Exam> message){
		// With an empty local list, saveToDatabase inserts every received exam at once, and the
		// loop stops after its first pass. Otherwise each exam is updated if it already exists and
		// inserted if it does not. An empty reply just puts the current examList back into the
		// cache.
		if(message.size() > 0){
			ExamListHelper helper = new ExamListHelper(context);
		    	for(int i=0;i<message.size();i++){
		    		Exam exam = message.get(i);
		    		if(examList.size() == 0){
		    			saveToDatabase(message);
		    			break;
		    		}
		    		if(helper.isExist(exam)){
		    			helper.update(exam);
		    		}else{
		    			helper.insert(exam);
		    		}
		    	}
		    	helper.close();
		    	
		    	// Reloading replaces examList with the database contents and also refreshes the
		    	// cache entry.
		    	examList = (ArrayList<Exam>)initDataFromDatabase();
		}else{
			App.hash.put("examList", examList);
		}
	}
	
	private void initValuesWithCategory(List<Exam> exams){
		//获取所有考试的考试分类
		if(exams==null) return;
		// LinkedHashSet drops repeated test types and keeps first-seen order, so types A, B, A
		// give the rows hot, A, B.
		Set<String> set = new LinkedHashSet<String>();
		for(int i=0;i<exams.size();i++){
			Exam exam = exams.get(i);
			String test_type = exam.getTest_type();
			set.add(test_type);
		}
		
		typesForCategory = new String[set.size() + 1];
		typesForCategory[0] = "热门考试";
		Object datas[] = set.toArray();
		for(int i=0;i<datas.length;i++){
			typesForCategory[i + 1] = (String)datas[i];
		}
		
		//考试分类默认图标
		logos = new Bitmap[typesForCategory.length];
		for(int i=0;i<logos.length;i++){
			// i % 10 cycles the logos: with 12 rows, row 10 gets logo_0 and row 11 gets logo_1.
			BitmapDrawable bmpDraw = (BitmapDrawable)getResources().getDrawable(bmpIds[i%bmpIds.length]);
			logos[i] = bmpDraw.getBitmap();
		}
		
		//没有考试时显示空列表
		if(exams.size() == 0){
			// Without exams even the hot row is dropped, so the adapter has no rows and the empty
			// view shows.
			typesForCategory = new String[0];
			logos = new Bitmap[0];
		}
		
		notifyDataSetChanged();
		
	}
	
	private void saveToDatabase(ArrayList<Exam> message){
		long start = System.currentTimeMillis();
		try {
			// A failure is logged, and the remaining inserts are skipped.
			ExamListHelper helper = new ExamListHelper(context);
		for(int i=0;i<message.size();i++){
			Exam exam = message.get(i);
			helper.insert(exam);
		}
		helper.close();
		} catch (SQLiteException e) {
			Log.w("ExamsActivity", e.toString()); 
		}
		
		long end = System.currentTimeMillis();
		Log.i("tag", "examlist time:" + (end - start));
	}
	
	//数据操作完毕
	
	protected void initViews() {
		initHead();
		tv_head.setText("添加考试");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		
		listView = (MyListView)findViewById(R.id.listView);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		
		emptyView = findViewById(R.id.emptyView);
		calEmptyViewHeight(emptyView);
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			// position - 1 gives the array index, so the first row is reached at position 1.
			String category = typesForCategory[position - 1];
			
			// The filtered list is handed over through App.exams, which Exams2Activity reads at
			// creation, and the title picks its heading.
			App.exams = doFilterForCategory(category);
			
			Intent intent = new Intent(context, Exams2Activity.class);
			intent.putExtra("title", category);
			startActivity(intent);
		}
	};
	
	private ArrayList<Exam> doFilterForCategory(String category){
		ArrayList<Exam> exams = new ArrayList<Exam>();
		Exam exam;
		
		// Only exams with status "1", "2" or "3" and a non-empty etx_code are listed. The hot row
		// also requires is_hot == 1, and the other rows require a matching test_type.
		if(category.startsWith("热门")){//热门考试
			for(int i=0;i<examList.size();i++){
				exam = examList.get(i);
				if(exam.getIs_hot() == 1
					&& (exam.getStatus().equals("1") || exam.getStatus().equals("2") || exam.getStatus().equals("3"))
					&& !exam.getEtx_code().equals("")
					){
					exams.add(exam);
				}
			}
			
		}else{
			for(int i=0;i<examList.size();i++){
				exam = examList.get(i);
				if(exam.getTest_type().equals(category)){
					if((exam.getStatus().equals("1") || exam.getStatus().equals("2") || exam.getStatus().equals("3"))
							&& !exam.getEtx_code().equals("")){
						exams.add(exam);
					}
				}
			}
		}
		
		return exams;
	}
	
	
	/**
	 * Offline, the refresh indicator is closed here. Online, it stays until the handler's doClear
	 * ends it.
	 */
	MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			//刷新数据
			if(checkNetwork()){
				getSinceTime();
				App.user.setSince_time(since_time);
				startCommand(1000);
			}else{
				showToast(App.res.getString(R.string.data_error));
				if(listView != null){
					listView.onRefreshComplete();
				}
			}
		}
	};
	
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

	protected void initValues() {
		
	}

	
	/**
	 * 初始化本地数据库的数据到内存（考试列表）
	 */
	private Object initDataFromDatabase() {
		ArrayList<Exam> tempExamList = new ArrayList<Exam>();
		
		ExamListHelper helper = null;
		Cursor cur = null;
		try {
			helper = new ExamListHelper(context);
			cur = helper.list();
			Exam exam;
			// Only rows with a non-empty etx_code are added to the result. Rows without one are
			// read but dropped.
			while(cur.moveToNext()){
				exam = new Exam();
				String etx_code;
				etx_code = cur.getString(cur.getColumnIndex("etx_code"));
				if(etx_code.equals("")){
					
					exam.setEtx_code(etx_code);
					exam.setTest_type(cur.getString(cur.getColumnIndex("test_type")));
				}else{
					
					exam.setEtx_code(etx_code);
					exam.setTest_type(cur.getString(cur.getColumnIndex("test_type")));
	
					String url = cur.getString(cur.getColumnIndex("logo_url"));
					exam.setIs_etx(cur.getString(cur.getColumnIndex("is_etx")));
					exam.setLogo_url(url);
					exam.setSample_url(cur.getString(cur.getColumnIndex("sample_url")));
					exam.setSort(cur.getString(cur.getColumnIndex("sort")));
					exam.setStatus(cur.getString(cur.getColumnIndex("status")));
					exam.setTest_name(cur.getString(cur.getColumnIndex("test_name")));
					exam.setTest_name_short(cur.getString(cur.getColumnIndex("test_name_short")));
					exam.setTest_sponsor(cur.getString(cur.getColumnIndex("test_sponsor")));
					exam.setTest_date(cur.getString(cur.getColumnIndex("test_date")));
					exam.setEtx_id_desc(cur.getString(cur.getColumnIndex("etx_id_desc")));
					exam.setIntro_url(cur.getString(cur.getColumnIndex("intro_url")));
					exam.setTest_notice(cur.getString(cur.getColumnIndex("test_notice")));
					exam.setDate_url(cur.getString(cur.getColumnIndex("date_url")));
					exam.setEtx_id(cur.getString(cur.getColumnIndex("etx_id")));
					exam.setIs_hot(cur.getInt(cur.getColumnIndex("is_hot")));
					// A non-numeric show_calendar value throws NumberFormatException, which the
					// SQLiteException catch does not handle.
					exam.setShow_calendar(Integer.parseInt(cur.getString(cur.getColumnIndex("show_calendar"))));
	
					// Each web logo is fetched as its row is read. Other URLs leave the bitmap
					// null, and the adapters then show the default image.
					if(URLUtil.isNetworkUrl(url)){
						exam.setBitmap(BitmapUtil.getBitmap(url, context));
					}
					
					tempExamList.add(exam);
				}
			}
			App.hash.put("examList", examList);
		} catch (SQLiteException e) {
			Log.i("tag", "The database is locked.");
		} finally {
			if(cur != null){
				cur.close();
			}
			if(helper != null){
				helper.close();
			}
		}
		// Whatever was read is cached and returned even after a caught SQLiteException, so a
		// locked database yields a partial or empty list.
		App.hash.put("examList", tempExamList);
		return tempExamList;
		
	}
	
	class ListViewAdapter extends BaseAdapter{
		
		ListViewAdapter(String []typesForCategory, Bitmap []logos){
			
		}
		
		@Override
		public int getCount() {
			return typesForCategory.length;
		}

		@Override
		public Object getItem(int position) {
			return typesForCategory[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String type = typesForCategory[position];
			
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_2_for_layout_0, null);
			}
			
			ImageView iv = (ImageView)convertView.findViewById(R.id.simple_item_0);
			// The logos come from drawable resources, and a null entry falls back to the default
			// bitmap.
			iv.setImageBitmap(logos[position] == null ? defaultBitmap : logos[position]);
			
			TextView tv = (TextView)convertView.findViewById(R.id.simple_item_1);
			// Row 0 is the hot label and is shown as it is. Other rows add the category suffix,
			// the same rule Exams2Activity uses for its heading.
			if(position == 0){
				tv.setText(type);
			}else{
				tv.setText(type + "类考试");
			}
			
			return convertView;
		}
	}

	
}
