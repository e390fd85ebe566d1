package com.elberio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list that refreshes when it is pulled down from its top: the listener runs once a pull, until
 * onRefreshComplete.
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

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The pull header: row 0, so the callers' item positions run one ahead of their lists.
		addHeaderView(new View(context), null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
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
				listener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
