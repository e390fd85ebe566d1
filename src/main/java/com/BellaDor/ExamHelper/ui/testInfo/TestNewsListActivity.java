/*
 * Shows a paged list of news items for the test given by the "testId" extra, and opens a tapped
 * item in MyWebActivity. onRefresh resets page to 1 and sets isRefresh, and onLoadMore increments
 * page and clears isRefresh. connnectFinish reads isRefresh to decide whether the response
 * replaces or extends the adapter's items, then sets load-more from the adapter's total count. A
 * failed load-more steps page back, so the next attempt asks for the same page again. onDestroy
 * passes 17, the same number sent as the "requestId" extra, to AppRequest.cancelRecentlyRequest.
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
import com.BellaDor.ExamHelper.ui.adapter.HomeNewsDataAdapter;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class TestNewsListActivity extends BaseActivity implements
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
	private HomeNewsDataAdapter homeNewsDataAdapter;
	private long testId;
	/**
	 * This is set just before each request. true means the next response replaces the list, and
	 * false means it is appended.
	 */
	protected boolean isRefresh = true;
	/**
	 * This is the last page requested, starting at 1. It is already incremented while a load-more
	 * is in flight.
	 */
	private int page = 1;
	private ZdfJson<ListDataModel> zdfJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_list_layout);
		ViewUtils.inject(this);
		StatisticsUtils.onEvent(this, "InformationList");

		testId = getIntent().getLongExtra("testId", 0);
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		centerTextView.setText(R.string.exam_desc_label);

		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more stays off until a response leaves the adapter holding a multiple of 20 items.
		listView.setPullLoadEnable(false);
		listView.setEmptyView(noContentsView);
		// zdfJson is still null at this point, so the adapter starts with no response.
		homeNewsDataAdapter = new HomeNewsDataAdapter(this, zdfJson);
		listView.setAdapter(homeNewsDataAdapter);
		listView.pullRefreshing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, "TestNewsListActivity");
		StatisticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, "TestNewsListActivity");
		StatisticsUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppRequest.cancelRecentlyRequest(17);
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
				homeNewsDataAdapter.refreshData(zdfJson);
			} else {
				homeNewsDataAdapter.loadMoreData(zdfJson);
			}
			// 判断是否可以继续加载更多
			checkCanLoadMore(homeNewsDataAdapter.getCount());
		}
	}

	@Override
	public void connectFail(int requestType, HttpException exception,
			String msg) {
		super.connectFail(requestType, exception, msg);
		listView.stopLoading();
		// This undoes onLoadMore's increment. For example, page becomes 2, the request fails, and
		// page goes back to 1, so the next load-more asks for page 2 again. The page > 1 guard
		// keeps page at 1 or above.
		if (!isRefresh && page > 1) {
			page--;
		}
	}

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		listView.stopLoading();
		// A load-more that never reaches the network is rolled back the same way as a failed
		// request.
		if (!isRefresh && page > 1) {
			page--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through parent.getAdapter() rather than the field, so position is
		// interpreted by whatever adapter the list reports, including any header rows. Rows that
		// yield null are ignored.
		ListDataModel listDataModel = (ListDataModel) parent.getAdapter()
				.getItem(position);
		if (listDataModel != null) {
			Intent it = new Intent(this, MyWebActivity.class);
			// The item id is substituted into the EXAM_INFO_URL format string to build the page
			// address.
			String url = String.format(Value.EXAM_INFO_URL,
					listDataModel.getId());
			it.putExtra("url", url);
			it.putExtra("requestId", 17);
			it.putExtra("title", listDataModel.getTitle());
			it.putExtra("headpic", listDataModel.getHeadpic());
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}

	@Override
	public void onRefresh() {
		// With no valid testId (0 or less), a refresh sends nothing, including the first load
		// started from onCreate.
		if (testId > 0) {
			isListRefesh = true;
			page = 1;
			isRefresh = true;
			AppRequest.StartGetExamNewsListDataRequest(this, null, this,
					testId, page);
		}
	}

	@Override
	public void onLoadMore() {
		// page is incremented before the request; connectFail and unAvailableNetwork undo it if
		// the request fails.
		page++;
		isListRefesh = true;
		isRefresh = false;
		AppRequest.StartGetExamNewsListDataRequest(this, null, this, testId,
				page);
	}

	@OnClick(R.id.retry_button)
	public void retry(View view) {
		// Retry goes through the list's pullRefreshing, the same entry point onCreate uses.
		listView.pullRefreshing();
	}

	@OnClick(R.id.left_buttonview)
	public void back(View view) {
		finish();
	}

	private void checkCanLoadMore(int count) {
		// This checks the adapter's total count, not the last page's size. A non-zero multiple
		// of 20 enables load-more; any other count turns it off.
		if (count > 0 && count % 20 == 0) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

}
