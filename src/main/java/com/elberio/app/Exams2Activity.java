/*
 * Lists the exams of one category chosen on the previous screen, and opens an exam's detail page
 * when a row is tapped. The exam list is taken from App.exams at creation. Every onResume starts
 * one background download per exam, which stores a logo bitmap on that exam and then refreshes the
 * adapter. The adapter draws each row from the shared list and shows the default bitmap until a
 * logo arrives. A tapped exam is stored in App.exam and also passed in the intent.
 */
package com.elberio.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.model.receive.Exam;
import com.elberio.util.BitmapUtil;
import com.elberio.view.MyListView;

import java.util.ArrayList;

public class Exams2Activity extends BaseActivity {
	private final String tag = "Exams2Activity"; 
	protected static Context context;
	private View emptyView;
	private ListViewAdapter adapter;
	private Bitmap defaultBitmap;
	private MyListView listView;
	private ArrayList<Exam> lists = new ArrayList<Exam>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.exams2);
		
		// lists refers to the same list object as App.exams, so bitmaps set on its exams are also
		// visible through App.
		lists = App.exams;
		
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		initHandler();
		initValues();
	}

	protected void initHandler() {
		
	}

	protected void initViews() {
		initHead();
		
		// The caller must supply a "title" extra, because a missing one makes startsWith throw.
		// Titles with the hot-exam prefix are shown as they are, and others get the category
		// suffix, matching the row text in ExamsActivity.
		String title = getIntent().getStringExtra("title");
		if(!title.startsWith("热门")){
			tv_head.setText(title + "类考试");
		}else{
			tv_head.setText(title);
		}
		
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		
		defaultBitmap = getDefaultBitmap();
		
		listView = (MyListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(onItemClickListener);
		adapter = new ListViewAdapter(context);
		listView.setAdapter(adapter);
		
		emptyView = findViewById(R.id.emptyView);
		calEmptyViewHeight(emptyView);
		listView.setEmptyView(emptyView);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			
			// Positions count one row before the first exam: position 1 maps to index 0, and
			// position 0 would give index -1 and throw.
			App.exam = lists.get(position - 1);
			// The detail page always gets an exam with a bitmap, even if that exam's download has
			// not finished yet.
			if(App.exam.getBitmap() == null){
				App.exam.setBitmap(defaultBitmap);
			}
			
			Intent intent = new Intent(context, ExamIntroActivity.class);
			intent.putExtra("exam", App.exam);
			intent.putExtra("pageFrom","Layout0Activity");
			startActivity(intent);
		}
	};
	
	class ListViewAdapter extends BaseAdapter{
		private Context context;

		ListViewAdapter(Context context){
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Exam instance = lists.get(position);
			
			if(convertView == null){
				// Rows are recycled, and a reused convertView has its image and both texts
				// overwritten below, so no earlier row's data stays visible.
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_item_5_for_layout_0, null);
			}
			
			ImageView iv = (ImageView)convertView.findViewById(R.id.simple_item_3);
			Bitmap bitmap = instance.getBitmap();
			if(bitmap == null){
				bitmap = defaultBitmap;
			}
			iv.setImageBitmap(bitmap);
			
			TextView tv1 = (TextView)convertView.findViewById(R.id.simple_item_1);
			TextView tv2 = (TextView)convertView.findViewById(R.id.simple_item_2);
			
			tv1.setText(instance.getTest_name());
			tv2.setText(instance.getTest_sponsor());
			
			return convertView;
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
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * This runs on every resume, so each return to this screen starts a fresh task per exam.
	 */
	@Override
	protected void initValues() {
		for(int i=0;i<lists.size();i++){
			String url = lists.get(i).getLogo_url();
			// i is the exam's index in lists at this moment, and the task writes its bitmap back
			// to that same index.
			ImageDownloadTask task = new ImageDownloadTask(i);
			task.execute(url);
		}
	}
	
	MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if(listView != null){
				listView.onRefreshComplete();
			}
		}
	};
	
	class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {
		int i;

		ImageDownloadTask(int i){
			this.i = i;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			
			Bitmap bmp = null;
			if(URLUtil.isNetworkUrl(url)){
				bmp = BitmapUtil.getBitmap(url, context);
				if(bmp == null){
					// A failed download or a non-web URL both fall back to the default, so each
					// finished task leaves its exam with a bitmap.
					bmp = defaultBitmap;
				}
			}else{
				bmp = defaultBitmap;
			}
			
			// The bitmap is set here on the worker thread, and the list is redrawn only when
			// onPostExecute runs on the UI thread.
			lists.get(i).setBitmap(bmp);
			
			return bmp;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Each finished task triggers a full redraw, so with n exams the list is redrawn n
			// times as the logos arrive.
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
