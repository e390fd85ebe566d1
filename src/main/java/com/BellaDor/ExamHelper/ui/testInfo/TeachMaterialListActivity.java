/*
 * Shows the list of books for one test, whose id comes from the "testId" intent extra, and lets
 * the user open a book's detail screen or open the scanner screen to recommend a book. onCreate
 * builds the title bar, the list and a footer prompt, then calls pullRefreshing on the list.
 * onRefresh sends the books request, and connnectFinish passes the String result to the adapter.
 * The failure and no-network callbacks only stop the list's loading state. When the detail screen
 * returns RESULT_OK, the list is requested again.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.adapter.TeachMaterialAdatper;
import com.BellaDor.ExamHelper.ui.scanner.CaptureActivity;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;

public class TeachMaterialListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.left_buttonview)
	private Button leftButtonview;
	@ViewInject(R.id.center_view)
	private TextView centerView;
	@ViewInject(R.id.right_buttonview)
	private Button rightButtonview;
	@ViewInject(R.id.books_list_view)
	private XListView bookListView;
	@ViewInject(R.id.book_score_count_view)
	private TextView bookScoreCountView;
	@ViewInject(R.id.book_score_ratingbar)
	private RatingBar mRatingBar;
	private TeachMaterialAdatper teachMaterialAdatper;
	private boolean isLoadMore = false;
	private long testId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_material_layout);
		ViewUtils.inject(this);
		// A missing extra gives 0, and that 0 is still sent with the books request, because
		// onRefresh here has no check on testId.
		testId = getIntent().getLongExtra("testId", 0);
		leftButtonview.setBackgroundResource(R.drawable.button_back);
		leftButtonview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		centerView.setText(getString(R.string.teach_material_label));
		rightButtonview.setBackgroundResource(R.drawable.circle_white_rect);
		rightButtonview.setText(R.string.will_attention_label);
		rightButtonview.setTextColor(Color.WHITE);
		rightButtonview.setPadding(PixelUtil.dp2px(this, 7),
				PixelUtil.dp2px(this, 3), PixelUtil.dp2px(this, 7), PixelUtil.dp2px(this, 3));
		// The cast needs the button's parent in teach_material_layout to be a RelativeLayout; any
		// other parent throws ClassCastException.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rightButtonview.getLayoutParams();
		rl.rightMargin = PixelUtil.dp2px(this, 10);
		
		// The second argument is a String, the same type that connnectFinish later passes to
		// refreshData.
		teachMaterialAdatper = new TeachMaterialAdatper(this, "");
		// The footer is added before setAdapter, which older Android ListView versions require for
		// footers. It is a tappable prompt that leads to the scanner screen.
		bookListView.addFooterView(createFooterView());
		bookListView.setXListViewListener(this);
		bookListView.setAdapter(teachMaterialAdatper);
		bookListView.pullRefreshing();
	}

	@Override
	public void connnectFinish(int requestType, int statecode, Object result,
			String msg) {
		super.connnectFinish(requestType, statecode, result, msg);
		// The loading state is stopped even when result is null, so the list never stays stuck in
		// its loading state.
		bookListView.stopLoading();
		if (result != null) {
			// The result must be a String here; any other type throws ClassCastException.
			String json = (String) result;
			teachMaterialAdatper.refreshData(json);
		}
	}

	@Override
	public void connectFail(int requestType, HttpException exception,
			String msg) {
		super.connectFail(requestType, exception, msg);
		bookListView.stopLoading();
	}

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		bookListView.stopLoading();
	}

	@OnItemClick(R.id.books_list_view)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳过列表头
		if (position > 0) {
			Intent it = new Intent(TeachMaterialListActivity.this,
					TeachMateralDetailActivity.class);
			// Subtracting 1 turns a list row into an adapter index: row 1 becomes book 0.
			Book book = teachMaterialAdatper.getItem(position - 1);
			it.putExtra("selectBook", book);
			// The request code 0 is not checked in onActivityResult, so any RESULT_OK from a
			// started activity reloads the list.
			startActivityForResult(it,0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){//刷新列表
			// This calls onRefresh directly rather than pullRefreshing, so the same request is
			// resent without the pull gesture.
			onRefresh();
		}
	};

	@OnClick(R.id.recommend_book)
	public void openScannerActivity(View view) {
		// 检查是否登录
		if(CommmonMethod.checkLogin(this))
		{
			StatisticsUtils.onEvent(getApplicationContext(),"RecommendBook");
			Intent it = new Intent(this, CaptureActivity.class);
			// The same testId is passed on, so a recommended book is tied to this test.
			it.putExtra("testId", testId);
			startActivity(it);
		}
	}

	@Override
	public void onRefresh() {
		isListRefesh = true;
		isLoadMore = false;
		// The last argument is always 0. onLoadMore is empty, so this single request is the only
		// source of the list's data.
		AppRequest.StartGetBooksReqeust(this, null, this, testId,
				0);
	}

	@Override
	public void onLoadMore() {

	}

	private View createFooterView() {
		TextView tv = new TextView(this);
		tv.setText(getString(R.string.tuijianjiaocai));
		tv.setTextColor(getResources().getColor(R.color.project_c8c8c8));
		// setTextSize takes sp by default, so the 30 px value is first converted to sp. The footer
		// is 200dp tall and spans the full width.
		tv.setTextSize(PixelUtil.px2sp(this, 30));
		tv.setGravity(Gravity.CENTER);
		AbsListView.LayoutParams al = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(this, 200));
		tv.setLayoutParams(al);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the footer goes through the same login check as the recommend_book
				// button.
				openScannerActivity(v);
			}
		});
		return tv;
	}
}
