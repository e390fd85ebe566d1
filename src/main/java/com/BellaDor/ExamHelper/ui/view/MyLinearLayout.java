package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A fragment's root. While its events are disabled (the side menu is open) it keeps touches from
 * its children, and a tap on it goes to its listener, which closes the menu.
 */
public class MyLinearLayout extends LinearLayout {

	public interface OnClickListener {
		void onClick();
	}

	private boolean enableEvent = true;
	private OnClickListener listener;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableEvent(boolean enableEvent) {
		this.enableEvent = enableEvent;
	}

	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !enableEvent || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enableEvent) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onClick();
		}
		return true;
	}
}
