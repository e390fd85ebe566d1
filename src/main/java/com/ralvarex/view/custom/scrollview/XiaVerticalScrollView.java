/*
 * Adds elastic overscroll to a ScrollView. When the content sits at its top or bottom edge, finger
 * drags shift the first child's own scroll offset by 0.4 of the finger movement, and on release a
 * Handler eases the child back to zero. onInterceptTouchEvent records the down position, and
 * onTouchEvent drives dragging and release. The handler and the drag code share childScrollY and
 * handleStop, so a new drag halts a running bounce.
 */
package com.ralvarex.view.custom.scrollview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class XiaVerticalScrollView extends ScrollView {
	private static final String TAG = XiaVerticalScrollView.class.getName();
	Context mContext;
	private View mChildView;
	private boolean handleStop = false;
	/********** 拖动时的阻尼系数 */
	private static final float SCROLL_DRAG = 0.4F;
	/********** 最大下拉滚动高度 */
	private static final int MAX_SCROLL_HEIGHT = 280;
	private float touchY = 0;
	/********** 复位比率，决定回弹速度，取值范围0－1，不可过小(会影响回弹结束位置) */
	private float RESET_RADIO = .9f;
	/********** mChildView复位时的高度 */
	private float childScrollY = 0;

	// ---用Handler将内部视图mChildView移回原始位置
	Handler resetChildViewPositionHandler = new Handler() {
		/**
		 * 接收到消息时执行该方法，|childScrollY|<=2时归零
		 */
		public void handleMessage(Message message) {
			// mChildView回到原始位置
			childScrollY = mChildView.getScrollY();
			// The bounce continues only while the child is still offset and no drag has cleared
			// handleStop.
			if((childScrollY != 0) && handleStop){
				// Each step keeps 90% of the offset: 100 becomes 90, then 81, then 72 after the
				// int cast. Once the magnitude is 2 or less it snaps to 0, and the next message
				// reads zero and stops.
				childScrollY = childScrollY * RESET_RADIO;
				if(Math.abs(childScrollY)<=2){
					childScrollY = 0;
				}
				mChildView.scrollTo(0, (int)childScrollY);
				// 每3ms回弹一次
				sendEmptyMessageDelayed(0, 3);
			}
		}
	};

	public XiaVerticalScrollView(Context context) {
		super(context);
	}

	public XiaVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public XiaVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// Only the first child is moved; without a child, mChildView stays null and onTouchEvent
		// skips the elastic handling.
		if(getChildCount()>0) {
			mChildView = getChildAt(0);
		}
	}

	/**
	 *  监听父类的事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		switch (arg0.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records the baseline Y from which the first MOVE delta in commonOnTouchEvent is
			// measured.
			touchY = arg0.getY();
			break;
		}
		return super.onInterceptTouchEvent(arg0);
	}

	/**
	 * 监听touch事件，存在子View时处理拖动与回弹
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(mChildView != null){
			commonOnTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	private void commonOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			// The bounce starts only if the child was displaced; handleStop must be set before the
			// first message, or the handler exits at once.
			if (mChildView.getScrollY() != 0) {
				handleStop = true;
				startAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float nowY = ev.getY();
			// A finger moving up gives a positive delta, and touchY advances on each move, so each
			// delta covers only the last step.
			int deltaY = (int) (touchY - nowY);
			touchY = nowY;
			if (isEdge()) {
				int offset = mChildView.getScrollY();
				// Offset stops growing once the child is 280 px or more from rest. A 50 px move
				// scrolls it (int)(50*0.4) = 20 px and clears handleStop, halting any running
				// bounce.
				if((offset<MAX_SCROLL_HEIGHT) && (offset >-MAX_SCROLL_HEIGHT)){
					mChildView.scrollBy(0, (int) (deltaY * SCROLL_DRAG));
					handleStop = false;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断当前View是否到顶部或底部了
	 */
	private boolean isEdge() {
		int childViewHeight = mChildView.getMeasuredHeight();
		int srollViewHeight = getHeight();
		// 到顶部和底部的距离偏移量
		int tempOffset = childViewHeight - srollViewHeight;
		int scrollY = getScrollY(); // ScrollView当前的滚动偏移量
		// 上顶端／下顶端
		if ((scrollY == 0) || (scrollY == tempOffset)) {
			return true;
		}
		return false;
	}
	// 启动动画
	private void startAnimation(){
		resetChildViewPositionHandler.sendEmptyMessage(0);
	}
}
