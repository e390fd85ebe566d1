/*
 * Horizontal scroll view that reports scroll direction to a ScrollListener and animates an
 * optional image while the content scrolls. The first scroll change starts a CheckScroll thread.
 * That thread posts message 222 to play the grow animation, then polls the scroll position every
 * 250 ms. Once the position stops changing, it posts 111 to play the shrink animation and clears
 * the state, so the next scroll starts a new thread. mHandler runs both animations on the thread
 * that built the view.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.elberio.app.R;
import com.ralvarex.util.LogUtils;

public class CustomHorizontalScrollView extends HorizontalScrollView {
	/**
	 * Set while a CheckScroll thread is polling. It is volatile because the polling thread reads
	 * it and clears it.
	 */
	private volatile boolean isStart=false;
	public ScrollListener mScrollListener;
	private volatile CheckScroll checkScroll;
	private ImageView roundedImageView;
	private Context context;
	private Handler mHandler;
	private Animation animationForBig,animationForSmall;
	public interface ScrollListener {
		void scrollLeft();

		void scrollRight();
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.mScrollListener = scrollListener;
	}
    public void setRoundedImageView(ImageView roundedImageView){
    	this.roundedImageView=roundedImageView;
    }
	public CustomHorizontalScrollView(Context context) {
		this(context, null);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		animationForBig=AnimationUtils.loadAnimation(context, R.anim.big_scale);
		animationForSmall=AnimationUtils.loadAnimation(context, R.anim.small_scale);
		 mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				LogUtils.d("停止滚动了..");
				if (msg.what == 111) {
				    if(roundedImageView!=null){
				    	roundedImageView.startAnimation(animationForSmall);
				    }
				}else if (msg.what == 222) {
					if(roundedImageView!=null){
						LogUtils.d("执行动画变大...");
						roundedImageView.startAnimation(animationForBig);
			
					}
				}
			}

		};
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollListener != null) {
			if (l == 0) {
				mScrollListener.scrollLeft();
			} else if(oldl<=l){
				mScrollListener.scrollRight();
			}
		}
		when_scroll_stop_checking(oldl, oldt);

	}
	private void onScrollFinished(){
	 checkScroll=null;
	 isStart=false;
	 mHandler.sendEmptyMessageDelayed(111, 0);
	}
	private void onScrollStarted(){
		mHandler.sendEmptyMessageDelayed(222, 0);
	}
	// Starts a polling thread that detects when scrolling has stopped
	private void when_scroll_stop_checking(int oldx, int oldy){
		// isStart blocks a second thread while one is polling; oldx and oldy seed the first
		// comparison.
		if(!isStart){
			isStart=true;
			if(checkScroll==null){
				checkScroll=new CheckScroll(oldx, oldy);
			    checkScroll.start();	
			}
		}
		
	}
	
	class CheckScroll extends Thread {
		int oldX;
		int oldY;

		public CheckScroll(int oldx, int oldy) {
			this.oldX = oldx;
			this.oldY = oldy;
		}

		@Override
		public void run() {
			onScrollStarted();
			while (isStart) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
				int newX = getScrollX();
				int newY = getScrollY();
				// Example: starting from 120, x is 300 at 250 ms, so 300 is stored; if x is still
				// 300 at 500 ms, the scroll counts as finished.
				if (newX == oldX && newY == oldY) {
					onScrollFinished();
				    break;
				} else {
					oldX = newX;
					oldY = newY;
				}
			}

		}
	}
}
