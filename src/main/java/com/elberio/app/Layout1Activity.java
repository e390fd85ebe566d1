/*
 * Shows the current App.user's exams as a pull-to-refresh list, with a header card for the exam
 * that has the fewest days to go. All of it is backed by the shared static App.myExamList, filled
 * from the App.hash cache, from SQLite, or from a chain of commands whose replies land in the
 * handler. In that chain, 1007 supplies the list and 1025 saves summaries, starts logo downloads,
 * redraws and stores the list. 1030 then reads the unread count and compares button summaries, and
 * 1015 runs only when they differ. doComputerExamDates must run before doComputerRecentlyExam,
 * because the pick compares the day counts it writes, and isCompleted is false while a
 * pull-started chain runs.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.db.ExamButtonHelper;
import com.elberio.db.MyExamListHelper;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.ExamButton;
import com.elberio.model.receive.ExamDate;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.Summary;
import com.elberio.util.BitmapUtil;
import com.elberio.view.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class Layout1Activity extends BaseActivity{

	private static final String tag = "Layout1Activity";
	private Context context;
	private MyListView listView;
	private View emptyView;
	private View layout;
	private ListViewAdapter adapter;
	private Bitmap defaultBitmap;
	
	private TextView simple_item_0;
	private TextView simple_item_1;
	private TextView simple_item_2;
	private ImageView simple_item_3;
	
	/**
	 * True when no refresh chain is running. The pull handler sets it false when it starts 1007.
	 * It goes back to true when 1015 finishes, when 1030 finds nothing to fetch or an empty list,
	 * when the handler catches an exception, or on a second pull while busy.
	 */
	private boolean isCompleted = true;
	
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// List positions are one ahead of App.myExamList indices, so position 1 maps to index
			// 0. App.exam is set before the dialog so that the 1008 reply removes this exam.
			App.exam = App.myExamList.get(position-1);
			
				showDeleteDialog();
				return true;

		}
	};
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps are ignored while a refresh chain is in flight.
			if(!isCompleted){
				return;
			}
			App.exam = App.myExamList.get(position-1);
			MainActivity.changeToButtonsActivity(App.exam);
		}
	};
	
	MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Without a network the spinner must be stopped here, since no command reply will
			// arrive to stop it.
			if(!checkNetwork()){
				showToast(App.res.getString(R.string.data_error));
				if(listView != null){
					listView.onRefreshComplete();
				}
				return;
			}
			
			if(isCompleted){
				startCommand(1007);
				isCompleted = false;
			}else{
				showToast("请勿频繁刷新!");
				if(listView != null){
					listView.onRefreshComplete();
				}
				isCompleted = true;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_1);
		initViews();
		if(!checkNetwork()){
			//断网时
			if(App.isChanded){
				// With App.isChanded set, the flag is cleared and App.myExamList is kept as it is.
				// Otherwise the cached list in App.hash is used, or SQLite is read, which also
				// fills that cache.
				App.isChanded = false;
			}else{
				if(App.hash.get("myExamList") == null){
					App.myExamList = (ArrayList<Exam>) initDataFromDatabase();
				}else{
					App.myExamList = (ArrayList<Exam>) App.hash.get("myExamList");
				}
			}
			doRefresh();
			notifyDataSetChanged();
		}else{
			//联网时
			if(App.hash.get("myExamList") == null){
				// Online with no cached list, the list and header are filled only when the chain
				// started here reaches 1025; no adapter is set before then.
				startCommand(1007);
			}else{
				if(App.isChanded){
					App.isChanded = false;
				}else{
					if(App.hash.get("myExamList") == null){
						App.myExamList = (ArrayList<Exam>) initDataFromDatabase();
					}else{
						App.myExamList = (ArrayList<Exam>) App.hash.get("myExamList");
					}
				}
				doRefresh();
				notifyDataSetChanged();
			}
		}
	}
	
	private void notifyDataSetChanged(){
		// The adapter is created on the first call only, and later calls just notify it. The empty
		// view is attached again each time.
		if(adapter == null){
			adapter = new ListViewAdapter(context);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		addEmptyView();
	}
	
	/**
	 * 计算考试日期,并刷新最近考试的显示.
	 */
	private void doRefresh(){
		doComputerExamDates();
		Exam exam = doComputerRecentlyExam();
		// An empty list yields null, so App.exam gets a blank Exam for later reads, while
		// refreshRecentlyExam still receives the null and clears the header.
		App.exam = exam;
		if(App.exam == null){
			App.exam = new Exam();
		}
		refreshRecentlyExam(exam);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is installed again on every resume, so command replies delivered through
		// App.handler reach this activity.
		initHandler();
		initValues();
	}
	
	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				try{
					// Every case reads this shared result, though the 1015 and 1025 cases do not
					// use it.
					Result result = (Result) App.hash.get("result");
					
					switch(msg.what){
	
					case 1007:
						//我的考试
						switch (result.getCode()) {
	
						case 0: {
							doClear();
							ArrayList<Exam> list = (ArrayList<Exam>) App.hash.get("myExamList");
							// A missing list ends the reply here, without going on to 1025.
							if(list == null){
								Log.i(tag, "Sorry,we made a big bug here.");
								closeProgress();
								return;
							}
							App.myExamList = list;
							break;
						}
	
						// A failed load keeps the previous App.myExamList and shows the message;
						// the chain still continues to 1025.
						default:
							showToast(result.getMsg());
							break;
						}
						startCommand(1025);
						break;		
						
					case 1008:
						//删除考试
						switch (result.getCode()) {
						case 0: {
							deleteExam();
							// Removes the exam chosen by the long press. The header and list are
							// then recomputed from the shorter list, and the card hides once it is
							// empty.
							App.myExamList.remove(App.exam);
							if(App.myExamList.size() == 0){
								layout.setVisibility(View.GONE);
							}
							doComputerExamDates();
							Exam exam = doComputerRecentlyExam();
							App.exam = exam == null ? new Exam() : exam;
							refreshRecentlyExam(exam);
							notifyDataSetChanged();
							closeProgress();
							break;
						}
						default:
							closeProgress();
							showToast(result.getMsg());
							break;
						}
						break;
						
					case 1015:
						saveButtonsToDatabase();
						isCompleted = true;
						closeProgress();
						break;
						
					case 1025:
						saveSummary();
						String url;
						// One download task per exam. Each writes into the Exam it captured and
						// redraws the list when done, so logos appear as they arrive while the
						// rest of this case goes on.
						for(int i = 0;i<App.myExamList.size();i++){
							url = App.myExamList.get(i).getLogo_url();
							ImageDownloadTask task = new ImageDownloadTask(i);
							task.execute(url);
						}
						
						doRefresh();
						notifyDataSetChanged();
						// The fresh list replaces the stored copy, so later offline starts read it
						// back through initDataFromDatabase.
						saveMyExamToDatabase();
						
						//获取我的考试完成，要准备获取标签栏未读取呢数目。
						App.user.setSince_time("1");
						startCommand(1030);
						
						break;
					case 1030:
						//标中未读取呢数目获取完毕
						switch (result.getCode()) {
						case 0: {
							App.unReadTotal = String.valueOf(((Integer) App.hash.get("messageCount")).intValue());
							MainActivity.updateTips(App.unReadTotal);
							break;
						}
						default:
							showToast(result.getMsg());
							break;
						}
						
						// With no exams there is nothing to compare, so the chain ends here.
						if(App.myExamList.size() == 0){
							isCompleted = true;
							closeProgress();
							break;
						}
						
						Set<String> arr1 = new HashSet<String>();
						String[] buttonsSummarysFromInternet = new String[App.myExamList.size()];
						ArrayList<Summary> summarys = (ArrayList<Summary>) App.hash.get("summarys");
						int i;
						// summarys is read by index up to the exam count, so it must hold at least
						// that many entries; a shorter list throws and the catch below ends the
						// chain.
						for(i = 0;i<buttonsSummarysFromInternet.length;i++){
							buttonsSummarysFromInternet[i] = summarys.get(i).getButtons_sum();
							arr1.add(buttonsSummarysFromInternet[i]);
						}
						
						//读取已保存的按钮表summary
						Set<String> arr2 = new HashSet<String>();
						String[] buttonsSummarysFromDatabase = new String[App.myExamList.size()];
						SharedPreferences preferences = getSharedPreferences("app", Context.MODE_PRIVATE);
						for(i = 0;i<buttonsSummarysFromDatabase.length;i++){
							buttonsSummarysFromDatabase[i] = preferences.getString(App.myExamList.get(i).getEtx_code()+"buttons_summary", "");
							arr2.add(buttonsSummarysFromDatabase[i]);
						}
						
						//比较网络数据和数据库数据
						Set<String> diff = new HashSet<String>();
						diff.addAll(arr1);
						diff.addAll(arr2);
						
						// The union has the same size as arr1 only when every stored summary
						// already appears among the network ones. Example: network {a, b} and
						// stored {a, c} give a union of three against two, so 1015 is started. The
						// sets ignore which exam each summary belongs to.
						if(diff.size() == arr1.size()){
							//结束刷新
							isCompleted = true;
							closeProgress();
						}else{
							//下一步,获取按钮的逻辑
							startCommand(1015);
						}
						
						//逻辑完成后，再把网络数据覆盖到数据库
						Editor editor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
						// Overwriting comes after the comparison, so the comparison sees the old
						// stored values; the next 1030 reply compares against these.
						for(i = 0;i<summarys.size();i++){
							Summary summary = summarys.get(i);
							editor.putString(summary.getEtx_code()+"buttons_summary", summary.getButtons_sum());
						}
						editor.commit();
						
						break;
						
					default:
						break;
					}
					
				}catch(SQLiteException e){
					// Any failure in a step ends the chain and reopens refresh and taps, so the
					// screen is not left busy.
					Log.e(tag, e.toString());
					isCompleted = true;
					closeProgress();
				}catch(Exception e){
					Log.e(tag, e.toString());
					isCompleted = true;
					closeProgress();
				}
			}
		};
	}
	
	private void saveSummary(){
		// Stores each exam's FAQ and news summaries in the "app" preferences under etx_code plus a
		// suffix; the buttons summary key is written by the 1030 step instead. A null summary list
		// throws to the handler's catch.
		ArrayList<Summary> summarys = (ArrayList<Summary>) App.hash.get("summarys");
		Editor editor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
		for(int i = 0;i<summarys.size();i++){
			Summary summary = summarys.get(i);
			editor.putString(summary.getEtx_code()+"faq_summary", summary.getFaq_sum());
			editor.putString(summary.getEtx_code()+"news_summary", summary.getNews_sum());
		}
		editor.commit();
	}
	
	private void saveButtonsToDatabase(){
		try{
			HashMap<String, ArrayList<ExamButton>> map = (HashMap<String, ArrayList<ExamButton>>) App.hash.get("examButtons");
			ExamButtonHelper buttonsDao = new ExamButtonHelper(context);
			// The table is emptied first, so afterwards it holds buttons only for exams now in the
			// list. Only SQLiteException is caught here; other exceptions reach the handler's
			// catch.
			buttonsDao.clear();
			for(int j = 0;j<App.myExamList.size();j++){
				// Each exam in the list is looked up by its etx_code. Exams without an entry in
				// the map are skipped.
				ArrayList<ExamButton> examButtons = map.get(App.myExamList.get(j).getEtx_code());
				if(examButtons == null){
					continue;
				}
				for(int k = 0;k<examButtons.size();k++){
					buttonsDao.insert(examButtons.get(k));
				}
			}
			buttonsDao.close();
		}catch(SQLiteException e){
			Log.e(tag, e.toString());
		}
	}
	
	private void saveMyExamToDatabase(){
		try{
			MyExamListHelper dao = new MyExamListHelper(context);
			// Clearing first makes the stored rows an exact copy of the current list, each stored
			// with App.user.
			dao.clear();
			for(int i = 0;i<App.myExamList.size();i++){
				dao.insert(App.myExamList.get(i),App.user);
			}
			dao.close();
		}catch(android.database.sqlite.SQLiteException e){
			Log.e(tag, e.toString());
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
		// Called on a successful 1007 reply to close the pull indicator.
		if(listView != null){
			listView.onRefreshComplete();
		}
	}
	
	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("我的考试");
		btn_leftTop.setVisibility(View.GONE);
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setText("添加考试");
		// Both this button and the empty view's add button open ExamsActivity.
		btn_rightTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeToExamsLayout();
			}
		});
		
		defaultBitmap = getDefaultBitmap();
		listView = (MyListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
		// emptyView is handed to the list in addEmptyView, and the list shows it whenever the
		// adapter has no rows.
		emptyView = findViewById(R.id.emptyView);
		calEmptyViewHeight(emptyView);
		
		Button btn_add = (Button) emptyView.findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeToExamsLayout();
			}
		});
		
		simple_item_0 = (TextView) findViewById(R.id.simple_item_0);
		simple_item_1 = (TextView) findViewById(R.id.simple_item_1);
		simple_item_2 = (TextView) findViewById(R.id.simple_item_2);
		simple_item_3 = (ImageView) findViewById(R.id.simple_item_3);
		layout = findViewById(R.id.layout);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card is hidden while the list is empty, and an exam is opened only when it
				// has a nonempty etx_code.
				if(App.exam.getEtx_code().length() != 0){
					MainActivity.changeToButtonsActivity(App.exam);
				}
			}
		});
	}
	
	private void changeToExamsLayout(){
		Intent intent = new Intent();
		intent.setClass(context, ExamsActivity.class);
		startActivity(intent);
	}
	
	private void addEmptyView(){
		listView.setEmptyView(emptyView);
	}
	
	private void showDeleteDialog(){
		new AlertDialog.Builder(this).setTitle("是否确定将该考试从“我的考试”中删除？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The removal happens only when the 1008 reply arrives, acting on App.exam as set
				// by the long press.
				startCommand(1008);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}

	@Override protected void initValues() {}
	
	@Override
	public SpannableStringBuilder highlight(String text, int color1, int color2, int fontSize1, int fontSize2) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        @SuppressWarnings("unused")
		CharacterStyle span = null;
        
        // The last non-blank character gets fontSize2 and everything before it gets fontSize1.
        // Example: "12天" has a trimmed length of 3, so end is 2, "12" takes fontSize1 and "天"
        // takes fontSize2. The text must not be empty after trimming, since end would then be -1.
        int end = text.trim().length() - 1;
        
        span = new AbsoluteSizeSpan(fontSize1);
        spannable.setSpan(span, 0, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span = new AbsoluteSizeSpan(fontSize2);
        spannable.setSpan(span, end, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
	}
	
	/**
	 * 按下back键时弹出退出提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		// Back is consumed and replaced by showExit, so the activity is not finished directly.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExit();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 程序接到通知,切换到其他程序
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 程序接到通知,结束程序
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 计算考试的日期等信息
	 */
	private void doComputerExamDates() {
		// Fills each exam's dates, description and begin and end times from its ExamDate list.
		// dates holds the days until the chosen entry, 0 for an entry running today, and
		// Integer.MAX_VALUE when undetermined. Exams with a null date list keep their previous
		// values.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		
		examLoop:
		for(int i = 0;i<App.myExamList.size();i++){
			Exam exam = App.myExamList.get(i);
			ArrayList<ExamDate> examDates = exam.getExamDates();
			if(examDates == null){
				continue;
			}
			
			ExamDate examDate;
			int[] days;
			days = new int[examDates.size()];
			// An empty date list marks the exam undetermined.
			if(examDates.size() == 0){
				exam.setDates(Integer.MAX_VALUE);
				exam.setDescription("待定");
				exam.setTest_time_begin("");
				exam.setTest_time_end("");
				continue;
			}
			// The exam's fields come from the offending entry, or are blanked for a null one.
			// continue examLoop then skips the day count for this exam.
			for(int j = 0;j<examDates.size();j++){
				//只要有一个日期无效,该考试就标为待定,不再继续计算
				examDate = examDates.get(j);
				if(examDate == null || examDate.test_time_begin == null || examDate.test_time_end == null){
					exam.setDates(Integer.MAX_VALUE);
					exam.setDescription(examDate == null ? "待定" : examDate.getDescription());
					exam.setTest_time_begin(examDate == null ? "" : examDate.getTest_time_begin());
					exam.setTest_time_end(examDate == null ? "" : examDate.getTest_time_end());
					continue examLoop;
				}else{
					if(examDate.test_time_begin.equals("0") || examDate.test_time_end.equals("0")){
						exam.setDates(Integer.MAX_VALUE);
						exam.setDescription(examDates.get(j).getDescription());
						exam.setTest_time_begin(examDates.get(j).getTest_time_begin());
						exam.setTest_time_end(examDates.get(j).getTest_time_end());
						continue examLoop;
					}
				}
			}
			for(int k = 0;k<examDates.size();k++){
				String test_date_begin = examDates.get(k).getTest_time_begin();
				// An empty begin time sets days[k] to Integer.MAX_VALUE, which counts as a future
				// date in the scan below.
				if(test_date_begin.length() == 0){
					days[k] = Integer.MAX_VALUE;
					exam.setDates(Integer.MAX_VALUE);
					exam.setDescription("待定");
					exam.setTest_time_begin(examDates.get(k).getTest_time_begin());
					exam.setTest_time_end(examDates.get(k).getTest_time_end());
				}else{
					// Times are Unix seconds, hence the factor of 1000. A non-numeric time throws
					// NumberFormatException, which is not caught here.
					date.setTime(Long.parseLong(test_date_begin)*1000);
					// Both sides are cut to calendar dates, so the count is in whole days: the
					// next day gives 1, today 0 and yesterday -1. A ParseException leaves days[k]
					// at 0.
					String begintime = format.format(System.currentTimeMillis());
					String targettime = format.format(date.getTime());
					try {
						days[k] = getDateDiff(targettime,begintime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			
			ExamDate minEexamDate = null;
			int min = 0;
			ExamDate maxExamDate = null;
			int max = 0;
			// 找到最近已开始的和第一个未开始的考试时间
			for(int k = 0;k<days.length;k++){
				if(days[k] <= 0){
					min = days[k];
					minEexamDate = examDates.get(k);
				}else{//days[k] > 0
					max = days[k];
					maxExamDate = examDates.get(k);
					break;
				}
			}
			
			// 已开始的考试若尚未结束,则视为今日考试
			if(minEexamDate != null && min <= 0){
				// The last started entry still counts as today's exam when its end date is today
				// or later. day starts at -1, so a parse failure treats the entry as ended.
				String test_date_end = minEexamDate.getTest_time_end();
				date.setTime(Long.parseLong(test_date_end)*1000);
				String begintime = format.format(System.currentTimeMillis());
				String targettime = format.format(date.getTime());
				int day = -1;
				try {
					day = getDateDiff(targettime,begintime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(day >= 0){
					exam.setDates(0);
					exam.setDescription(minEexamDate.getDescription());
					exam.setTest_time_begin(minEexamDate.getTest_time_begin());
					exam.setTest_time_end(minEexamDate.getTest_time_end());
					continue;
				}
			}
			// If nothing has started, or the started entry has ended, the first upcoming entry
			// sets the count. With neither, as when every entry has ended, the exam keeps the
			// values it had before.
			if(maxExamDate != null && max > 0){
				exam.setDates(max);
				exam.setDescription(maxExamDate.getDescription());
				exam.setTest_time_begin(maxExamDate.getTest_time_begin());
				exam.setTest_time_end(maxExamDate.getTest_time_end());
			}
		}
	}
	
	
	/**
	 * @param targettime 目标日期字符串
	 * @param begintime 起始日期字符串
	 * @return 相差天数
	 * @throws ParseException
	 */
	private int getDateDiff(String targettime, String begintime) throws ParseException{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		long to = df.parse(targettime).getTime();
		long from = df.parse(begintime).getTime();
		// Both strings parse to midnight, and the millisecond gap is divided by one day,
		// truncating toward zero.
		return (int) ((to - from)/(1000 * 60 * 60 * 24));
	}
	
	/**
	 * @return 考试时间最近的
	 */
	private Exam doComputerRecentlyExam(){
		if(App.myExamList.size() != 0){
			// Returns the first exam with the smallest dates value, because the strict comparison
			// keeps the earlier index on ties. Example: dates [MAX_VALUE, 5, 0, 0] return index 2.
			// An empty list returns null.
			int currentDatesFirst = App.myExamList.get(0).getDates();
			int datesIndex = 0;
			for(int i = 0;i<App.myExamList.size();i++){
				int tempDate = App.myExamList.get(i).getDates();
				if(currentDatesFirst > tempDate){
					currentDatesFirst = tempDate;
					datesIndex = i;
				}
			}
			return App.myExamList.get(datesIndex);
		}else{
			return null;
		}
	}

	/**
	 * @param exam 最近考试对象
	 * 刷新最近考试界面
	 */
	private void refreshRecentlyExam(Exam exam){
		// The card hides whenever the list is empty, even if an exam is passed in.
		layout.setVisibility(App.myExamList.size() == 0 ? View.GONE : View.VISIBLE);
		if(exam != null){
			simple_item_0.setText(exam.getTest_name_short());
			simple_item_1.setText(exam.getDescription());
			
			// Integer.MAX_VALUE and 0 show fixed text at 30sp with the icon hidden. Any other
			// count shows the number at 46sp with the icon visible.
			if(exam.getDates() == Integer.MAX_VALUE){
				simple_item_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				simple_item_2.setText("时间待定");
				simple_item_3.setVisibility(View.GONE);
			}else if(exam.getDates() == 0){
				simple_item_2.setText("今日考试");
				simple_item_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				simple_item_3.setVisibility(View.GONE);
			}else{
				simple_item_2.setText(String.valueOf(exam.getDates()));
				simple_item_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46);
				simple_item_3.setVisibility(View.VISIBLE);
			}
			
			
		}else{
			// With no exam the texts are cleared, and the icon's visibility is left as it was.
			simple_item_0.setText("");
			simple_item_1.setText("");
			simple_item_2.setText("");
		}
	}
	
	/**
	 * 从SQLite中获取我的考试的列表数据
	 */
	private Object initDataFromDatabase(){
		// Builds one Exam per stored row for App.user, each with exactly one ExamDate from that
		// row's time columns, so offline doComputerExamDates sees a single date per exam. Logos
		// with a web URL are loaded within this call rather than in a task. The result is also
		// cached in App.hash under "myExamList", which later onCreate calls prefer over SQLite.
		ArrayList<Exam> list = new ArrayList<Exam>();
		Exam exam;
		MyExamListHelper dao = new MyExamListHelper(context);
		Cursor cursor = dao.list(App.user);
		while (cursor.moveToNext()) {
			exam = new Exam();
			
			String url = cursor.getString(cursor.getColumnIndex("logo_url"));
			exam.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
			exam.setIs_etx(cursor.getString(cursor.getColumnIndex("is_etx")));			
			exam.setLogo_url(url);
			exam.setSample_url(cursor.getString(cursor.getColumnIndex("sample_url")));
			exam.setSort(cursor.getString(cursor.getColumnIndex("sort")));
			exam.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			exam.setTest_name(cursor.getString(cursor.getColumnIndex("test_name")));
			exam.setTest_name_short(cursor.getString(cursor.getColumnIndex("test_name_short")));
			exam.setTest_sponsor(cursor.getString(cursor.getColumnIndex("test_sponsor")));
			exam.setTest_type(cursor.getString(cursor.getColumnIndex("test_type")));			
			exam.setTest_date(cursor.getString(cursor.getColumnIndex("test_date")));
			exam.setEtx_id_desc(cursor.getString(cursor.getColumnIndex("etx_id_desc")));
			exam.setIntro_url(cursor.getString(cursor.getColumnIndex("intro_url")));
			exam.setTest_notice(cursor.getString(cursor.getColumnIndex("test_notice")));
			exam.setDate_url(cursor.getString(cursor.getColumnIndex("date_url")));
			exam.setEtx_id(cursor.getString(cursor.getColumnIndex("etx_id")));
			
			Bind bind = new Bind();
			bind.setAccount(cursor.getString(cursor.getColumnIndex("account")));
			bind.setName(cursor.getString(cursor.getColumnIndex("name")));
			bind.setCid(cursor.getString(cursor.getColumnIndex("cid")));
			bind.setValid(cursor.getString(cursor.getColumnIndex("valid")));
			
			exam.setBind(bind);
			
			if(URLUtil.isNetworkUrl(url)){
				exam.setBitmap(BitmapUtil.getBitmap(url, context));
			}
			
			ExamDate examDate = new ExamDate();
			examDate.setTest_time_begin(cursor.getString(cursor.getColumnIndex("test_time_begin")));
			examDate.setTest_time_end(cursor.getString(cursor.getColumnIndex("test_time_end")));
			examDate.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			ArrayList<ExamDate> examDates = new ArrayList<ExamDate>();
			examDates.add(examDate);
			exam.setExamDates(examDates);
			
			list.add(exam);
		}
		cursor.close();
		dao.close();
		App.hash.put("myExamList", list);
		return list;
	}
	
	/**
	 * 以异步的方式下载图片.
	 * listView的每一项都关联一个图片下载任务.
	 * 
	 */
	class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap>{ 
		int i;
		
		/**
		 * The Exam is captured at construction, so the bitmap lands on the right exam even if the
		 * list is changed or replaced before the download ends.
		 */
		private final Exam exam;
		
		ImageDownloadTask(int i){ 
			this.i = i;
			this.exam = App.myExamList.get(i);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread after doInBackground has set the bitmap, so the redraw picks
			// it up.
			adapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bmp;
			
			if(URLUtil.isNetworkUrl(url)){
				bmp = BitmapUtil.getBitmap(url, context);
				if(bmp == null){
					// A failed or non-web download falls back to the default image, so the row
					// stops waiting for a bitmap.
					bmp = defaultBitmap;
				}
			}else{
				bmp = defaultBitmap;
			}
			// The bitmap is set on the Exam from the background thread, and the adapter reads it
			// back in getView.
			exam.setBitmap(bmp);
			return bmp;
		}
	}
	
	/**
	 * Reads App.myExamList live rather than a copy, so every change to that list must be followed
	 * by notifyDataSetChanged.
	 */
	class ListViewAdapter extends BaseAdapter{
		
		private Context context;
		
		ListViewAdapter(Context context){
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return App.myExamList.size();
		}

		@Override
		public Object getItem(int position) {
			return App.myExamList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Exam exam = App.myExamList.get(position);

			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_4_for_layout_1, null);
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.simple_item_0);
			Bitmap bitmap = exam.getBitmap();
			// Rows with no bitmap yet show the default image until the download's onPostExecute
			// redraws them.
			if (bitmap == null) {
				bitmap = defaultBitmap;
			}
			iv.setImageBitmap(bitmap);
			TextView tv0 = (TextView) convertView.findViewById(R.id.simple_item_1);
			TextView tv1 = (TextView) convertView.findViewById(R.id.simple_item_2);
			TextView tv2 = (TextView) convertView.findViewById(R.id.simple_item_3);
			
			tv0.setText(exam.getTest_name_short());
			tv1.setText(exam.getDescription());

			// The badge uses the same day codes as the header: list_day3 for undetermined and
			// list_day1 for today.
			if(exam.getDates() == Integer.MAX_VALUE ){
				tv2.setBackgroundResource(R.drawable.list_day3);
				tv2.setText("时间待定");
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}else if(exam.getDates() == 0){
				tv2.setBackgroundResource(R.drawable.list_day1);
				tv2.setText("今日考试");
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}else{
				// Counts show as the number plus "天", with the number enlarged by highlight: 28/16
				// at 120 or 160 dpi and 38/24 at every other density. More than 15 days uses
				// list_day2 and fewer uses list_day1; for example, 20 gives list_day2 and 7 gives
				// list_day1.
				String str= String.valueOf(exam.getDates())+"天";
				if(App.dm.densityDpi == 160 || App.dm.densityDpi == 120){
					tv2.setText(highlight(str, -1, -1, 28, 16));
				}else {
					if(App.dm.densityDpi == 240){
						tv2.setText(highlight(str, -1, -1, 38, 24));
					}else {
						tv2.setText(highlight(str, -1, -1, 38, 24));
					}
				}
				tv2.setBackgroundResource(exam.getDates() > 15 ? R.drawable.list_day2 : R.drawable.list_day1);
			}
			return convertView;
		}
		
	}
	
}
