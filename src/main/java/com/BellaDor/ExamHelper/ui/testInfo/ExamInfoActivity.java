/*
 * Shows one exam's details. The exam id from the launching intent drives a network request, and
 * when that request (cmd 6) reports back, successfully or not, initData rebuilds the screen from
 * the locally cached JSON for that id. The list gets a header view for the exam, one row per exam
 * day or step built by ExamInfoUtils, and a spacer footer; tapping a row opens ExamDaysActivity.
 * Other request results (cmd 7, 11, 12) update the attention column of the local Exam row,
 * broadcast a home refresh and pull-refresh the list. Child screens started with ORDER_LIST,
 * BIND_REQUEST or UNBIND_REQUEST report back through onActivityResult, which refreshes the list or
 * the bind state held in subject.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.ExamInfoUtils;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.BindResult;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.Step;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.model.TypeModel;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.adapter.ExamDayAdapter;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 考试详情页
 * 
 */
public class ExamInfoActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.center_view)
	private TextView centerTextView;
	@ViewInject(R.id.left_buttonview)
	private Button leftButton;
	@ViewInject(R.id.right_buttonview)
	private Button rightButton;
	@ViewInject(R.id.content_frame)
	private FrameLayout contentFrame;
	@ViewInject(R.id.add_remind_button)
	private Button addRemindButton;

	/**
	 * Created anew by each successful initData, where it replaces the loading view in
	 * contentFrame; it stays null until a load succeeds.
	 */
	private XListView listView;
	private ExamLoadView examLoadView;
	private Subject subject;
	/**
	 * Exam id from the "id" extra, or 0 when the extra is absent; onRefreshData and onRefresh send
	 * no request unless it is above 0.
	 */
	private long id;
	/**
	 * Exam days parsed from the rgs list of the cached test JSON; onItemClick indexes into it with
	 * each row's parent position.
	 */
	private List<ExamDay> examDays;
	/**
	 * Request code for AddRemindActivity and ExamDaysActivity; a RESULT_OK reply from either
	 * triggers a pull refresh of the list.
	 */
	private static final int ORDER_LIST = 51;

	private DbUtils dbUtils;
	/**
	 * True while the add-remind button is meant to be visible; onScrollStateChanged flips it so
	 * each show or hide animation runs once per scroll rather than on every state change.
	 */
	private boolean addRemineButtonStatus = true;
	private ExamInfoView examInfoView;
	/**
	 * The whole cached response for this exam, set by initData and passed as raw JSON to
	 * AddRemindActivity, so the add-remind button does nothing before the first load.
	 */
	private ZdfJson zdfJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_info_layout);
		ViewUtils.inject(this);
		this.id = this.getIntent().getLongExtra("id", 0);

		this.leftButton.setBackgroundResource(R.drawable.button_back);
		this.rightButton.setBackgroundResource(R.drawable.button_share);

		// The share button opens a context menu instead of acting directly, and share() opens it
		// only once subject is loaded.
		this.registerForContextMenu(this.rightButton);
		StatisticsUtils.onEvent(this, "ExamDetail");

		examLoadView = new ExamLoadView(this);
		examLoadView.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefreshData();
			}
		});

		contentFrame.addView(examLoadView.getView());
		// Database handle used by updateExamDb to write the attention flag of this exam's local
		// row.
		dbUtils = DbUtils.create(new ExamDaoConfig(getApplicationContext()));
		// Starts the first load with the loading view shown; the screen is filled in later by
		// connnectFinish or connectFail.
		onRefreshData();
	}

	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, "ExamInfoActivity");
		StatisticsUtils.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, "ExamInfoActivity");
		StatisticsUtils.onPause(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == ORDER_LIST) {
				// A child screen reported a change, so the exam is requested again and the list is
				// rebuilt.
				listView.pullRefreshing();
			} else if (requestCode == ExamInfoHorView.BIND_REQUEST) {
				// The bind screen returns the account it bound; copying it into subject and
				// setting bind_etx to "2" lets the header show the unbind state without a reload.
				BindResult bindResult = data.getParcelableExtra("result");
				if (subject != null) {
					subject.setEtx_name(bindResult.getEtx_name());
					subject.setEtx_pwd(bindResult.getEtx_pwd());
					subject.setEtx_realname(bindResult.getEtx_realname());
					subject.setBind_etx("2");

					if (examInfoView != null) {
						examInfoView.refreshBindTestAccountStatus("2");
					}
				}
			} else if (requestCode == ExamInfoHorView.UNBIND_REQUEST
					&& subject != null) {
				// After unbinding, "1" puts the header back into the bind-account state.
				subject.setBind_etx("1");
				if (examInfoView != null) {
					examInfoView.refreshBindTestAccountStatus("1");
				}
			}
		}
	}

	@OnClick(R.id.left_buttonview)
	public void back(View view) {
		this.setResult(RESULT_OK);
		finish();
	}

	@OnClick(R.id.right_buttonview)
	public void share(View view) {
		if (subject != null) {
			this.openContextMenu(view);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WECHAT_APP_ID");
		// Items 1 and 2 are added only when the WeChat app is installed; otherwise the user sees a
		// toast and the menu gets no items.
		if (api.isWXAppInstalled()) {
			menu.add(0, 1, 0, R.string.share_mm_friend);
			menu.add(0, 2, 0, R.string.share_mm_circle);
		} else {
			Toast.makeText(this, R.string.share_alert_label, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Bitmap bt = ((BitmapDrawable) getResources()
				.getDrawable(R.drawable.logo)).getBitmap();
		// Both items send the same title, text and link; the last argument is false for item 1 and
		// true for item 2, labelled friend and circle respectively.
		switch (item.getItemId()) {
		case 1:
			CommmonMethod.sendWX(getApplicationContext(), bt,
					getString(R.string.share_title_1, subject.getName()),
					getString(R.string.share_desc_1), "http://examhelper.example/index.php/Home/Share", false);
			break;
		case 2:
			CommmonMethod.sendWX(getApplicationContext(), bt,
					getString(R.string.share_title_1, subject.getName()),
					getString(R.string.share_desc_1), "http://examhelper.example/index.php/Home/Share", true);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		super.connnectFinish(cmd, code, o, msg);
		// Cmd 6 is the exam request started by onRefreshData and onRefresh; its data is read back
		// from the local cache, not from o.
		if (cmd == 6) {
			this.initData();
		} else {
			// These results write the attention flag locally ("1" for 7 and 11, "0" for 12) before
			// the broadcast and list refresh; any other cmd skips the write but still refreshes
			// and shows msg.
			if (cmd == 11) {
				updateExamDb("1");
				StatisticsUtils.onEvent(this, "Attention");
			} else if (cmd == 12) {
				updateExamDb("0");
			} else if (cmd == 7) {
				updateExamDb("1");
			}
			sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
			listView.pullRefreshing();
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		super.connectFail(cmd, e, msg);
		// When the exam request fails the cache is still tried, so earlier data can show; without
		// usable cached data initData switches to the fail view.
		if (cmd == 6) {
			this.initData();
		}
	}

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		// Only a screen with nothing loaded yet falls back to the cache; content already shown is
		// kept.
		if (subject == null) {
			this.initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.unregisterForContextMenu(rightButton);

		if (contentFrame != null) {
			contentFrame.removeAllViews();
			contentFrame = null;
		}
		if (examDays != null) {
			examDays.clear();
		}

	}

	/**
	 * Used for the first load and for the retry button; unlike onRefresh it also puts the loading
	 * view into its loading state.
	 */
	public void onRefreshData() {
		if (this.id > 0) {
			this.isListRefesh = true;
			this.examLoadView.loading();
			AppRequest.StartGetOneExamRequest(this, null, this, this.id);
		}
	}

	@Override
	public void onRefresh() {
		this.isListRefesh = true;
		if (this.id > 0) {
			AppRequest.StartGetOneExamRequest(this, null, this, this.id);
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, sets RESULT_OK before the default handling, so leaving by the
		// back key also reports success to the caller.
		this.setResult(RESULT_OK);
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.add_remind_button)
	public void openAddRemindPage(View view) {
		if (zdfJson != null) {
			Intent it = new Intent(this, AddRemindActivity.class);
			it.putExtra("json", zdfJson.getJson());
			startActivityForResult(it, ORDER_LIST);
			StatisticsUtils.onEvent(this, "SeeMoreAreaTest");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While the list moves, the button plays the hide animation with fillAfter so it stays
		// hidden after the animation ends; when scrolling stops it plays the show animation.
		if (this.addRemindButton.isShown()) {
			if (scrollState == SCROLL_STATE_IDLE) {

				if (!addRemineButtonStatus) {
					Animation animation = AnimationUtils.loadAnimation(this,
							R.anim.show);
					this.addRemindButton.startAnimation(animation);
					addRemineButtonStatus = true;
				}

			} else {
				if (addRemineButtonStatus) {
					addRemineButtonStatus = false;
					Animation animation = AnimationUtils.loadAnimation(this,
							R.anim.hide);
					animation.setFillAfter(true);
					addRemindButton.startAnimation(animation);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent
				.getAdapter();

		// Header rows come before the data rows, so the position is shifted by their count; with 2
		// headers, a click at position 3 reads item 1 of the wrapped adapter, and clicks that land
		// outside 0..count-1, such as on the footer, are ignored.
		int headCount = headerViewListAdapter.getHeadersCount();

		position = position - headCount;
		Adapter wrappedAdapter = headerViewListAdapter.getWrappedAdapter();
		if (wrappedAdapter != null) {
			int count = wrappedAdapter.getCount();
			if (position >= 0 && position < count) {
				TypeModel typeModel = (TypeModel) wrappedAdapter
						.getItem(position);
				if (typeModel != null) {
					Object pobj = typeModel.getObj();
					Step selectStep = null;
					ExamDay ed = null;
					if (pobj instanceof Step) {
						selectStep = (Step) pobj;
					} else if (pobj instanceof ExamDay) {
						ed = (ExamDay) pobj;
					}

					// A Step row does not carry its ExamDay, so the day is taken from examDays by
					// the row's parent position; the step, null for a day row, is passed along as
					// well.
					if (ed == null) {
						int index = typeModel.getParentPos();
						ed = examDays.get(index);
					}

					if (ed != null) {
						Intent it = new Intent(this, ExamDaysActivity.class);
						it.putExtra("data", ed);
						it.putExtra("step", selectStep);
						it.putExtra("testing", subject.getTesting());
						startActivityForResult(it, ORDER_LIST);
					}
				}
			}
		}

	}

	/**
	 * Builds the whole list from the cache entry named exam_info_cache_ plus the id, e.g.
	 * exam_info_cache_42 for id 42; a null subject or any exception switches to the fail view.
	 */
	private void initData() {

		try {
			this.zdfJson = CommmonMethod.praseLocalCacheJsonData(
					this.getApplicationContext(),
					String.format("exam_info_cache_%d", this.id));

			this.subject = (Subject) this.zdfJson.getObject(Value.Json_key.test.name(),
					Subject.class);
			if (subject != null) {
				this.centerTextView.setText(subject.getName());
				examInfoView = new ExamInfoView(this, subject, this.zdfJson);
				// Removes the loading view, or a list from an earlier load, before the new list is
				// added, so repeated loads do not stack lists.
				this.contentFrame.removeAllViews();
				this.listView = new XListView(this);
				this.listView.setXListViewListener(this);
				this.listView.setDividerHeight(0);
				this.listView.setCacheColorHint(0);
				listView.setFadingEdgeLength(0);
				this.listView.setOnScrollListener(this);
				this.listView.setOnItemClickListener(this);
				this.listView.addHeaderView(examInfoView.getView());
				listView.addFooterView(createFooterViews());

				JSONObject sobj = this.zdfJson
						.getJSONObject(Value.Json_key.test.name());
				ZdfJson<ExamDay> examDaysJson = new ZdfJson<ExamDay>(this, sobj);

				this.examDays = examDaysJson.getList(
						Value.Json_key.rgs.name(), ExamDay.class);
				ExamInfoUtils examInfoUtils = new ExamInfoUtils(this.examDays);
				List<TypeModel> datas = examInfoUtils.getDatas();
				// A null result becomes an empty list, so the header and footer still show.
				if (datas == null) {
					datas = new ArrayList<TypeModel>();
				}

				this.listView.setAdapter(new ExamDayAdapter(datas, this,
						this.subject));
				contentFrame.addView(this.listView);

				// The add-remind button shows only when testing is 0 and the test JSON has a
				// non-null sgs entry.
				if (this.subject.getTesting() == 0
						&& sobj.isNull(Value.Json_key.sgs.name()) == false) {
					addRemindButton.setVisibility(View.VISIBLE);
				} else {

					addRemindButton.setVisibility(View.GONE);
				}

				CommmonMethod.showExamInfoPageGuideView(this, subject);
			} else {
				examLoadView.fail();
			}
		} catch (Exception e) {
			e.printStackTrace();
			examLoadView.fail();
		}
	}

	/**
	 * Writes only the attention column of rows whose _id equals this exam id; a database error is
	 * printed and otherwise ignored.
	 */
	private void updateExamDb(String status) {
		Exam exam = new Exam();
		exam.setAttention(status);
		try {
			dbUtils.update(exam, WhereBuilder.b("_id", "=", this.id),
					"attention");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-clickable spacer 50dp tall, e.g. 150px at density 3, added after the last row.
	 */
	private View createFooterViews() {
		View v = new View(this);
		v.setBackgroundColor(getResources().getColor(R.color.project_ececec));
		v.setClickable(false);
		AbsListView.LayoutParams al = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				PixelUtil.dp2px(getApplicationContext(), 50));
		v.setLayoutParams(al);
		return v;
	}

}
