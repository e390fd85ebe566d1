/*
 * Shows the user's saved reminders in a swipe list. Locally stored Remind rows are bound first,
 * then a pull refresh requests the server list, and the command 9 response replaces the rows.
 * Tapping a row opens the exam info screen; a RESULT_OK return refreshes again. Tapping a row's
 * swiped-open back view sends a removal request and drops the row at once; the command 8 response
 * lowers a stored reminder count and broadcasts a home refresh.
 */
package com.BellaDor.ExamHelper.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Remind;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.adapter.RemindAdapter;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.BellaDor.ExamHelper.ui.view.BaseSwipeListViewListener;
import com.BellaDor.ExamHelper.ui.view.SwipeListView;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyOrderRemindActivity extends BaseActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.left_buttonview)
	private Button leftButton;
	@ViewInject(R.id.right_buttonview)
	private Button rightButton;
	@ViewInject(R.id.center_view)
	private TextView centerTextView;
	@ViewInject(R.id.remind_listview)
	private SwipeListView swipeToDeleteListView;

	private DbUtils dbUtils;
	private List<Remind> reminds;
	private RemindAdapter remindAdapter;
	private SharedPreferences mSharedPreference;

	/**
	 * Serves as the request code for the exam info screen, the command number matched in
	 * connnectFinish, and the request cancelled in onDestroy.
	 */
	private static final int EXAM_INFO = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_remind_layout);
		ViewUtils.inject(this);
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		centerTextView.setText(R.string.my_attention_label);
		dbUtils = DbUtils.create(new ExamDaoConfig(getApplicationContext()));
		try {
			// A DbException leaves reminds null, and the fallback below then supplies an empty
			// list so the adapter never receives null.
			reminds = dbUtils.findAll(Selector.from(Remind.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		mSharedPreference = getSharedPreferences("exam_helper_cache", MODE_PRIVATE);
		swipeToDeleteListView.setXListViewListener(this);
		// Only pull-to-refresh is used, which is why onLoadMore does nothing.
		swipeToDeleteListView.setPullLoadEnable(false);
		swipeToDeleteListView.setSwipeListViewListener(new MySwipteListener());
		if (reminds == null) {
			reminds = new ArrayList<Remind>();
		}
		remindAdapter = new RemindAdapter(reminds, getApplicationContext());
		swipeToDeleteListView.setAdapter(remindAdapter);
		// The local rows are visible while the server copy is fetched.
		swipeToDeleteListView.pullRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(MyOrderRemindActivity.this, "MyOrderRemindActivity");
		StatisticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(MyOrderRemindActivity.this, "MyOrderRemindActivity");
		StatisticsUtils.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the exam info screen triggers a refresh; other results keep
		// the current rows.
		if (resultCode == RESULT_OK && requestCode == EXAM_INFO) {
			swipeToDeleteListView.pullRefreshing();
		}
	}

	@OnClick(R.id.left_buttonview)
	public void backButton(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppRequest.cancelRecentlyRequest(EXAM_INFO);
	}

	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		super.connnectFinish(cmd, code, o, msg);
		// The refresh indicator stops either way, and a null result keeps the rows already shown.
		if (cmd == EXAM_INFO) {
			swipeToDeleteListView.stopLoading();
			if (o != null) {
				reminds = (List<Remind>) o;
				remindAdapter.notifyDataSetChanged(reminds);
			}
		} else if (cmd == 8) {
			// The count is stored as a string, parsed, lowered by one and written back, so "3"
			// becomes "2". apply() writes asynchronously.
			int count = Integer.parseInt(mSharedPreference.getString(Value.Json_key.remine_count.name(), "0"));
			count--;
			SharedPreferences.Editor editor = mSharedPreference.edit();
			editor.putString(Value.Json_key.remine_count.name(), String.valueOf(count));
			editor.apply();
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
		}
	}

	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		super.connectFail(cmd, e, msg);
		// Any failed command stops the indicator, including a failed removal, whose row has
		// already been dropped locally.
		swipeToDeleteListView.stopLoading();
	}

	@Override
	public void onRefresh() {
		// Sets the inherited isListRefesh flag before the request is started.
		isListRefesh = true;
		AppRequest.StartGetReadedRemindsRequest(this, null, this);
	}

	@Override
	public void onLoadMore() {
	}

	private class MySwipteListener extends BaseSwipeListViewListener {

		@Override
		public void onClickFrontView(int position) {
			// 列表首行为下拉刷新头部，位置需减一
			Remind remind = remindAdapter.getData().get(position - 1);
			// The Remind id goes to the detail screen, and the result comes back through
			// onActivityResult with EXAM_INFO.
			if (remind != null) {
				Intent it = new Intent(MyOrderRemindActivity.this, ExamInfoV2Activity.class);
				it.putExtra("id", remind.getId());
				it.putExtra("fullScreen", false);
				startActivityForResult(it, EXAM_INFO);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		}

		@Override
		public void onClickBackView(int position) {

			// The request is sent with the row's id and sid before the row is removed locally. For
			// example, tapping at position 3 removes data index 2. Closing the opened items resets
			// the swiped state for the rows that shift up.
			if (remindAdapter != null) {
				Remind remind = remindAdapter.getData().get(position - 1);
				AppRequest.StartRemoveRemindRequest(MyOrderRemindActivity.this, null, MyOrderRemindActivity.this, remind.getId(),
						remind.getSid());
				remindAdapter.getData().remove(remind);
				remindAdapter.notifyDataSetChanged();
				swipeToDeleteListView.closeOpenedItems();
			}
		}
	}

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		swipeToDeleteListView.stopLoading();
	}
}
