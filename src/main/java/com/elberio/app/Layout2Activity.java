/*
 * Shows exam schedules in two views on a ViewFlipper. In the month view, a strip of twelve month
 * cells filters calendar entries by the months their test dates cover. In the category view, a
 * strip built from the distinct test types of a second exam list filters those exams by type.
 * onCreate fills both lists from the App.hash memory cache or from two SQLite helpers; with a
 * network it sends command 1028, and the handler stores that reply, sends command 1029 for the
 * category list, then stores it and rebuilds the category strip. The selected month, selected
 * category and visible child live in App fields, so they survive leaving the screen.
 */
package com.elberio.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elberio.db.ExamCalendarHelper;
import com.elberio.db.ExamListForCanlendarHelper;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.ExamCalendar;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;
import com.elberio.util.BitmapUtil;
import com.elberio.util.Rotate3dAnimation;
import com.elberio.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds on BaseActivity, whose initHead, checkNetwork, startCommand, closeProgress, showToast and
 * showExit helpers are called throughout.
 */
public class Layout2Activity extends BaseActivity {
	private static final String tag = "Layout2Activity";
	private Context context;
	private GridView gridView, gridView1;
	private HorizontalScrollView horizontalScrollView,
			horizontalScrollView1;
	private GridViewAdapter adapter;
	private GridView1Adapter adapter1;
	private ViewFlipper viewFlipper;
	private MyListView listView;
	private MyListView listView1;
	private ListViewAdapter listViewAdapter;
	private ListView1Adapter listView1Adapter;
	/**
	 * Empty views for the month list and the category list; addEmptyView attaches only the one
	 * that belongs to the displayed child.
	 */
	private View emptyView , emptyView1 ;
	/**
	 * Position i in the month strip stands for calendar month i + 1, which is why every caller
	 * passes App.index + 1 to doFilterForMonth. typesForCategory is rebuilt from the category list
	 * each time initValuesWithCategory runs.
	 */
	private String[] typesForMonths = { "一月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "十一月", "十二月" }, typesForCategory;
	/**
	 * 将所有的“分类考试”组成一个列表显示在GridView1上。
	 */
	private ArrayList<Exam> examListForCanlendar;
	/**
	 * 将所有的“考试日历”组成一个列表显示在GridView上。
	 */
	private ArrayList<ExamCalendar> allExamCalendar, list  ;
	private View layout_top1 ;
	/**
	 * Newest timestamps read from each table and sent through App.user so a request asks only for
	 * newer records. The value is "0" when a table reports none, and it keeps its last value when
	 * reading fails.
	 */
	private String since_time = "0", since_time_for_calendar = "0";
	/**
	 * Width in pixels of each strip cell; strip layouts are sized to itemWidth times the cell
	 * count, so twelve months give 1320.
	 */
	private int itemWidth = 110;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.layout_4);
		// Created before initViews and before any doFilterForMonth call, because the month filter
		// clears and refills this same list in place and ListViewAdapter reads it directly.
		list = new ArrayList<ExamCalendar>();
		initViews();
		if (checkNetwork()) {
			// 如果有网络
			if (App.hash.get("allExamCalendar") == null) {
				// 如果内存为空，则从数据库初始化列表
				allExamCalendar = (ArrayList<ExamCalendar>) initDataFromDatabase();
				//去数据库里找出最新的时间戳，发送请求命令
				getSinceTime();
				// The timestamp travels through App.user rather than as an argument, so it must be
				// set before startCommand sends the request; the reply arrives in the handler
				// under case 1028.
				App.user.setSince_time(since_time);
				startCommand(1028);
			} else {
				allExamCalendar = (ArrayList<ExamCalendar>) App.hash
						.get("allExamCalendar");
				// An empty cached list is treated like a cold start, and a request for records
				// newer than the stored timestamp is sent.
				if (allExamCalendar.size() == 0) {
					getSinceTime();
					App.user.setSince_time(since_time);
					startCommand(1028);
				} else {
					// With cached entries no request is sent; the month view is filtered for the
					// saved month and the category view is filled from the cache or the database.
					doFilterForMonth(App.index + 1);
					//内存中有数据，只要根据上次选择的月份刷新即可了。
					if (App.hash.get("allExamForCalendar") == null) {
						// 如果内存为空，则从数据库初始化列表
						examListForCanlendar = (ArrayList<Exam>) initExamListForCanlendarDataFromDatabase();
					}else{
						examListForCanlendar = (ArrayList<Exam>) App.hash.get("allExamForCalendar");
					}
					initValuesWithCategory(examListForCanlendar);
				}
			}
		} else {
			//没有网络，从内存或数据库里取出数据
			if (App.hash.get("allExamCalendar") == null) {
				// 如果内存为空，则从数据库初始化列表
				allExamCalendar = (ArrayList<ExamCalendar>) initDataFromDatabase();
			}else{
				allExamCalendar = (ArrayList<ExamCalendar>) App.hash.get("allExamCalendar");
			}
			// Offline, both views are built only from local data and no command is sent.
			doFilterForMonth(App.index + 1);
			if (App.hash.get("allExamForCalendar") == null) {
				// 如果内存为空，则从数据库初始化列表
				examListForCanlendar = (ArrayList<Exam>) initExamListForCanlendarDataFromDatabase();
			} else {
				examListForCanlendar = (ArrayList<Exam>) App.hash.get("allExamForCalendar");
			}
			initValuesWithCategory(examListForCanlendar);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is recreated on every resume so that replies to startCommand reach this
		// activity's views.
		initHandler();
		initValues();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(final Message msg) {
				// Each reply's status is read from App.hash under "result"; a nonzero code closes
				// the progress indicator and shows the reply's message as a toast.
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1028:
					switch (result.getCode()) {
					case 0:
						ArrayList<ExamCalendar> message = (ArrayList<ExamCalendar>) App.hash.get("examCalendar");
						if (message != null) {
							Log.i("tag", "开始日历：message.size=" + message.size()
									+ ";since_time=" + since_time);
							// saveOrUpdate writes to the database and reloads allExamCalendar from
							// it, so sorting and refiltering work on the reloaded list.
							saveOrUpdate(message);
							Collections.sort(allExamCalendar);
							notifyDataSetChanged();
							//然后提交命令1029
							if(allExamCalendar.size() == 0){
								examListForCanlendar = (ArrayList<Exam>)initExamListForCanlendarDataFromDatabase();
								getSinceTimeExamListForCanlendar();
								App.user.setSince_time(since_time_for_calendar);
								startCommand(1029);
								return;
							}else{
								examListForCanlendar = (ArrayList<Exam>)initExamListForCanlendarDataFromDatabase();
								if(examListForCanlendar.size() == 0){
									App.user.setSince_time("0");
									startCommand(1029);
								}else{
									getSinceTimeExamListForCanlendar();
									App.user.setSince_time(since_time_for_calendar);
									startCommand(1029);
								}
							}
						} else {
							Log.i("tag", "Sorry,we made a big bug here.");
							closeProgress();
							return;
						}
						break;
					default:
						closeProgress();
						showToast(result.getMsg());
						break;
					}
					break;
				case 1029:
					switch (result.getCode()) {
					case 0:
						ArrayList<Exam> message = (ArrayList<Exam>) App.hash.get("examListForCanlendar");
						if (message != null) {
							Log.i("tag", "分类考试：message.size===" + message.size());						
							// Stores the exams and reloads examListForCanlendar, then rebuilds the
							// category strip and list; the progress indicator stays open until
							// this second reply.
							saveOrUpdateForCalendar(message);
							initValuesWithCategory(examListForCanlendar);
							closeProgress();
						} else {
							Log.i("tag", "Sorry,we made a big bug here.");
							closeProgress();
							return;
						}
						break;
					default:
						closeProgress();
						showToast(result.getMsg());
						break;
					}
					break;
				}
				// MyHandler's own handling runs after the cases above unless a branch returned
				// early.
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * When allExamCalendar is empty, the first iteration inserts the whole reply in one pass and
	 * ends the loop. Otherwise each entry is updated if the helper reports it exists and inserted
	 * if not. Either way, allExamCalendar and its App.hash cache are then reloaded from the
	 * database, and an empty reply triggers only that reload.
	 */
	private void saveOrUpdate(ArrayList<ExamCalendar> message) {
		ExamCalendarHelper pDb = new ExamCalendarHelper(context);
		for (int i = 0; i < message.size(); i++) {
			ExamCalendar exam = message.get(i);					
			if (allExamCalendar.size() == 0) {
				saveToDatabase(message);
				break;
			}
			if (pDb.isExist(exam)) {
				pDb.update(exam);
			} else {
				pDb.insert(exam);
			}
		}
		pDb.close();
		allExamCalendar = (ArrayList<ExamCalendar>) initDataFromDatabase();
	}
	
	/**
	 * 将考试日历数据全部写入到数据库中
	 */
	private void saveToDatabase(final ArrayList<ExamCalendar> message) {
			// Inserts every entry without checking whether it exists and logs the elapsed
			// milliseconds. An SQLiteException ends the loop and is logged, and the helper is
			// closed in finally.
			final long start = System.currentTimeMillis();
			ExamCalendarHelper pDb = null;
			try {
				pDb = new ExamCalendarHelper(context);
				for (int i = 0; i < message.size(); i++) {
					ExamCalendar exam = message.get(i);
					pDb.insert(exam);
				}
			} catch (SQLiteException e) {
				Log.w("Layout2Activity", e.toString());
			} finally {
				if (pDb != null) {
					pDb.close();
				}
			}
			long end = System.currentTimeMillis();
			Log.i("tag", "write into ExamCalendar Spent time："
					+ (end - start));
	}
	
	/**
	 * Same pattern as saveOrUpdate for the category table, keyed on examListForCanlendar being
	 * empty; afterwards the list and the "allExamForCalendar" cache are reloaded.
	 */
	private void saveOrUpdateForCalendar(ArrayList<Exam> message) {
		ExamListForCanlendarHelper pDb = new ExamListForCanlendarHelper(context);
		for (int i = 0; i < message.size(); i++) {
			Exam exam = message.get(i);					
			if (examListForCanlendar.size() == 0) {
				saveToDatabaseForCalendar(message);
				break;
			}
			if (pDb.isExist(exam)) {
				pDb.update(exam);
			} else {
				pDb.insert(exam);
			}
		}
		pDb.close();
		examListForCanlendar = (ArrayList<Exam>)initExamListForCanlendarDataFromDatabase();
	}
	
	/**
	 * 将分类考试数据全部写入到数据库中
	 */
	private void saveToDatabaseForCalendar(final ArrayList<Exam> message) {
			// Inserts each exam and logs the elapsed milliseconds; an SQLiteException ends the
			// loop and is logged.
			final long start = System.currentTimeMillis();
			try {
				ExamListForCanlendarHelper pDb = new ExamListForCanlendarHelper(context);
				for (int i = 0; i < message.size(); i++) {
					Exam exam = message.get(i);
					pDb.insert(exam);
				}
				pDb.close();
			} catch (SQLiteException e) {
				Log.w("Layout2Activity", e.toString());
			}
			long end = System.currentTimeMillis();
			Log.i("tag", "write into ExamListForCanlendar Spent time："
					+ (end - start));
	}

	/**
	 * doFilterForMonth already binds or refreshes listViewAdapter, so the branch below repeats
	 * that step for the saved month.
	 */
	private void notifyDataSetChanged() {
		doFilterForMonth(App.index + 1);
		if (listViewAdapter == null) {
			listViewAdapter = new ListViewAdapter(context);
			listView.setAdapter(listViewAdapter);
		} else {
			listViewAdapter.notifyDataSetChanged();
		}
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
		tv_head.setText("考试日历");
		btn_leftTop.setVisibility(View.GONE);
		btn_rightTop.setVisibility(View.VISIBLE);
		// App.whichChild 0 is the month view, so the button then offers the category view label;
		// onClickListener reads this label to choose the flip direction.
		btn_rightTop.setText(App.whichChild == 0 ? "分类视图" : "日历视图");
		btn_rightTop.setOnClickListener(onClickListener);
		// initialize ViewFilpper
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		viewFlipper.setFlipInterval(1000);
		// Restores the child saved by onPause; setAnimateFirstView(false) keeps the first shown
		// child from running an in-animation.
		viewFlipper.setDisplayedChild(App.whichChild);
		viewFlipper.setAnimateFirstView(false);
		initViewWithMonth();
		initViewWithCategory();
	}

	/**
	 * 将某一时间段内的“考试”按“分类”显示
	 */
	private void initViewWithCategory() {
		// Only binds the category widgets; the strip and list get their data later in
		// initValuesWithCategory.
		layout_top1 = findViewById(R.id.layout_top1);
		gridView1 = (GridView) findViewById(R.id.gridView1);		
		listView1 = (MyListView) findViewById(R.id.listView1);
		listView1.setOnItemClickListener(onItemClickListener1);
		emptyView1 = findViewById(R.id.emptyView1);
		calEmptyViewHeight(emptyView1);
	}

	/**
	 * 按“分类”显示TypeList
	 * @param exams 分类之前的数据，而非当前选择的分类中数据
	 */
	private void initValuesWithCategory(List<Exam> exams) {
		if(exams != null){
			// LinkedHashSet drops repeated test types and keeps first-seen order. For example,
			// types A, B, A, C give three columns A, B, C and a strip 330 pixels wide.
			Set<String> set = new LinkedHashSet<String>();
			for(int i=0;i<exams.size();i++){		
					set.add(exams.get(i).getTest_type());
			}
			gridView1.setColumnWidth(itemWidth);
			gridView1.setNumColumns(set.size());
			gridView1.setSelection(App.index1);
			typesForCategory = new String[set.size()];
			Object[] datas = set.toArray();
			for(int j=0 ; j<datas.length ; j++){
				typesForCategory[j] = (String)datas[j];
			}
			if (App.index1 >= typesForCategory.length) {
				App.index1 = 0;
			}
			adapter1 = new GridView1Adapter(typesForCategory);
			gridView1.setAdapter(adapter1);
			gridView1.setOnItemClickListener(onItemClickListenerGridView1);
			LinearLayout layout = (LinearLayout)findViewById(R.id.layout1);
			layout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth*set.size(), LinearLayout.LayoutParams.WRAP_CONTENT));
			horizontalScrollView1 = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
			// Scrolls to the saved category cell; index 2, for example, gives x = 220.
			scrollTo(horizontalScrollView1, App.index1*itemWidth);
			//如果集合有内容就初始化ListView
			if(typesForCategory.length > 0){
				// App.index1 is kept between visits; above, it goes back to 0 when the category
				// list is shorter than last time.
				doFilterForCategory(typesForCategory[App.index1]);
				layout_top1.setVisibility(View.VISIBLE);
			}else{
				// With no test types the strip header is hidden and the category list is not
				// refiltered.
				layout_top1.setVisibility(View.GONE);
			}		
		}
	}
	/**
	 * Tapping a new category saves its position in App.index1, redraws the strip to move the
	 * highlight and refilters the list; tapping the already selected cell does nothing.
	 */
	AdapterView.OnItemClickListener onItemClickListenerGridView1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (App.index1 != position) {
				App.index1 = position;
				adapter1.notifyDataSetChanged();
				doFilterForCategory(typesForCategory[App.index1]);
			}
		}
	};
	
	/**
	 * 按月份显示
	 */
	private void initViewWithMonth (){
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setColumnWidth(itemWidth);
		gridView.setNumColumns(typesForMonths.length);
		gridView.setSelection(App.index);
		adapter = new GridViewAdapter(typesForMonths);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(onItemClickListenerGridView);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
		layout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth*typesForMonths.length, LinearLayout.LayoutParams.WRAP_CONTENT));
		// 滚动到上次选择的月份
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
		// Month index 4, which is May, scrolls to x = 440.
		scrollTo(horizontalScrollView,App.index * itemWidth);
		listView = (MyListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(onItemClickListener);
		emptyView = findViewById(R.id.emptyView);
		calEmptyViewHeight(emptyView);
	}

	/**
	 * Tapping another month saves positions 0 to 11 in App.index and filters for months 1 to 12;
	 * tapping the selected month does nothing.
	 */
	AdapterView.OnItemClickListener onItemClickListenerGridView = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (App.index != position) {
				App.index = position;
				adapter.notifyDataSetChanged();
				doFilterForMonth(App.index + 1);
			}
		}
	};

	/**
	 * Filter ListView
	 * 
	 * @param test_type
	 *            显示对应分类的数据
	 */
	private void doFilterForCategory(String test_type) {
		// Keeps exams of the given type that have show_calendar 1, status "1" to "4" and a
		// non-empty etx_code, in list order. A new list is built on each call and handed to the
		// adapter, and onItemClickListener1 reads it back through getList. A null type changes
		// nothing.
		if(test_type != null){
			ArrayList<Exam> list = new ArrayList<Exam>();//存放指定测试分类下的考试
			for (int i = 0; i < examListForCanlendar.size(); i++){
				Exam exam = examListForCanlendar.get(i);
				if (exam.getTest_type().equals(test_type) && exam.getShow_calendar() == 1  
						&& (exam.getStatus().equals("1") || exam.getStatus().equals("2") || exam.getStatus().equals("3") || exam.getStatus().equals("4") )
						&& !exam.getEtx_code().equals("")){//只显示etx_code不为空的考试
					list.add(exam);		
				}
			}
			if (listView1Adapter == null) {
				listView1Adapter = new ListView1Adapter(context , list);
				listView1.setAdapter(listView1Adapter);
			} else {
				listView1Adapter.setList(list);
				listView1Adapter.notifyDataSetChanged();
			}
			addEmptyView();
		}	
	}

	/**
	 * Filter ListView
	 * 
	 * @param month
	 *            显示对应月份的数据
	 */
	private void doFilterForMonth(int month) {
		// Does nothing until allExamCalendar is loaded. Otherwise it applies the same
		// show_calendar, status and etx_code test as the category filter, then matches each
		// entry's begin and end months against month.
		if (allExamCalendar != null) {
			list.clear();
			ArrayList<ExamCalendar> listExamCalendar = new ArrayList<ExamCalendar>();
			for (int i = 0; i < allExamCalendar.size(); i++) {
				ExamCalendar exam = allExamCalendar.get(i);
				if (exam.getShow_calendar() == 1
						&& (exam.getStatus().equals("1") || exam.getStatus().equals("2") || exam.getStatus().equals("3") || exam.getStatus().equals("4") )
						&& !exam.getEtx_code().equals("")) {
					listExamCalendar.add(exam);
				}
			}
			// "MM" gives the month number 1 to 12 in the device's default time zone; the year is
			// ignored.
			SimpleDateFormat format = new SimpleDateFormat("MM");
			Date now = new Date();
			for (int i = 0; i < listExamCalendar.size(); i++) {
				ExamCalendar instance = listExamCalendar.get(i);
				// 时间戳以秒为单位
				String test_date_begin = instance.getTest_date_begin();
				// The stored text is parsed as a long and multiplied by 1000L, so the millisecond
				// value is computed in long arithmetic.
				now.setTime(Long.parseLong(test_date_begin) * 1000L);
				int month_start = Integer.parseInt(format.format(now));
				String test_date_end = instance.getTest_date_end();
				now.setTime(Long.parseLong(test_date_end) * 1000L);
				int month_end = Integer.parseInt(format.format(now));
				// When begin and end fall in the same month, the entry matches only that month.
				if (month_start == month_end) {
					if (month_start == month) {
						list.add(instance);
					}
				} else if (month_end > month_start) {
					// 跨月的考试在其经过的每个月份都显示
					int detal = month_end - month_start + 1;
					for (int j = 0; j < detal; j++) {
						if (month_start + j == month) {
							list.add(instance);
							break;
						}
					}
				} else if (month >= month_start || month <= month_end) {
					list.add(instance);
				}
			}
			// The adapter reads the field list directly, so refilling it and notifying is enough;
			// addEmptyView then reattaches the empty view for the displayed child.
			if (listViewAdapter == null) {
				listViewAdapter = new ListViewAdapter(context);
				listView.setAdapter(listViewAdapter);
			} else {
				listViewAdapter.notifyDataSetChanged();
			}
			addEmptyView();
		}
	}

	/**
	 * Maps the tapped row to list at position - 1, and does nothing until examListForCanlendar is
	 * loaded. link_type 0 opens the exam with the same etx_code from the category list in
	 * ExamIntroActivity. Types 1 and 2 open link_url in SimpleWebviewActivity, and other values do
	 * nothing.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ExamCalendar instance = list.get(position - 1);
			if (instance != null && examListForCanlendar != null) {
			  switch(Integer.parseInt(instance.getLink_type())){
			  	case 0://链接到本地
			  		Exam exam = null;
			  		for (int j = 0; j < examListForCanlendar.size(); j++) {
			  			Exam e = examListForCanlendar.get(j);
			  			if (e.getEtx_code().equals(instance.getEtx_code())) {
			  				exam = e;
			  				break;
			  			}
					}
			  		if(exam != null){
			  			// The calendar entry's logo, etx_code and URLs overwrite those of the
			  			// matched exam before it is sent; getDefaultBitmap is used when no bitmap
			  			// comes from the logo URL.
			  			Bitmap bmp = BitmapUtil.getBitmapWithoutOptions(instance.getLogo_url(), context);
			  			exam.setLogo_url(instance.getLogo_url());
			  			if (bmp == null) {
							bmp = getDefaultBitmap();
			  			}
			  			exam.setBitmap(bmp);
			  			exam.setEtx_code(instance.getEtx_code());
						exam.setIntro_url(instance.getIntro_url());
						exam.setDate_url(instance.getDate_url());
						Intent intent = new Intent(context, ExamIntroActivity.class);
						intent.putExtra("exam", exam);
						intent.putExtra("pageFrom", "Layout0Activity");
						startActivity(intent);
			  		}else{
			  			Log.i("tag", "没有找到对应的数据。");
			  		}
			  		break;
			  	case 1://链接到第三方wap网站
			  	case 2:
			  		//直接链接到wap站点
			  		MyMessage myMessage = new MyMessage();
					myMessage.setTitle_page("考试日历");
					myMessage.setUrl(instance.getLink_url());
					Intent intent = new Intent(context,SimpleWebviewActivity.class);
					intent.putExtra("myMessage", myMessage);
					startActivity(intent);
			  		break;
			  }
			}
		}
	};

	/**
	 * Reads the exam from the adapter's current filtered list at position - 1, publishes it as
	 * App.exam with the default bitmap and opens ExamIntroActivity with it.
	 */
	AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (examListForCanlendar != null) {
				Exam exam = listView1Adapter.getList().get(position - 1);
				if (exam != null) {
					App.exam = exam;
					App.exam.setBitmap(getDefaultBitmap());
					Intent intent = new Intent(context, ExamIntroActivity.class);
					intent.putExtra("exam", App.exam);
					intent.putExtra("pageFrom", "Layout0Activity");
					startActivity(intent);
				}
			}
		}
	};

	@Override
	protected void initValues() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves which view is showing, so initViews can restore it and label the button on the
		// next creation.
		App.whichChild =viewFlipper.getDisplayedChild();
	}

	/**
	 * Month strip adapter. The cell at App.index gets white text on bg_selector and the others get
	 * black on transparent, so notifyDataSetChanged after changing App.index moves the highlight.
	 */
	class GridViewAdapter extends BaseAdapter {		
		private String[] list;
		
		GridViewAdapter(String[] list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.simple_item_1_for_layout_4, null);
			}
			TextView tv0 = (TextView) convertView.findViewById(R.id.simple_item_0);
			tv0.setText(list[position]);
			if (App.index == position) {
				tv0.setTextColor(Color.WHITE);
				tv0.setBackgroundResource(R.drawable.bg_selector);
			} else {
				tv0.setTextColor(Color.BLACK);
				tv0.setBackgroundColor(0x00000000);
			}
			return convertView;
		}
	}
	
	/**
	 * Same as GridViewAdapter but for the category strip, highlighting App.index1.
	 */
	class GridView1Adapter extends BaseAdapter {		
		private String[] list;
		
		GridView1Adapter(String[] list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.simple_item_1_for_layout_4, null);
			}
			TextView tv0 = (TextView) convertView.findViewById(R.id.simple_item_0);
			tv0.setText(list[position]);
			if (App.index1 == position) {
				tv0.setTextColor(Color.WHITE);
				tv0.setBackgroundResource(R.drawable.bg_selector);
			} else {
				tv0.setTextColor(Color.BLACK);
				tv0.setBackgroundColor(0x00000000);
			}
			return convertView;
		}
	}

	/**
	 * Month list adapter with no list of its own; it reads the activity field list, which
	 * doFilterForMonth refills in place.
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
			ExamCalendar instance = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.simple_item_3_for_layout_2, null);
			}
			TextView tv0 = (TextView) convertView
					.findViewById(R.id.simple_item_0);
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.simple_item_1);
			TextView tv2 = (TextView) convertView
					.findViewById(R.id.simple_item_2);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.simple_item_3);
			tv0.setText(instance.getTitle());
			tv1.setText("报名时间：" + instance.getReg_date_desc());
			tv2.setText("考试时间："+instance.getTest_date_desc());
			// The icon shows when the exam's etx_code is in App.myExamList. It is hidden first,
			// so a recycled row does not keep its earlier visibility.
			iv.setVisibility(View.INVISIBLE);
			for (int i = 0; i < App.myExamList.size(); i++) {
				if (instance.getEtx_code()
						.equals(App.myExamList.get(i).getEtx_code())) {
					iv.setVisibility(View.VISIBLE);
					break;
				} else {
					iv.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Category list adapter. setList swaps in the list built by doFilterForCategory, and getList
	 * lets onItemClickListener1 read the same rows that are shown.
	 */
	class ListView1Adapter extends BaseAdapter {
		private Context context;
		private ArrayList<Exam> list;

		ListView1Adapter(Context context,ArrayList<Exam> list) {
			this.context = context;
			this.list = list;
		}
		public ArrayList<Exam> getList(){
			return list;
		}
		public void setList(ArrayList<Exam> list) {
			this.list = list;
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
			Exam instance = list.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.simple_item_2_for_layout_2, null);
			}
			TextView tv0 = (TextView) convertView
					.findViewById(R.id.simple_item_0);
			TextView tv1 = (TextView) convertView
					.findViewById(R.id.simple_item_1);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.simple_item_2);
			tv0.setText(instance.getTest_name());
			tv1.setText("主办方：" + instance.getTest_sponsor());
			// The icon is made visible when the exam's etx_code appears in App.myExamList.
			for (int i = 0; i < App.myExamList.size(); i++) {
				if (instance.getEtx_code()
						.equals(App.myExamList.get(i).getEtx_code())) {
					iv.setVisibility(View.VISIBLE);
					break;
				} else {
					iv.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
	}
	
	 /**
	  * The scroll is posted to the view's message queue rather than run at once, so it happens
	  * after the current setup code finishes; a null view is ignored.
	  */
	 private void scrollTo(final HorizontalScrollView horizontalScrollView , final int x){
			if(horizontalScrollView != null){
				horizontalScrollView.post(new Runnable() {
					public void run() {
						horizontalScrollView.scrollTo(x, 0);
					}
				});
			}
	  }
	
	/**
	 * The button label decides the direction: "日历视图" flips forward with showNext, and any other
	 * label flips back with showPrevious, and the label then switches to the other text. The
	 * outgoing child turns 90 degrees about the flipper's center in 500 ms. The incoming one turns
	 * back to 0 starting 500 ms later, so a flip takes 1000 ms.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final float centerX = viewFlipper.getWidth() / 2.0f;
			final float centerY = viewFlipper.getHeight() / 2.0f;
			// 改变Y轴旋转的角度，造成翻转的效果
			if (btn_rightTop.getText().equals("日历视图")) {
				final int duration = 500;
				btn_rightTop.setText("分类视图");
				Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0,
						centerX, centerY, 0, false);
				rotation.setDuration(duration);
				rotation.setStartOffset(duration);
				viewFlipper.setInAnimation(rotation);
				rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0,
						false);
				rotation.setDuration(duration);
				viewFlipper.setOutAnimation(rotation);
				viewFlipper.showNext();
			} else {
				final int duration = 500;
				btn_rightTop.setText("日历视图");
				Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0,
						centerX, centerY, 0, false);
				rotation.setDuration(duration);
				rotation.setStartOffset(duration);
				viewFlipper.setInAnimation(rotation);
				rotation = new Rotate3dAnimation(0, -90, centerX, centerY, 0,
						false);
				rotation.setDuration(duration);
				viewFlipper.setOutAnimation(rotation);
				viewFlipper.showPrevious();
			}
			// The displayed child has already changed by here, so the empty view goes to the list
			// that just came into view.
			addEmptyView();
		}
	};	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit prompt and consumes the key instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads every row from ExamCalendarHelper.list() into ExamCalendar objects, parsing
	 * show_calendar from text to an int. The list is stored in App.hash under "allExamCalendar"
	 * and returned, and callers cast the Object result.
	 */
	private Object initDataFromDatabase() {
		ExamCalendarHelper DBHelper = new ExamCalendarHelper(
				context);
		Cursor cursor = DBHelper.list();
		ArrayList<ExamCalendar> list = new ArrayList<ExamCalendar>();
		while (cursor.moveToNext()) {
			ExamCalendar instance = new ExamCalendar();
			instance.setId(cursor.getString(cursor.getColumnIndex("id")));
			instance.setEtx_code(cursor.getString(cursor
					.getColumnIndex("etx_code")));
			instance.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			instance.setReg_date_desc(cursor.getString(cursor.getColumnIndex("reg_date_desc")));
			instance.setTest_date_desc(cursor.getString(cursor.getColumnIndex("test_date_desc")));
			instance.setTest_date_begin(cursor.getString(cursor
					.getColumnIndex("test_date_begin")));
			instance.setTest_date_end(cursor.getString(cursor
					.getColumnIndex("test_date_end")));
			instance.setLink_type(cursor.getString(cursor
					.getColumnIndex("link_type")));
			instance.setLink_url(cursor.getString(cursor
					.getColumnIndex("link_url")));
			instance.setRemind(cursor.getString(cursor
					.getColumnIndex("remind")));
			instance
					.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			instance.setShow_calendar(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("show_calendar"))));
			instance.setLogo_url(cursor.getString(cursor
					.getColumnIndex("logo_url")));
			instance.setIntro_url(cursor.getString(cursor.getColumnIndex("intro_url")));
			instance.setDate_url(cursor.getString(cursor.getColumnIndex("date_url")));
			instance.setTest_sponsor(cursor.getString(cursor
					.getColumnIndex("test_sponsor")));
			instance.setIs_etx(cursor.getString(cursor.getColumnIndex("is_etx")));
			instance.setTest_name_short(cursor.getString(cursor.getColumnIndex("test_name_short")));
			list.add(instance);
		}
		cursor.close();
		DBHelper.close();
		App.hash.put("allExamCalendar", list);
		return list;
	}
	
	/**
	 * 若数据库中没有数据，直接将since_time置为0.
	 */
	 private void getSinceTime (){
			// On SQLiteException it logs and keeps the previous since_time, which starts as "0".
			try{
				ExamCalendarHelper pDb = new ExamCalendarHelper(context);
				since_time = pDb.getSince_time();
				pDb.close();
				if(since_time == null){
					since_time = "0";
				}
			}catch(SQLiteException e){
				Log.i("tag", "The database is locked.");
			}	
		} 
	 /**
	  * Same as getSinceTime for the category table, filling since_time_for_calendar.
	  */
	 private void getSinceTimeExamListForCanlendar (){
			try{
				ExamListForCanlendarHelper pDb = new ExamListForCanlendarHelper(context);
				since_time_for_calendar = pDb.getSince_time();
				pDb.close();
				if(since_time_for_calendar == null){
					since_time_for_calendar = "0";
				}
			}catch(SQLiteException e){
				Log.i("tag", "The database is locked.");
			}	
		} 
	 /**
	  * Loads the category table into Exam objects, skipping rows with an empty etx_code, and
	  * caches the list in App.hash under "allExamForCalendar". A logo URL that URLUtil accepts as
	  * http or https is turned into a bitmap while loading. On SQLiteException, the exams read so
	  * far are returned without being cached.
	  */
	 private Object initExamListForCanlendarDataFromDatabase() {
			ArrayList<Exam> exams = new ArrayList<Exam>();
			try{
				ExamListForCanlendarHelper DBHelper = new ExamListForCanlendarHelper(
						context);
				Cursor cursor = DBHelper.list();
				while (cursor.moveToNext()) {
					Exam instance = new Exam();
					String etx_code = cursor.getString(cursor
							.getColumnIndex("etx_code"));
					if(etx_code.equals("")){
						// etx_code为空的记录不加入列表
						instance.setEtx_code(etx_code);
						instance.setTest_type(cursor.getString(cursor.getColumnIndex("test_type")));
					}else{
						instance.setEtx_code(etx_code);
						instance.setTest_type(cursor.getString(cursor.getColumnIndex("test_type")));
						String url = cursor.getString(cursor
								.getColumnIndex("logo_url"));
						instance.setIs_etx(cursor.getString(cursor
								.getColumnIndex("is_etx")));
						instance.setLogo_url(url);
						instance.setSample_url(cursor.getString(cursor
								.getColumnIndex("sample_url")));
						instance.setSort(cursor.getString(cursor.getColumnIndex("sort")));
						instance.setStatus(cursor.getString(cursor
								.getColumnIndex("status")));
						instance.setTest_name(cursor.getString(cursor
								.getColumnIndex("test_name")));
						instance.setTest_name_short(cursor.getString(cursor
								.getColumnIndex("test_name_short")));
						instance.setTest_sponsor(cursor.getString(cursor
								.getColumnIndex("test_sponsor")));
						instance.setTest_date(cursor.getString(cursor
								.getColumnIndex("test_date")));
						instance.setEtx_id_desc(cursor.getString(cursor
								.getColumnIndex("etx_id_desc")));
						instance.setIntro_url(cursor.getString(cursor.getColumnIndex("intro_url")));
						instance.setTest_notice(cursor.getString(cursor.getColumnIndex("test_notice")));
						instance.setDate_url(cursor.getString(cursor.getColumnIndex("date_url")));
						instance.setEtx_id(cursor.getString(cursor.getColumnIndex("etx_id")));
						instance.setShow_calendar(Integer.parseInt(cursor.getString(cursor.getColumnIndex("show_calendar"))));
						if (URLUtil.isNetworkUrl(url)) {
							instance.setBitmap(BitmapUtil.getBitmap(url, context));
						}
						exams.add(instance);
					}
				}
				cursor.close();
				DBHelper.close();
				App.hash.put("allExamForCalendar", exams);
			}catch(SQLiteException e){
				Log.i("tag", "The database is locked.");
			}
			return exams;
		}
	    
	    /**
		 * 增加emptyView，在数据刷新后，必须判断空的位置，不然就无效了。
		 */
		private void addEmptyView() {
			 // Child 0 holds the month list and any other child the category list; only the list
			 // in the displayed child gets its empty view.
			 if (viewFlipper.getDisplayedChild() == 0) {
				listView.setEmptyView(emptyView);		
			} else {
				listView1.setEmptyView(emptyView1);	
			}
		}
	
}
