/*
 * Turns off pull-to-refresh while a gesture moves sideways, so horizontal swipes in child views
 * are not taken as a refresh pull.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvarex.util.PixelUtil;

/**
 * 自定义SwipeRefreshLayout 解决滑动事件的　bug
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private float lastX = 0;
    private Context context;
    private boolean canScroll = true;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        this.context = context;
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The down event records x; each move compares the current x with that down point, not with
     * the previous move. Beyond 10 dp, e.g. 40 px away at density 2 where 10 dp is 20 px,
     * refreshing is disabled; within it, re-enabled. Other actions keep the last state.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastX) > PixelUtil.dp2px(context, 10)) {
                    canScroll = false;
                } else {
                    canScroll = true;
                }
                break;
        }
        setEnabled(canScroll);
        return super.onInterceptTouchEvent(ev);
    }
}
