package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elberio.app.R;

/**
 * An XListView whose rows open to the left: swiping a row shows its back view (the view with id
 * delete_button), and a tap on that view goes to onClickBackView; a tap on the row itself goes to
 * onClickFrontView. Positions count the list's header rows, as item clicks do.
 */
public class SwipeListView extends XListView {

	private static final int SWIPE_DISTANCE = 60;

	private SwipeListViewListener swipeListener;
	private View openedBack;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiped;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	public void closeOpenedItems() {
		if (openedBack != null) {
			openedBack.setVisibility(View.GONE);
			openedBack = null;
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (swiped) {
			return true;
		}
		if (openedBack != null) {
			closeOpenedItems();
			return true;
		}
		if (swipeListener != null) {
			swipeListener.onClickFrontView(position);
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiped = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiped && downPosition != INVALID_POSITION && downX - ev.getX() > SWIPE_DISTANCE
					&& Math.abs(ev.getY() - downY) < SWIPE_DISTANCE) {
				swiped = true;
				open(downPosition);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void open(final int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		View back = row == null ? null : row.findViewById(R.id.delete_button);
		if (back == null) {
			return;
		}
		closeOpenedItems();
		if (swipeListener != null) {
			swipeListener.onStartOpen(position, 0, false);
		}
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListener != null) {
					swipeListener.onClickBackView(position);
				}
			}
		});
		openedBack = back;
		if (swipeListener != null) {
			swipeListener.onOpened(position, false);
		}
	}
}
