/*
 * Image view that switches between an up and a down rotation animation each time rotate is called.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.elberio.app.R;

/**
 * 一个三角形图标
 * 
 * 对于一个图标的旋转动画
 * 
 */
public class TriangleView extends ImageView {
	
	private Context context;

	//定义动画效果更改的方向
	private boolean isRatte = false;
	
	public TriangleView(Context context) {
		super(context);
		this.context =context;
	}
	
	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**
	 * Each call flips isRatte and loads the matching animation: the first call, with the flag
	 * false, loads rotate_up, the next rotate_down, and so on alternately.
	 */
	private Animation createAnimation(){
		Animation animation;
		if(isRatte==true){
			isRatte=false;
			animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
		}else{
			isRatte=true;
			animation = AnimationUtils.loadAnimation(context,R.anim.rotate_up);
		}
		return animation;
	}
	
	public void rotate(){
		this.startAnimation(createAnimation());
	}

}
