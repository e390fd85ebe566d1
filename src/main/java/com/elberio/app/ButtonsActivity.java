/*
 * Shows one exam's home screen: a header with the exam or its bound account, a rotating ad banner,
 * and a grid of function buttons that each open another screen. onCreate reads the exam and gets
 * its buttons. It either requests changed modules from the server with command 2015 or loads them
 * from the local database. It then takes ads from the shared App.hash cache, from the server with
 * command 1027, or from the database. Server replies reach the handler installed by initHandler,
 * which draws buttons, then ads, and writes them back to the database. Binding state is recomputed
 * in initValues on each resume, and loadNewIcon sets the badge flags the grid adapter reads.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elberio.db.AdsHelper;
import com.elberio.db.BaseHelper;
import com.elberio.db.ExamButtonHelper;
import com.elberio.model.receive.Ad;
import com.elberio.model.receive.Ads;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.ExamButton;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.Summary;
import com.elberio.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ButtonsActivity extends BaseActivity {
	
	/**
	 * Set to this activity in onCreate and used for inflating, database helpers, bitmap loading
	 * and intents, including from inside listeners.
	 */
	private Context context;
	
	private GridView gridView;
	/**
	 * Header block, made visible by doCreateButtons; a click opens the binding screens or the exam
	 * introduction.
	 */
	private View layout;
	private ImageView simple_item_0;//考试图标
	private TextView simple_item_1;//绑定信息或考试名称
	private TextView simple_item_2;//考试名称或主办方
	private View simple_item_3;//未绑定提示
	
	/**
	 * The exam passed in the launching intent under "exam"; its fields drive the header, the intro
	 * pages and the extras handed to child screens.
	 */
	private Exam instance; // 考试
	/**
	 * Backing list for GridAdapter; it must be set before notifyDataSetChanged first creates the
	 * adapter, because getCount and getView read this field directly.
	 */
	private ArrayList<ExamButton> examButtons;//考试按钮集合
	private Ads ads;
	/**
	 * Refreshed from App.exam on every resume and passed on to UnbindActivity.
	 */
	private Bind bind;
	
    private ViewFlipper viewFlipper;
    private final String tag = "ButtonsActivity";
	
	//判断是否绑定
	private boolean isBind = false;
	
	//判断最新考试资讯和常见问题
	private boolean new_kszx = false;
	/**
	 * Both badge flags, for grid types 3 and 4, are set by loadNewIcon and read by
	 * GridAdapter.getView; true shows the cell's tip view.
	 */
	private boolean new_cjwt = false;
	
	/**
	 * initHandler runs before any startCommand call, so App.handler already holds this screen's
	 * handler when a command is issued.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		setContentView(R.layout.buttons);
		
		// getExtras() is assumed non-null; the launcher must put an Exam parcel under "exam".
		instance = getIntent().getExtras().getParcelable("exam");
		@SuppressWarnings("unchecked")
		ArrayList<Summary> summarys = (ArrayList<Summary>) App.hash.get("summarys");
		// App.summary is set to this exam's summary, or to null when none matches; loadNewIcon
		// then reads it.
		if(summarys != null){
			Summary summary = null;
			// Matching compares etx_code with App.exam, not with the intent's exam, and the first
			// match wins.
			for(int i=0;i<summarys.size();i++){
				if(summarys.get(i).getEtx_code().equals(App.exam.getEtx_code())){
					summary = summarys.get(i);
					App.summary = summary;
					break;
				}
			}
			App.summary = summary;
		}
		
		initViews();
		
		initHandler();
		
		// When App.isChanded is set, buttons come from the server and are saved later in the
		// handler; otherwise the local database is the only source here.
		if(App.isChanded){//说明考试模块里面已经检测到哪些模块增加了，现在要从服务器请求新增的module内容
			startCommand(2015);
		}else{//说明考试模块正常
			//先从数据库文件里面取数据
			initDataFromDatabaseForButtons();
			// initDataFromDatabaseForButtons only fills App.hash, so the list is read back from
			// there under etx_code + "examButtons".
			@SuppressWarnings({ "unchecked" })
			ArrayList<ExamButton> examButtons = (ArrayList<ExamButton>) App.hash.get(App.exam.getEtx_code()+"examButtons");
			this.examButtons = examButtons;
			doCreateButtons(examButtons);
			// With a network, cached ads are reused and only missing ones are requested; without
			// one, the database fills the cache first. doCreateAds accepts null or empty Ads
			// either way.
			if(checkNetwork()){//有网络
				if(App.hash.get(App.exam.getEtx_code()+"ads") == null){
					startCommand(1027);
				}else{
					ads = (Ads)App.hash.get(App.exam.getEtx_code()+"ads");
					doCreateAds(ads);
				}
			}else{//没有网络
				if(App.hash.get(App.exam.getEtx_code()+"ads") == null){
					initDataFromDatabaseForAd();
				}
				ads = (Ads)App.hash.get(App.exam.getEtx_code()+"ads");
				doCreateAds(ads);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Running initValues on every resume refreshes the header and isBind after returning from
		// the bind or unbind screen.
		initValues();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Clearing curPage stops onKeyDown from intercepting Back while another page is in front.
		App.curPage = "";
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back switches MainActivity to its first tab instead of finishing; the curPage check
		// limits this to while this screen is current.
		if (keyCode == KeyEvent.KEYCODE_BACK && App.curPage.equals("ButtonsActivity")) {
			MainActivity.setSelection(R.id.radio_0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initHandler() {
		// Case 2015 draws the buttons and then chains into 1027, either by requesting ads or, when
		// they are already cached, by sending 1027 itself so the same drawing path runs. The
		// progress indicator is closed only on the 1027 path or on an early return.
		App.handler = new MyHandler(this) {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				// Only the 1027 branch uses this, reading its status code from the Result stored
				// under "result".
				Result result = (Result) App.hash.get("result");
				HashMap<String,ArrayList<ExamButton>> map = null;
				switch (msg.what) {
					case 2015:
						map = (HashMap<String,ArrayList<ExamButton>>)App.hash.get("examButtons");
						if(map == null){
							Log.i("tag", "Sorry,we made a big bug here.");
							closeProgress();
							return;
						}
						examButtons = map.get(App.exam.getEtx_code());
						if(examButtons == null){
							Log.i("tag", "Sorry,we made a big bug here.");
							closeProgress();
							return;
						}
						doCreateButtons(examButtons);
						// Buttons are written to the database only after a module change; on the
						// normal path they already came from it.
						if(App.isChanded){
							Log.i("tag", "正在写入新增考试的"+examButtons.size()+"个按钮...");
							saveButtonsToDatabase(examButtons);
						}
						if(App.hash.get(App.exam.getEtx_code()+"ads") == null)
							startCommand(1027);
						else
							App.handler.sendEmptyMessage(1027);
						break;
					case 1027:
						switch (result.getCode()) {
							// On code 0 the cached ads are drawn and persisted; any other code
							// closes the progress and shows the server's message.
							case 0:
								ads = (Ads)App.hash.get(App.exam.getEtx_code()+"ads");
								if(ads == null){
									Log.i("tag", "Sorry,we made a big bug here.");
									closeProgress();
									return;
								}
								doCreateAds(ads);
								//把Ad保存到数据库
								saveAdToDatabase(ads);
								closeProgress();
								break;
							default:
								closeProgress();
								showToast(result.getMsg());
								break;
						}
						break;
				}
				super.handleMessage(msg);
			}
		};
	}
	/**
	 * Inserts each button in list order with one helper; an SQLiteException skips the remaining
	 * buttons and is only logged.
	 */
	private void saveButtonsToDatabase(ArrayList<ExamButton> examButtons) {
		try{
			ExamButtonHelper helper = new ExamButtonHelper(context);
			for(int j=0;j<examButtons.size();j++){
				helper.insert(examButtons.get(j));
			}
			helper.close();
		}catch(SQLiteException ex){
			Log.e(tag, ex.toString());
		}
	}

	/**
	 * Rows stored for App.exam are deleted before the current list is inserted, so the table holds
	 * this exam's latest ads.
	 */
	private void saveAdToDatabase(Ads ads) {
		try{
			AdsHelper helper = new AdsHelper(context);
			helper.delete(App.exam);
			int size = ads.getList().size();
			for(int i=0;i<size;i++){
				helper.insert(ads.getList().get(i));
			}
			helper.close();
		}catch(SQLiteException ex){
			Log.e(tag, ex.toString());
		}
	}


	/**
	 * Badge flags must be computed before the adapter rebinds rows. Only web logos are fetched;
	 * other buttons keep the bitmap they already carry.
	 */
	private void doCreateButtons(ArrayList<ExamButton> examButtons) {
		loadNewIcon();
		
		String url;
		Bitmap bmp;
		
		for(int i=0;i<examButtons.size();i++){
			url = examButtons.get(i).logo;
			// Each web logo is loaded through BitmapUtil on every call; a null result falls back
			// to the default bitmap, so every web button ends up with an image.
			if(URLUtil.isNetworkUrl(url)){//是http连接
				/**
				 * 以下可以考虑用本地存储的bitmap来判断，用来做更新
				 */
				bmp = BitmapUtil.getBitmap(url, context);
				if(bmp == null){
					examButtons.get(i).setBitmap(getDefaultBitmap());
				}else{
					examButtons.get(i).setBitmap(bmp);
				}
			}
		}
		
		// The first call creates and attaches the adapter; later calls only refresh it.
		notifyDataSetChanged();
		
		layout.setVisibility(View.VISIBLE);
	}
	
	@SuppressWarnings("deprecation")
	private void doCreateAds(Ads ads){
		// Each banner image fills the flipper.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		int size = 0;
		if(ads != null){
			if(ads.getList() == null){
				size = 0;
			}else{
				size = ads.getList().size();
			}
		}
		
		// size stays 0 for null Ads or a null list, so the bundled image covers both cases.
		if(size == 0){//没有广告时显示默认图片
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.ad1);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			viewFlipper.addView(iv,params);
		}
		for(int i=0;i<size;i++){
			// Each image is loaded from ad.getUrl(), while a tap opens ad.getLink() in
			// SimpleWebviewActivity, so the picture and the click target come from separate
			// fields.
			final Ad ad = ads.getList().get(i);
			String url = ad.getUrl();
			/**
			 * 以下可以考虑用本地存储的bitmap来判断，用来做更新
			 */
			Bitmap bmp = BitmapUtil.getBitmap(url, context);
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(bmp);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyMessage myMessage = new MyMessage();
					myMessage.setTitle_page("考试资讯");
					myMessage.setUrl(ad.getLink());
					Intent intent = new Intent();
					intent.putExtra("myMessage", myMessage);
					intent.setClass(context,
							SimpleWebviewActivity.class);
					startActivity(intent);
				}
			});
			viewFlipper.addView(iv,params);
		}
		// Auto-flipping needs two or more images; for example, three ads rotate every 4000 ms with
		// push-left animations, while a single ad or the default image stays still.
		if(size > 1){
			Animation in = AnimationUtils.loadAnimation(context,
					R.anim.push_left_in);
			Animation out = AnimationUtils.loadAnimation(context,
					R.anim.push_left_out);
			viewFlipper.setInAnimation(in);
			viewFlipper.setOutAnimation(out);
			// The first image appears without an animation.
			viewFlipper.setAnimateFirstView(false);
			viewFlipper.setFlipInterval(4000);
			viewFlipper.startFlipping();
		}else{
			viewFlipper.setAutoStart(false);
		}
		viewFlipper.setVisibility(View.VISIBLE);
	}

	private void notifyDataSetChanged() {
		if (adapter == null) {
			adapter = new GridAdapter();
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private GridAdapter adapter;
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Because this reads the activity field, replacing examButtons and then calling
			// notifyDataSetChanged shows the new list, as the 2015 handler does.
			return examButtons.size();
		}

		@Override
		public Object getItem(int position) {
			return examButtons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled cells reuse the ViewHolder kept in their tag, so findViewById runs only
			// once per cell.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item_2_for_exam_buttons, null);
				holder.simple_item_0 = (ImageView)convertView.findViewById(R.id.simple_item_0);
				holder.simple_item_1 = (TextView)convertView.findViewById(R.id.simple_item_1);
				holder.tip = (TextView)convertView.findViewById(R.id.tip);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ExamButton button = examButtons.get(position);
			
			holder.simple_item_0.setImageBitmap(button.bitmap);
			holder.simple_item_1.setText(button.name);
			
			// The button type must be numeric text; Integer.parseInt throws NumberFormatException
			// otherwise.
			int type = Integer.parseInt(button.getType());
			
			// Tip visibility is set on every bind, including GONE for other types, because a
			// recycled cell may still show a tip from another row.
			if(type == 3){
				holder.tip.setVisibility(new_kszx?View.VISIBLE:View.GONE);
			}else if(type == 4){
				holder.tip.setVisibility(new_cjwt?View.VISIBLE:View.GONE);
			}else{
				holder.tip.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		class ViewHolder {
			ImageView simple_item_0;//button图标
			TextView simple_item_1;//button的名称
			TextView tip;//新内容标记
		}
	}
	
	/**
	 * For exams whose is_etx is "1", a header click goes to unbinding or binding depending on
	 * isBind; other exams open their intro URL.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.layout:
					if (instance.is_etx.equals("1")) {// 需绑定报考帐号的考试
						if(isBind){//已绑定
							changeToUnbindActivity();
						}else{//未绑定
							changeToBindActivity();
						}
					} else {// 普通考试
						MyMessage myMessage = new MyMessage();
						myMessage.setTitle_page("考试介绍");
						myMessage.setUrl(instance.getIntro_url());
						Intent intent = new Intent(context, SimpleWebviewActivity.class);
						intent.putExtra("myMessage", myMessage);
						startActivity(intent);
					}
					break;
			}
		}
	};
	
	private void changeToBindActivity() {
		Intent intent = new Intent();
		intent.setClass(context, BindActivity.class);
		intent.putExtra("exam", instance);
		startActivity(intent);
	}
	
	/**
	 * Besides the exam, UnbindActivity receives the Bind read in initValues.
	 */
	private void changeToUnbindActivity() {
		Intent intent = new Intent();
		intent.setClass(context, UnbindActivity.class);
		intent.putExtra("exam", instance);
		intent.putExtra("bind", bind);
		startActivity(intent);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes examButtons directly, matching GridAdapter.getItem.
			ExamButton examButton = examButtons.get(position);
			doItemClick(examButton, view);
		}
		
	};
	
	private void doItemClick(ExamButton examButton,View view) {
		// Types 1 to 8 open fixed screens, and any other type is routed by url_type.
		int type = Integer.parseInt(examButton.getType());
		switch (type) {
			case 1://考试介绍
				MyMessage myMessage = new MyMessage();
				myMessage.setTitle_page("考试介绍");
				myMessage.setUrl(instance.getIntro_url());
				Intent intent = new Intent(context, SimpleWebviewActivity.class);
				intent.putExtra("myMessage", myMessage);
				startActivity(intent);
				break;
			case 2://考试时间
				myMessage = new MyMessage();
				myMessage.setTitle_page("考试时间");
				myMessage.setUrl(instance.getDate_url());
				intent = new Intent(context, SimpleWebviewActivity.class);
				intent.putExtra("myMessage", myMessage);
				startActivity(intent);
				break;
			case 3://考试资讯
				// Only the tapped cell's badge is hidden at once; new_kszx and new_cjwt are not
				// changed here, so they decide the badge again whenever rows are rebound.
				if (view.isShown()) {
					view.findViewById(R.id.tip).setVisibility(View.GONE);
				}
				intent = new Intent(context, ExamNewsActivity.class);
				intent.putExtra("exam", instance);
				startActivity(intent);
				break;
			case 4://常见问题
				if (view.isShown()) {
					view.findViewById(R.id.tip).setVisibility(View.GONE);
				}
				intent = new Intent(context, ExamFaqActivity.class);
				intent.putExtra("exam", instance);
				startActivity(intent);
				break;
			case 5://我的信息
				// Types 5 and 6 need a bound account; otherwise showBind offers to open
				// BindActivity.
				if(isBind){//已绑定
					intent = new Intent(context, ExamMessageActivity.class);
					startActivity(intent);
				}else{//未绑定
					showBind();
				}
				break;
			case 6://准考证
				if(isBind){//已绑定
					intent = new Intent(context, ExamTicketActivity.class);
					startActivity(intent);
				}else{//未绑定
					showBind();
				}
				break;
			case 7://考试成绩
				intent = new Intent(context, ExamScoreActivity.class);
				startActivity(intent);
				break;
			case 8://考试样卷
				intent = new Intent(context, ExamSampleActivity.class);
				intent.putExtra("exam", instance);
				startActivity(intent);
				break;
			default:
				// url_type 0 and 1 both open the button's URL in a web view, 2 opens
				// ExamButtonsArticleActivity, and any other value does nothing.
				int url_type = examButton.getUrl_type();
				switch (url_type) {
					case 0:
					case 1:
						myMessage = new MyMessage();
						myMessage.setTitle_page(examButton.getName());
						myMessage.setUrl(examButton.getUrl());
						intent = new Intent(context, SimpleWebviewActivity.class);
						intent.putExtra("myMessage", myMessage);
						startActivity(intent);
						break;
					case 2:
						examButton.getEtx_code();
						String button_id = examButton.getButton_id();
						// The button id is passed through App.exam rather than the intent; only
						// the name travels as an extra.
						App.exam.setButton_id(button_id);
						intent = new Intent(context, ExamButtonsArticleActivity.class);
						intent.putExtra("name", examButton.name);
						startActivity(intent);
						break;
				}
				break;
		}
	}
	
	/**
	 * Finds the header and grid views and attaches listeners; it must run before initValues, which
	 * writes into the views found here.
	 */
	@Override
	public void initViews() {
		initHead();
		tv_head.setText(instance.getTest_name_short());
		btn_leftTop.setVisibility(View.VISIBLE);
		btn_leftTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.setSelection(R.id.radio_0);
			}
		});
		btn_rightTop.setText("设  置");
		btn_rightTop.setVisibility(View.VISIBLE);
		btn_rightTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (instance.is_etx.equals("1")) {// 需绑定报考帐号的考试
					if(isBind){//已绑定
						changeToUnbindActivity();
					}else{//未绑定
						changeToBindActivity();
					}
				} else {// 普通考试
					Intent intent = new Intent();
					intent.setClass(context, ExamSettingActivity.class);
					startActivity(intent);
				}
			}
		});
		/**
		 * ViewFlipper
		 */
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		WindowManager windowManager = getWindowManager();
		Display dm = windowManager.getDefaultDisplay();
		int height = dm.getHeight();
		// Screens at most 480 pixels high get a fixed 85-pixel banner height; taller screens keep
		// the layout's size.
		if (height <= 480) {
			@SuppressWarnings("deprecation")
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 85);
			viewFlipper.setLayoutParams(params);
		}
		
		layout = findViewById(R.id.layout);
		layout.setOnClickListener(onClickListener);
		
		simple_item_0 = (ImageView) layout.findViewById(R.id.simple_item_0);
		simple_item_1 = (TextView) layout.findViewById(R.id.simple_item_1);
		simple_item_2 = (TextView) layout.findViewById(R.id.simple_item_2);
		// simple_item_3 is searched in the whole activity, unlike the three views above, which are
		// looked up inside the header layout.
		simple_item_3 = findViewById(R.id.simple_item_3);
		simple_item_2.setText(instance.getTest_name());
		
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * A binding counts only when the account, name and cid are non-empty and valid is "1"; a Bind
	 * with all fields filled but valid "0" still shows the unbound text and leaves isBind false.
	 */
	@Override
	public void initValues() {
		App.curPage = "ButtonsActivity";
		bind = App.exam.getBind();
		if (instance.is_etx.equals("1")) {// 需绑定报考帐号的考试
			if (bind != null) {
				if (bind.getAccount() != null && bind.getAccount().length()>0 &&bind.getName().length()>0 && bind.getCid().length()>0 && bind.getValid().equals("1")) {
					//绑定成功,显示bind数据
					simple_item_1 = (TextView) layout.findViewById(R.id.simple_item_1);
					// Shows the name followed by the upper-cased account, so account "ab12"
					// appears as "(AB12)".
					simple_item_1.setText(bind.getName() + "(" + bind.getAccount().toUpperCase() + ")");
					simple_item_3.setVisibility(View.GONE);
					isBind = true;
				} else {// 绑定失败
					simple_item_1.setText("您未绑定报考帐号");
					simple_item_3.setVisibility(View.VISIBLE);
					isBind = false;
				}
			} else {// 未绑定
				simple_item_1.setText("您未绑定报考帐号");
				simple_item_3.setVisibility(View.VISIBLE);
				isBind = false;
			}
		} else {// 普通考试
			// This branch leaves isBind unchanged and shows the sponsor in the second header line.
			simple_item_1.setText(instance.getTest_name());
			simple_item_2.setText("主办方：" + instance.getTest_sponsor());
			simple_item_3.setVisibility(View.GONE);
		}
		simple_item_0.setImageBitmap(instance.getBitmap());
	}
	
	/**
	 * The dialog cannot be cancelled by Back; only its two buttons close it, and the positive one
	 * also opens BindActivity.
	 */
	private void showBind() {
		new AlertDialog.Builder(context)
		.setTitle("您还未绑定报考帐号，是否现在绑定？")
		.setCancelable(false)
		.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				changeToBindActivity();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.show();
	}
	
	/**
	 * Rebuilds this exam's buttons from the database and publishes them only through App.hash; the
	 * return value is always null. Types 1 to 8 map to bundled icon_0 to icon_7, one lower. Other
	 * types fetch a web logo or fall back to the default bitmap.
	 */
	private Object initDataFromDatabaseForButtons(){
		BaseHelper helper = new ExamButtonHelper(context);
		ArrayList<ExamButton> examButtons = new ArrayList<ExamButton>();
		ExamButton instance = null;
		Cursor cursor = ((ExamButtonHelper)helper).list(App.exam.getEtx_code());
		int type;
		BitmapDrawable bd = null;
		// Each row becomes one ExamButton; the sort and url_type columns must hold integer text
		// because they go through Integer.parseInt.
		while(cursor.moveToNext()){
			instance = new ExamButton();
			
			instance.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
			instance.setType(cursor.getString(cursor.getColumnIndex("type")));
			instance.setName(cursor.getString(cursor.getColumnIndex("name")));
			instance.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
			instance.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			instance.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			instance.setTip_status(cursor.getString(cursor.getColumnIndex("tip_status")));
			instance.setSort(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sort"))));
			instance.setUrl_type(Integer.parseInt(cursor.getString(cursor.getColumnIndex("url_type"))));
			instance.setButton_id(cursor.getString(cursor.getColumnIndex("button_id")));
			
			type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
			switch (type) {
				case 1:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_0);
					instance.setBitmap(bd.getBitmap());
					break;
				case 2:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_1);
					instance.setBitmap(bd.getBitmap());
					break;
				case 3:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_2);
					instance.setBitmap(bd.getBitmap());
					break;
				case 4:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_3);
					instance.setBitmap(bd.getBitmap());
					break;
				case 5:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_4);
					instance.setBitmap(bd.getBitmap());
					break;
				case 6:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_5);
					instance.setBitmap(bd.getBitmap());
					break;
				case 7:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_6);
					instance.setBitmap(bd.getBitmap());
					break;
				case 8:
					bd = (BitmapDrawable) App.res.getDrawable(R.drawable.icon_7);
					instance.setBitmap(bd.getBitmap());
					break;
				default:
					//去判断下是否是http
					if (URLUtil.isNetworkUrl(cursor.getString(cursor.getColumnIndex("logo")))) {//是http连接
						Bitmap bitmap = BitmapUtil.getBitmap(cursor.getString(cursor.getColumnIndex("logo")), context);
						if(bitmap == null){
							instance.setBitmap(getDefaultBitmap());
						}else{
							instance.setBitmap(bitmap);
						}
					} else {//本地资源
						instance.setBitmap(getDefaultBitmap());
					}
					break;
			}
			examButtons.add(instance);
		}
		// Published before the cursor and helper are closed; onCreate reads the list back from
		// App.hash.
		App.hash.put(App.exam.getEtx_code()+"examButtons", examButtons);
		cursor.close();
		helper.close();
		return null;
	}

	/**
	 * Builds an Ads for App.exam from the ad table, stores it in App.hash under etx_code + "ads"
	 * and returns null. An empty table gives an Ads with an empty list, which doCreateAds shows as
	 * the default banner.
	 */
	private Object initDataFromDatabaseForAd() {
		BaseHelper helper = new AdsHelper(context);
		Ads ads = new Ads();
		ads.setEtx_code(App.exam.getEtx_code());//考试code
		Cursor cursor = ((AdsHelper)helper).list(App.exam.getEtx_code());
		ArrayList<Ad> adList = new ArrayList<Ad>();
		Ad ad = null;
		while(cursor.moveToNext()){
			ad = new Ad();
			ad.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
			ad.setType(cursor.getString(cursor.getColumnIndex("type")));
			ad.setNews_id(cursor.getString(cursor.getColumnIndex("news_id")));
			ad.setLink(cursor.getString(cursor.getColumnIndex("link")));
			ad.setSort(cursor.getString(cursor.getColumnIndex("sort")));
			ad.setPublish_time(cursor.getString(cursor.getColumnIndex("publish_time")));
			ad.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
			ad.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			ad.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
			ad.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			ad.setId(cursor.getString(cursor.getColumnIndex("id")));
			adList.add(ad);
		}
		ads.setList(adList);
		App.hash.put(App.exam.getEtx_code()+"ads", ads);
		cursor.close();
		helper.close();
		return null;
	}
	
	/**
	 * These three hooks take no action on this screen.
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
	
	/**
	 * Removes every entry in the "app" preferences, including the per-exam md5 and summary keys
	 * that loadNewIcon compares.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void clear() {
		SharedPreferences pref = getSharedPreferences("app", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear().commit();
	}
	
	/**加载考试资讯和常见问题的new标记*/
	@SuppressWarnings("deprecation")
	private void loadNewIcon() {
		// A badge is new when the stored md5 differs from the current sum; for example, news_sum
		// "x1" with stored news_md5 "x1" gives new_kszx false, and any other stored value gives
		// true.
		SharedPreferences pref = getSharedPreferences("app", MODE_PRIVATE);
		String news_md5 = pref.getString(App.exam.getEtx_code()+"news_md5", "");
		String faq_md5 = pref.getString(App.exam.getEtx_code()+"faq_md5", "");
		if(App.summary != null){
			new_kszx = !App.summary.getNews_sum().equals(news_md5);
			new_cjwt = !App.summary.getFaq_sum().equals(faq_md5);
		}else{
			// Without a summary, the sums saved in preferences are compared instead; when neither
			// news md5 nor news summary has been stored, both badges are shown.
			String news_summary = pref.getString(App.exam.getEtx_code()+"news_summary", "");
			
			if(news_md5.length() == 0 && news_summary.length() == 0){
				new_kszx = true;
				new_cjwt = true;
			}else{
				String faq_summary = pref.getString(App.exam.getEtx_code()+"faq_summary", "");
				
				new_kszx = !news_summary.equals(news_md5);
				new_cjwt = !faq_summary.equals(faq_md5);
			}
			
		}
	}
}
