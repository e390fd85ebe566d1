/*
 * A ScrollView with over-scroll turned off that reports each change of its vertical scroll offset
 * to registered observers. Callers register through addObserver, and every onScrollChanged passes
 * the new and previous top offsets to each observer in registration order.
 */
package com.BellaDor.ExamHelper.ui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomScrollView extends ScrollView{
	private List<AnimationObserver> animationObservers=new ArrayList<AnimationObserver>();
	public CustomScrollView(Context context) {
		super(context);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
/**
 * Adding an observer that is already registered does nothing, so each observer gets one move call
 * per scroll change.
 */
public void addObserver(AnimationObserver observer){
	if(!animationObservers.contains(observer)){
		animationObservers.add(observer);
	};
}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (AnimationObserver observer : animationObservers) {
			observer.move(t, oldt);
		}
	}
	
	public static interface  AnimationObserver{
		public abstract void move(int top,int oldTop);
	}
}
