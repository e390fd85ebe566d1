/*
 * Shows a paged list of question items for the test given by the "testId" extra, and opens a
 * tapped item in MyWebActivity. onRefresh resets page to 1 and sets isRefresh, and onLoadMore
 * increments page and clears isRefresh. connnectFinish uses isRefresh to replace or append the
 * adapter's items, then enables load-more only when the total equals page times 20. Failed
 * load-mores step page back. onDestroy passes 16, the number sent as the "requestId" extra, to
 * AppRequest.cancelRecentlyRequest.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.adapter.TestQeustionAdatper;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class TestQeustionListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.right_buttonview)
	private Button rightButton;
	@ViewInject(R.id.left_buttonview)
	private Button leftButton;
	@ViewInject(R.id.center_view)
	protected TextView centerTextView;
	@ViewInject(R.id.list_view)
	protected XListView listView;
	@ViewInject(R.id.no_contents_view)
	private ImageView noContentsView;
	private TestQeustionAdatper testQeustionAdatper;
	private long testId;
	/**
	 * This is set just before each request. true means the next response replaces the list, and
	 * false means it appends.
	 */
	protected boolean isRefresh = true;
	private int page = 1;
	private ZdfJson<ListDataModel> zdfJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_list_layout);
		ViewUtils.inject(this);
		StatisticsUtils.onEvent(this, "QuestionList");

		testId = getIntent().getLongExtra("testId", 0);
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		centerTextView.setText(R.string.exam_question_label);

		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more is not disabled up front, so it keeps the XListView's initial setting until
		// the first response.
		listView.setEmptyView(noContentsView);
		// zdfJson is still null here, so the adapter starts empty.
		testQeustionAdatper = new TestQeustionAdatper(this, zdfJson);
		listView.setAdapter(testQeustionAdatper);
		// onRefresh is called directly, so a testId of 0 or less means nothing is loaded.
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, "TestQeustionListActivity");
		StatisticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, "TestQeustionListActivity");
		StatisticsUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppRequest.cancelRecentlyRequest(16);
	};

	@Override
	public void connnectFinish(int requestType, int statecode, Object result,
			String msg) {
		super.connnectFinish(requestType, statecode, result, msg);
		listView.stopLoading();
		if (result != null) {
			// This is an unchecked cast; the response must be a ZdfJson of ListDataModel items.
			zdfJson = (ZdfJson<ListDataModel>) result;
			if (isRefresh) {
				testQeustionAdatper.refreshData(zdfJson);
			} else {
				testQeustionAdatper.loadMoreData(zdfJson);
			}
			// 判断是否可以继续加载更多
			checkCanLoadMore(testQeustionAdatper.getCount());
		}
	}

	@Override
	public void connectFail(int requestType, HttpException exception,
			String msg) {
		super.connectFail(requestType, exception, msg);
		listView.stopLoading();
		// This undoes onLoadMore's increment, so the next attempt asks for the same page again.
		// For example, page goes from 3 back to 2. The page > 1 guard keeps page at 1 or above.
		if (!isRefresh && page > 1) {
			page--;
		}
	}

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		listView.stopLoading();
		if (!isRefresh && page > 1) {
			page--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is interpreted by the adapter the list reports, including any header rows; null
		// items are skipped.
		ListDataModel listDataModel = (ListDataModel) parent.getAdapter()
				.getItem(position);
		if (listDataModel != null) {
			Intent it = new Intent(this, MyWebActivity.class);
			String url = String.format(Value.EXAM_QUESTION_URL,
					listDataModel.getId());
			it.putExtra("url", url);
			it.putExtra("requestId", 16);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}

	@Override
	public void onRefresh() {
		// Without a valid testId, a refresh sends no request.
		if (testId > 0) {
			isListRefesh = true;
			page = 1;
			isRefresh = true;
			AppRequest.StartGetTestQesutionRequest(this, null, this, testId,
					page);
		}
	}

	@Override
	public void onLoadMore() {
		// The increment happens before the request; connectFail and unAvailableNetwork undo it on
		// failure.
		page++;
		isListRefesh = true;
		isRefresh = false;
		AppRequest.StartGetTestQesutionRequest(this, null, this, testId, page);
	}

	@OnClick(R.id.left_buttonview)
	public void back(View view) {
		finish();
	}

	@OnClick(R.id.retry_button)
	public void retry(View view) {
		listView.pullRefreshing();
	}

	private void checkCanLoadMore(int count) {
		// This compares the adapter's whole count with 20 per loaded page. A full last page turns
		// load-more on.
		if (count == page * 20) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

}
