/*
 * Shows the details of one exam, identified by the "id" intent extra. onCreate wires the views and
 * listeners, then onRefreshData switches to the loading state and sends a request. The callback
 * for request 6, whether it succeeds or fails, runs initData. initData reads the locally cached
 * JSON stored under that id, fills subject and examDays, rebinds the list adapter and picks the
 * success or fail state. Follow, unfollow and bind actions update the shared subject, the local
 * Exam row and the buttons, and child pages that return RESULT_OK for ORDER_LIST trigger a
 * refetch. The fullScreen extra decides whether the title bar is hidden, whether the bottom bar or
 * the floating remind button is used, and which exit animation plays.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.BindResult;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.Step;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.model.TypeModel;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.adapter.ExamDayV2Adapter;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.BellaDor.ExamHelper.ui.view.CustomHorizontalScrollView;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONObject;

/**
 * 赛事详细信息页面
 */

public class ExamInfoV2Activity extends BaseActivity implements CustomHorizontalScrollView.ScrollListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	/**
	 * Request code for child pages whose OK result means the exam data may have changed, so
	 * onActivityResult refetches everything through onRefreshData.
	 */
	private static final int ORDER_LIST = 51;
	/**
	 * Request codes for the bind page; onActivityResult sets the subject's bind state to "2" after
	 * a bind and to "1" after an unbind, without a network refetch.
	 */
	public static final int BIND_REQUEST = 52;
	public static final int UNBIND_REQUEST = 53;
	/**
	 * Exam id from the intent, defaulting to 0; onRefreshData sends no request unless it is
	 * positive.
	 */
	private long id;
    private boolean fullScreen;
	/**
	 * Injected from inside the load_partview container; both load-state views are null-checked
	 * before use by the visibility setters below.
	 */
	@ViewInject(parentId=R.id.load_partview,value=R.id.loading_progress_view)
	private ProgressBar loadingProgressView;
	@ViewInject(parentId=R.id.load_partview,value=R.id.load_fail_view)
	private TextView loadFailView;
	@ViewInject(R.id.exam_headpic_view)
	private ImageView headImageView;
	@ViewInject(R.id.center_menus_partview)
	private CustomHorizontalScrollView centerMenusPartview;
	@ViewInject(R.id.center_view)
	private TextView centerTextView;
	@ViewInject(R.id.right_buttonview)
	private Button rightButton;
	@ViewInject(R.id.list_view)
	private ListView listView;
	@ViewInject(R.id.last_line)
	private View last_line;
	@ViewInject(R.id.tv_exam_time)
	private TextView examTime;
	@ViewInject(R.id.organizers_line_rl)
	private RelativeLayout organizers_line_rl;
	@ViewInject(R.id.organizer_view)
	private TextView organizerView;
	@ViewInject(R.id.attention_button)
	private Button attentionButton;
	@ViewInject(R.id.content_frame)
	private FrameLayout contentFrame;
	@ViewInject(R.id.title_viewgroup)
	private View title_viewgroup;
	@ViewInject(R.id.left_buttonview)
	private Button leftButton;
	@ViewInject(R.id.add_remind_2_ll)
	private View addRemindButton;
	@ViewInject(R.id.arrow_right_view)
	private Button arrowRightView;
	@ViewInject(R.id.exam_title_bar)
	private View exam_title_bar;
	@ViewInject(R.id.bind_ext_partview)
	private ViewGroup bindExtPartView;
	@ViewInject(R.id.test_bind_button)
	private Button test_bind_button;
	@ViewInject(R.id.bottom_bar_rl)
	private RelativeLayout bottom_bar_rl;
	
	private DisplayImageOptions options;

	private DbUtils dbUtils;
	/**
	 * Stays null until initData parses a cached exam, so most click handlers check it before
	 * acting.
	 */
	private Subject subject;
	/**
	 * Null until initData runs; the first adapter is built with this null list and is replaced
	 * once data arrives.
	 */
	private List<ExamDay> examDays;
	/**
	 * Each of these two flags records whether the matching view is currently in its shown state,
	 * so that each show or hide animation starts only once per change of scroll state.
	 */
	private boolean addRemineButtonStatus = true;
	private boolean bottomBarStatus = true;
	/**
	 * Set only once initData has parsed the cache; openAddRemindPage uses it as a sign that the
	 * page has loaded.
	 */
	private ZdfJson zdfJson;
	/**
	 * Created lazily and reused by createConfrimDialog.
	 */
	private ConfrimDialog confrimDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_info_v2_layout);
		// Must run before any injected field is touched, otherwise every view field below is still
		// null.
		ViewUtils.inject(this);
		// The exam title bar stays hidden until success() reveals it.
		exam_title_bar.setVisibility(View.GONE);
		id = getIntent().getLongExtra("id", 0);
		fullScreen = getIntent().getBooleanExtra("fullScreen", false);
        if(fullScreen) {
            title_viewgroup.setVisibility(View.GONE);
        } else {
            title_viewgroup.setVisibility(View.VISIBLE);
        }
        leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setBackgroundResource(R.drawable.button_share);
		// Registering is what lets openContextMenu in share show the share menu built in
		// onCreateContextMenu.
		registerForContextMenu(rightButton);
		//赛事详情使用量
		StatisticsUtils.onEvent(this, "ExamDetail");

		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		listView.setFadingEdgeLength(0);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// Adding a footer makes the ListView wrap its adapter in a HeaderViewListAdapter, which
		// onItemClick relies on when it casts parent.getAdapter().
		listView.addFooterView( createFooterViews());
		listView.setScrollbarFadingEnabled(false);
		centerMenusPartview.setScrollListener(this);
		centerMenusPartview.setRoundedImageView(headImageView);
		// Placeholder adapter; subject and examDays are still null here, and initData installs the
		// real one.
		listView.setAdapter(new ExamDayV2Adapter(examDays,this, subject));
		this.dbUtils = DbUtils.create(new ExamDaoConfig(getApplicationContext()));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnFail(R.drawable.logo) // resource or drawable
				.showImageForEmptyUri(R.drawable.logo) // resource or drawable
				.showImageOnLoading(R.drawable.logo)
				.build();
		// Starts the first load immediately; the result arrives asynchronously through
		// connnectFinish or connectFail.
		onRefreshData();
	}
	
	@OnClick(R.id.retry_view)
	protected void retryClick(View v) {
		onRefreshData();
	}

	@Override
	protected  void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, "ExamInfoActivity");
		StatisticsUtils.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, "ExamInfoActivity");
		StatisticsUtils.onPause(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child pages change nothing here.
		if(resultCode==RESULT_OK){
			if( requestCode == ORDER_LIST ){
				onRefreshData();
			} else if(requestCode == BIND_REQUEST) {

				// The bind page's result extra carries the new credentials, which are copied into
				// the in-memory subject so later pages use them without a refetch.
				BindResult bindResult = data.getParcelableExtra("result");
				if( this.subject != null ) {
					subject.setEtx_name(bindResult.getEtx_name());
					subject.setEtx_pwd(bindResult.getEtx_pwd());
					subject.setEtx_realname(bindResult.getEtx_realname());
					subject.setBind_etx("2");
					refreshBindTestAccountStatus("2");
				}
			} else if(requestCode == UNBIND_REQUEST) {
				if(this.subject != null) {
					subject.setBind_etx("1");
					refreshBindTestAccountStatus("1");
				}
			}
		}
	}

	@OnClick(R.id.left_buttonview)
	public void back(View view){
		// Reports RESULT_OK to whoever started this page before closing.
		setResult(RESULT_OK);
		onBackPressed();
	}

	@OnClick(R.id.close_page)
	public void close_page(View view) {
		back(view);
	}

	@OnClick(R.id.right_buttonview)
	public void  share(View view){
		// The menu handlers read subject's name, so the menu opens only after data has loaded.
		if(subject!=null){
			openContextMenu(view);
		}
	}

	@OnClick(R.id.observable_scroll_textview)
	public void share_bottom(View view) {
		LogUtils.d("触发底部分享按钮事件");
		share(rightButton);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Builds the two share items only when the messaging app is installed; otherwise the menu
		// is left empty and a toast explains why.
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WX_APP_ID");
		if(api.isWXAppInstalled()){
			menu.add(0, 1, 0, R.string.share_mm_friend);
			menu.add(0, 2, 0 ,R.string.share_mm_circle);
		}else{
			Toast.makeText(ExamInfoV2Activity.this, R.string.share_alert_label, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The launcher icon is used as the share thumbnail; ids 1 and 2 match the items added in
		// onCreateContextMenu, and the last argument of sendWX is the only difference between the
		// two cases.
		Bitmap bt =  ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
		switch (item.getItemId()) {
		case 1://分享到微信好友
			CommmonMethod.sendWX(getApplicationContext(), bt, getString(R.string.share_title_1, subject.getName()), 
					getString(R.string.share_desc_1), "http://app.example/index.php/Home/Share", false );
			break;
		case 2: //微信朋友圈
			CommmonMethod.sendWX(getApplicationContext(), bt, getString(R.string.share_title_1, subject.getName()), 
					getString(R.string.share_desc_1), "http://app.example/index.php/Home/Share", true );
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	
	@Override
	public void connnectFinish(int requestId, int method, Object params, String data) {
		super.connnectFinish(requestId, method, params, data);
		if( requestId == 6) { //获取赛事详情
			initData();
		} else {
			if(requestId == 11) {//关注赛事|已报名
				updateExamDb("1");
				//关注赛事使用量统计
				StatisticsUtils.onEvent(this, "Attention");
			}else if(requestId == 12) { // 取消关注赛事
				updateExamDb("0");
			}else if(requestId == 7 ){
				updateExamDb("1");
			}
			
			//赛事关注状态改变时，通知首页刷新
			sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
			onRefreshData();
			Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void connectFail(int requestId, HttpException error, String msg) {
		super.connectFail(requestId, error, msg);
		// Only the detail request is handled on failure; initData still tries the local cache, so
		// earlier cached data can be shown and fail() runs only if nothing parses.
		if( requestId == 6) {
			initData();
		} 
	}
	
	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		// Falls back to the cache only when no exam is displayed yet, so existing content is kept.
		if(subject == null){
			initData();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Called after super so that the transition overrides the finishing animation; full-screen
        // pages slide vertically, the others use the normal back transition.
        if(fullScreen) {
        	LogUtils.d(" onBackPressed ... 设置关闭动画");
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerForContextMenu in onCreate.
		unregisterForContextMenu(rightButton);
		if(contentFrame!=null) {
			contentFrame.removeAllViews();
			contentFrame =null;
		}
		if(examDays != null) {
			examDays.clear();
		}
	}

	public void onRefreshData() {
		if(id > 0) {
			// The isListRefesh flag is inherited from BaseActivity and is set before each request.
			isListRefesh = true;
			loading();
			AppRequest.StartGetOneExamRequest(ExamInfoV2Activity.this, null, ExamInfoV2Activity.this, id);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not only back, sets RESULT_OK before normal handling.
		setResult(RESULT_OK);
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.add_remind_bottom_button)
	public void openAddRemindPage(View view){
		// zdfJson is non-null only after a successful cache parse, so the remind page cannot open
		// before the exam has loaded.
		if(zdfJson!=null) {
			Intent it = new Intent(this, AddRemindV2Activity.class);
			it.putExtra("examId",id);
			startActivityForResult(it, ORDER_LIST);
			//设置提醒使用量统计
			StatisticsUtils.onEvent(this, "SeeMoreAreaTest");
		}
	}

	@OnClick(R.id.add_remind_2_ll)
	public void add_remind_button(View view) {
		this.openAddRemindPage(view);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(addRemindButton.isShown()){
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ){
				if(!addRemineButtonStatus){
					addRemindButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
					addRemineButtonStatus = true;
				}
			} else {
				if(addRemineButtonStatus){
					addRemineButtonStatus = false;
					Animation animation=AnimationUtils.loadAnimation(this, R.anim.hide);
					animation.setFillAfter(true);
					addRemindButton.startAnimation(animation);
				}
			}

		}

		if( bottom_bar_rl.isShown() ) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (!bottomBarStatus) {
					bottom_bar_rl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
					bottomBarStatus = true;
				}
			} else {
				if (bottomBarStatus) {
					bottomBarStatus = false;
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.hide);
					animation.setFillAfter(true);
					bottom_bar_rl.startAnimation(animation);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		// Positions include header rows, so the header count is subtracted. For example, with no
		// headers and 3 days, the footer sits at position 3, gives position2 = 3 >= count and is
		// ignored.
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
		int headCount = headerViewListAdapter.getHeadersCount();//得到头结点
		int position2 = position - headCount;                   // 木有头结点， 表示的position
		Adapter adapter = headerViewListAdapter.getWrappedAdapter();
		if(adapter != null) {
			int count = adapter.getCount();
			if( position2 >= 0 && position2 < count ) {
				// ExamDayV2Adapter's rows are the days themselves, not TypeModel rows.
				Object item = adapter.getItem(position2);
				// The 0 passed here is the first TypeModel constructor argument as this code
				// supplies it.
				TypeModel model = item instanceof ExamDay ? new TypeModel(0, item) : (TypeModel) item;

				if(model != null) {
					Object obj = model.getObj();
					Step selectStep = null;
					ExamDay examDay = null;
					if(obj instanceof  Step){
						selectStep = (Step) obj;
					}
					else if(obj instanceof  ExamDay){
						examDay = (ExamDay)obj;
					}
					// When a Step row is clicked, its day is found through the parent position
					// stored in the model.
					if(examDay == null){
						int index = model.getParentPos();
						examDay = examDays.get(index);
					}


					if(examDay != null) {
						Intent it = new Intent(this,ExamDaysActivity.class);
						it.putExtra("data", examDay);
						it.putExtra("step",selectStep);
						// The exam's testing flag is passed on, and the result returns under
						// ORDER_LIST, so an OK result refetches.
						it.putExtra("testing",this.subject.getTesting());
						startActivityForResult(it, ORDER_LIST);
					}
					
				}
			}
		}
	}
	
	private  void initData() {
		try {
			// The cache key is built from the id, so id 42 reads "exam_info_cache_42"; a missing
			// cache or any parse error falls into the catch and shows the fail state.
			this.zdfJson = CommmonMethod.praseLocalCacheJsonData( getApplicationContext(), 
					String.format("exam_info_cache_%d", id) );
			this.subject = (Subject) zdfJson.getObject( Value.Json_key.test.name(), Subject.class);
			if(subject != null) {
				success();
				this.centerTextView.setText(subject.getName());
				// The time line is hidden and the organizer line shown for this layout.
				this.last_line.setVisibility(View.GONE);
				this.examTime.setVisibility(View.GONE);
				this.organizers_line_rl.setVisibility(View.VISIBLE);
				this.organizerView.setText(getString(R.string.organizer_label, subject.getOrganizers()));
				
				// Syncs the follow button and the bind section with the loaded values before the
				// list is built.
				refreshAttentionStatus(subject.getAttention());
				refreshBindTestAccountStatus(subject.getBind_etx());

				JSONObject testJSONObjet = zdfJson.getJSONObject(Value.Json_key.test.name());
				// This local variable shadows the field; the field keeps the outer parsed object,
				// and this one only reads the day list from the "test" object.
				ZdfJson<ExamDay> zdfJson = new ZdfJson<ExamDay>(this, testJSONObjet);
				this.examDays = zdfJson.getList(Value.Json_key.rgs.name(), ExamDay.class);
				SelfImageLoader.getInstance(this).displayImage( subject.getHeadpic(), headImageView, options);

				// A new adapter is set on each load, so a refetch fully replaces the day rows.
				listView.setAdapter(new ExamDayV2Adapter(this.examDays,this,this.subject));

				//只有赛事为未结状态 并且 赛事中有报名的记录才展现
				if(subject.getTesting() == 0 && !testJSONObjet.isNull(Value.Json_key.sgs.name())) {
					// fullScreen decides which of the two remind controls is used; the other one
					// is left untouched.
					if(fullScreen) {
						bottom_bar_rl.setVisibility(View.VISIBLE);
					} else {
						addRemindButton.setVisibility(View.VISIBLE);
					}
				} else {
					if(fullScreen) {
						bottom_bar_rl.setVisibility(View.GONE);
					} else {
						addRemindButton.setVisibility(View.GONE);
					}
				}
				
				// Runs last, once the views above are populated.
				CommmonMethod.showExamInfoPageGuideView( this, this.subject );
			} else {
				fail();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail();
		}
	}
	
	private void updateExamDb(String attention){
		Exam exam = new Exam();
		exam.setAttention(attention);
		try {
			// Updates only the attention column of the local row whose _id matches this exam;
			// database errors are printed and ignored, so the UI still refreshes.
			dbUtils.update(exam, WhereBuilder.b("_id", "=", id), "attention");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	private View createFooterViews(){
		// Non-clickable 50dp spacer in the ececec colour so the last day row can scroll clear of
		// the floating controls.
		View v = new View(this);
		v.setBackgroundColor(getResources().getColor(R.color.project_ececec));
		v.setClickable(false);
		AbsListView.LayoutParams al = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 
				PixelUtil.dp2px(getApplicationContext(), 50));
		v.setLayoutParams(al);
		return v;
	}
	
	
	@Override
	public void scrollLeft() {
		LogUtils.d("到最左边?");
		arrowRightView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void scrollRight() {
		LogUtils.d("到最右边?");
		arrowRightView.setVisibility(View.INVISIBLE);
	}
	
	public void refreshAttentionStatus(String attention){
		if(subject != null) {
			// "1" styles the button as followed and "0" as not followed; any other value leaves
			// the button as it is but is still stored on subject.
			if( "1".equals(attention)) {
				attentionButton.setBackgroundResource(R.drawable.button_unfollow_bg);
				attentionButton.setTextColor(getResources().getColorStateList(R.color.project_a8a9a9));
				attentionButton.setText("已关注");
			} else if("0".equals(attention)){
				attentionButton.setBackgroundResource(R.drawable.button_follow_bg);
				attentionButton.setText("关注");
				attentionButton.setTextColor(getResources().getColorStateList(R.color.project_1398D8));
			}
			subject.setAttention(attention);
		}
	}
	
	@OnClick(R.id.info_testdescription)
	public void openTestDescPage(View view){
		if(subject!=null) {
			Intent it = new Intent(this, MyWebActivity.class);
			// The description and time pages are web pages whose URL format takes the subject id;
			// the requestId extra is handed to MyWebActivity.
			it.putExtra("url", String.format(Value.EXAM_DESC_URL, subject.getId()));
			it.putExtra("requestId", 15);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}
	
	@OnClick(R.id.info_testtime)
	public void openTestTimePage(View view){
		if(subject!=null) {
			Intent it = new Intent(this, MyWebActivity.class);
			it.putExtra("url", String.format(Value.EXAM_TIME_URL, subject.getId()));
			it.putExtra("requestId", 26);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}
	
	@OnClick(R.id.info_testoutline)
	public void openTestOutLinePage(View view) {
		if(subject != null) {
			Intent it = new Intent(this, TestOutLineListActivity.class);
			// The outline, news, question and material lists all receive the same "testId" extra.
			it.putExtra("testId", subject.getId());
			startActivity(it);
		}
	}
	
	
	@OnClick(R.id.info_testnews)
	public void openTestNewsPage(View view) {
		if(subject != null) {
			Intent it = new Intent(this, TestNewsListActivity.class);
			it.putExtra("testId", subject.getId());
			startActivity(it);
		}
	}

	@OnClick(R.id.info_testqesutions)
	public void openTestQesutionsPage(View view) {
		if(subject != null) {
			Intent it = new Intent(this, TestQeustionListActivity.class);
			it.putExtra("testId", subject.getId());
			startActivity(it);
		}
	}
	
	@OnClick(R.id.info_teachmaterial)
	public void openTeachMaterialPage(View view) {
		if(subject != null){
			//赛事详情-赛事资料使用量统计
			StatisticsUtils.onEvent(this, "TeachingResources");
			Intent it = new Intent(this, TeachMaterialListActivity.class);
			it.putExtra("testId", subject.getId());
			startActivity(it);
		}
	}


	@OnClick(R.id.go_bind_test)
	public void openBindTestPage(View view) {

		// Requires a loaded exam and a logged-in user; a bound account ("2") opens the page for
		// unbinding, and anything else opens it for binding, each with its own request code for
		// onActivityResult.
		if( subject != null && CommmonMethod.checkLogin(this) ){
			Intent it = new Intent(this, BindEtxActivity.class);
			it.putExtra("subject", this.subject);
			if(subject.getBind_etx().equals("2")){
				startActivityForResult(it, UNBIND_REQUEST);
			} else {
				startActivityForResult(it, BIND_REQUEST);
			}
		}
	}

	@OnClick(R.id.book_info_view) //考试信息
	public void openTestInfoPage(View view){
		if(subject!=null && CommmonMethod.checkLogin(this)) {

			// Exam info, ticket and score share one rule: bound accounts open a web page whose URL
			// combines the subject id and the login user's id, and unbound ones are sent to the
			// bind page without a result request.
			if(subject.getBind_etx().equals("2")) {
				User user = application.getLoginUser();
				Intent it = new Intent(this, MyWebActivity.class);
				it.putExtra("url", String.format(Value.TEST_INFO_URL, subject.getId(), user.getUserId()));
				it.putExtra("requestId", 23);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} else {
				Intent it = new Intent(this, BindEtxActivity.class);
				it.putExtra("subject", this.subject);
				startActivity(it);
			}
		}
	}

	public void refreshBindTestAccountStatus(String bindstatus) {
		// "0" hides the whole bind section, while "1" and "2" show it with the bind or unbind
		// label; other values leave it unchanged.
		if("0".equals(bindstatus)) {
			bindExtPartView.setVisibility(View.GONE);
		} else if("1".equals(bindstatus)) {
			bindExtPartView.setVisibility(View.VISIBLE);
			test_bind_button.setText("绑定账号");
		} else if("2".equals(bindstatus)) {
			bindExtPartView.setVisibility(View.VISIBLE);
			test_bind_button.setText("解除绑定");
		}
	}

	@OnClick(R.id.book_ticket_view)  //准考证
	public void openTestCardPage(View view) {
		if(subject!=null && CommmonMethod.checkLogin(this)){
			if(subject.getBind_etx().equals("2")) {
				User user = application.getLoginUser();
				Intent it = new Intent(this, MyWebActivity.class);
				it.putExtra("url", String.format(Value.TEST_TICKET_INFO_URL, subject.getId(), user.getUserId() ));
				it.putExtra("requestId", 24);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} else {
				Intent it = new Intent(this, BindEtxActivity.class);
				it.putExtra("subject", this.subject);
				startActivity(it);
			}
		}
	}

	@OnClick(R.id.book_score_view)//考试分数
	public void openTestScroePage(View view){
		if(subject!=null && CommmonMethod.checkLogin(this)){
			if(subject.getBind_etx().equals("2")){
				User user = application.getLoginUser();
				Intent it = new Intent(this, MyWebActivity.class);
				it.putExtra("url", String.format(Value.TEST_SCORE_INFO_URL, subject.getId(), user.getUserId() ));
				it.putExtra("requestId", 25);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} else {
				Intent it = new Intent(this, BindEtxActivity.class);
				it.putExtra("subject", this.subject);
				startActivity(it);
			}
		}
	}
	
	@OnClick(R.id.attention_button)
	public void attention(View view){
		// An already-followed exam asks for confirmation before unfollowing, and an unfollowed one
		// sends the follow request at once; both results come back through connnectFinish.
		if("1".equals(subject.getAttention())) {
			createConfrimDialog().show();
		} else if("0".equals(subject.getAttention())) {
			AppRequest.StartAddAttentionRequest(ExamInfoV2Activity.this, null, ExamInfoV2Activity.this, subject.getId());
		}
	}
	
	private ConfrimDialog createConfrimDialog() {
		// Built on the first unfollow attempt only; the OK button sends the remove request and
		// closes the dialog, and cancel just closes it.
		if(this.confrimDialog == null ) {
			this.confrimDialog =  new ConfrimDialog(ExamInfoV2Activity.this);
			this.confrimDialog.setMessage(R.string.attention_alert)
							  .setOkClickListener(new View.OnClickListener() {
		
								@Override
								public void onClick(View v) {
									AppRequest.StartReomveAttentionRequest(ExamInfoV2Activity.this, null, ExamInfoV2Activity.this, subject.getId());
									confrimDialog.dismiss();
								}
							}).setCancelClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									confrimDialog.dismiss();
								}
							});
		}
		return this.confrimDialog;
	}


	/**
	 * loading, success and fail set the three load states; the exam title bar is visible only on
	 * success, and the fail view is visible only on fail.
	 */
	public void loading() {
		exam_title_bar.setVisibility(View.GONE);
		setProgressBarVisible(View.VISIBLE);
		setloadFailViewVisible(View.GONE);
	}
	
	public void success() {
		exam_title_bar.setVisibility(View.VISIBLE);
		setProgressBarVisible(View.GONE);
		setloadFailViewVisible(View.GONE);
	}
	
	public void fail() {
		exam_title_bar.setVisibility(View.GONE);
		setProgressBarVisible(View.GONE);
		setloadFailViewVisible(View.VISIBLE);
	}
	public void setProgressBarVisible(int visible) {
		if(loadingProgressView != null ) {
			loadingProgressView.setVisibility(visible);
		}
	}
	
	public void setloadFailViewVisible(int visible) {
		if(loadFailView != null ) {
			loadFailView.setVisibility(visible);
		}
	}
	public void setRetryListener(View.OnClickListener retryListener) {
		if(loadFailView != null ) {
			loadFailView.setOnClickListener(retryListener);
		}
	}
}
