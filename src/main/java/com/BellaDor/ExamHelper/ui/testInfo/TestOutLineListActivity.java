/*
 * Shows a paged list of outline items for the test given by the "testId" extra, and opens a tapped
 * item in MyWebActivity. onRefresh resets page to 1 and sets isRefresh, and onLoadMore increments
 * page and clears isRefresh. connnectFinish then either replaces or appends the adapter's items
 * and sets load-more by comparing the total count with page times 20. Failed load-mores step page
 * back. onDestroy passes 14, the number sent as the "requestId" extra, to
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
import com.BellaDor.ExamHelper.ui.adapter.TestOutLineAdatper;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class TestOutLineListActivity extends BaseActivity implements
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
	private TestOutLineAdatper testOutLineAdatper;
	private long testId;
	/**
	 * This is set just before each request. true makes the next response replace the list, and
	 * false makes it append.
	 */
	protected boolean isRefresh = true;
	private int page = 1;
	private ZdfJson<ListDataModel> zdfJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_list_layout);
		ViewUtils.inject(this);
		StatisticsUtils.onEvent(this, "OutlineList");

		testId = getIntent().getLongExtra("testId", 0);
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		centerTextView.setText(R.string.exam_outline_label);

		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more is not switched off here, so it keeps the XListView's initial setting until
		// the first response reaches checkCanLoadMore.
		listView.setEmptyView(noContentsView);
		// zdfJson is still null here, so the adapter starts empty.
		testOutLineAdatper = new TestOutLineAdatper(this, zdfJson);
		listView.setAdapter(testOutLineAdatper);
		// The first load calls onRefresh directly, so no request is sent when testId is 0 or less.
		onRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, "TestOutLineListActivity");
		StatisticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, "TestOutLineListActivity");
		StatisticsUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppRequest.cancelRecentlyRequest(14);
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
				testOutLineAdatper.refreshData(zdfJson);
			} else {
				testOutLineAdatper.loadMoreData(zdfJson);
			}
			// 判断是否可以继续加载更多
			checkCanLoadMore(testOutLineAdatper.getCount());
		}
	}

	@Override
	public void connectFail(int requestType, HttpException exception,
			String msg) {
		super.connectFail(requestType, exception, msg);
		listView.stopLoading();
		// This undoes onLoadMore's increment. For example, page goes from 2 back to 1 after a
		// failure, so the next load-more asks for page 2 again. The page > 1 guard stops page from
		// going below 1.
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
		// Position is interpreted by the adapter the list reports, including any header rows; rows
		// that yield null are ignored.
		ListDataModel listDataModel = (ListDataModel) parent.getAdapter()
				.getItem(position);
		if (listDataModel != null) {
			Intent it = new Intent(this, MyWebActivity.class);
			String url = String.format(Value.EXAM_OUTLINE_URL,
					listDataModel.getId());
			it.putExtra("url", url);
			it.putExtra("requestId", 14);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
	}

	@Override
	public void onRefresh() {
		// With no valid testId, a refresh sends nothing.
		if (testId > 0) {
			isListRefesh = true;
			page = 1;
			isRefresh = true;
			AppRequest.StartGetTestOutlingRequest(this, null, this, testId,
					page);
		}
	}

	@Override
	public void onLoadMore() {
		// The increment comes before the request; the failure callbacks roll it back.
		page++;
		isListRefesh = true;
		isRefresh = false;
		AppRequest.StartGetTestOutlingRequest(this, null, this, testId, page);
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
		// This uses the adapter's total: a full 20 items per loaded page enables load-more, and
		// any shorter total disables it.
		if (count == page * 20) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

}
