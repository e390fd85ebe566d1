package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.app.R;

/**
 * A list with a pull-to-refresh header (its one header row) and a load-more footer: pulling the
 * top down and letting go, or pullRefreshing(), asks the listener to refresh; a tap on the footer,
 * or letting go at the bottom, asks it for more.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;
	private View headerView;
	private TextView headerText;
	private View footerView;
	private TextView footerText;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	private float downY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerText = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerText.setVisibility(View.GONE);
		addHeaderView(headerView, null, false);
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
		footerText.setVisibility(pullLoadEnable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loading = false;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerText.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setHeaderBackgroundResource(int resId) {
		headerView.setBackgroundResource(resId);
	}

	/** Shows the refresh header and asks the listener to refresh. */
	public void pullRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerText.setText(R.string.xlistview_header_hint_loading);
		headerText.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	/** Ends a refresh and a load-more alike. */
	public void stopLoading() {
		stopRefresh();
		loading = false;
		footerText.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerText.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getRawY();
			}
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && ev.getRawY() - downY > PULL_DISTANCE) {
				headerText.setText(R.string.xlistview_header_hint_ready);
				headerText.setVisibility(View.VISIBLE);
			}
			break;
		default:
			float dy = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && dy > PULL_DISTANCE) {
				pullRefreshing();
			} else if (dy < -PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			} else if (!refreshing) {
				headerText.setVisibility(View.GONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
