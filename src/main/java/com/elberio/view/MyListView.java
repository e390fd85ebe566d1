package com.elberio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when it is pulled down from its top: the listener runs once a pull, until
 * onRefreshComplete. Its header tells so and takes position 0, so the callers' rows start at 1.
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far, in pixels, the list must be pulled. */
	private static final int PULL = 80;

	private OnRefreshListener listener;
	private boolean refreshing;
	private float startY = -1;
	private final TextView header;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 8, 0, 8);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
		header.setText("下拉刷新");
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && ev.getY() - startY > PULL && !refreshing && listener != null) {
				refreshing = true;
				header.setText("正在刷新…");
				listener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
