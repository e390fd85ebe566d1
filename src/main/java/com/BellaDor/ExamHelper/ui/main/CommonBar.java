/*
 * Wraps the shared title bar. It binds the bar's views by annotation and forwards its three button
 * clicks to one MenuCallBack. Each fragment uses it to set the buttons, the title and the new-item
 * badge. onViewCreated must run before any other method, since it fills the injected fields and
 * records the bar height after the first layout.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.ui.view.CategoryMenu;
import com.BellaDor.ExamHelper.ui.view.TriangleView;
import com.elberio.app.R;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class CommonBar {
	private View rootView;
	@ViewInject(R.id.left_buttonview)
	private Button leftButtonView;
	@ViewInject(R.id.triang_view)
	private TriangleView triangView;
	@ViewInject(R.id.center_view)
	private TextView centerTextView;
	@ViewInject(R.id.right_buttonview)
	private Button rightButtonView;
	private CategoryMenu categoryMenu;
	private MenuCallBack menuCallBack;
	@ViewInject(R.id.new_alert_view)
	private ImageView newAlertView;
	/**
	 * Stays 0 until the first global layout after onViewCreated, then holds the bar's measured
	 * height.
	 */
	private int height;

	public void onViewCreated(Context context,final View view) {
		rootView=view;
		ViewUtils.inject(this, view);
		SharedPreferencesUtils<String> utils = SharedPreferencesUtils.getInstance(context, "exam_helper_cache");
		// A stored count above zero shows the new-item badge, e.g. 3 shows it and 0 hides it.
		int count = utils.getInt(Value.Json_key.newremine.name());
		if(count>0){
			showNewIcon();
		}else{
			hideNewIcon();
		}
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				height = view.getHeight();
				// Removing the listener after the first pass keeps height at the first measured
				// value instead of updating it on every layout.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	/**
	 * Despite the name, both overloads set the title text.
	 */
	public void setCenterMenuBackground(int resId) {
		this.centerTextView.setText(resId);
	}
	public void setCenterMenuBackground(String resName) {
		this.centerTextView.setText(resName);
	}

	public void setLeftMenuBackground(int resId) {
		this.leftButtonView.setBackgroundResource(resId);
	}

	public void setRightMenuBackground(int resId) {
		// A resId of 0 hides the button instead of setting a background, which is how FavFragment
		// shows no right button.
		if (resId == 0) {
			rightButtonView.setVisibility(View.GONE);
		} else {
			this.rightButtonView.setBackgroundResource(resId);
			rightButtonView.setVisibility(View.VISIBLE);
		}
	}

	public void setMenuCallBack(MenuCallBack menuCallBack) {
		this.menuCallBack = menuCallBack;
	}

	/**
	 * These handlers are bound by ViewUtils.inject; each does nothing while no MenuCallBack is
	 * set.
	 */
	@OnClick(R.id.left_buttonview)
	public void leftMenuEvent(View v) {
		if (menuCallBack != null) {
			this.menuCallBack.leftMenuEvent(v);
		}
	}
	@OnClick(R.id.right_buttonview)
	public void rightMenuEvent(View v) {
		if (menuCallBack != null) {
			this.menuCallBack.rightMenuEvent(v);
		}
	}
	@OnClick(R.id.center_view)
	public void centerMenuEvent(View v) {
		if (menuCallBack != null) {
			menuCallBack.centerMenuEvent(v);
		}
	}

	public interface MenuCallBack {
		public void leftMenuEvent(View v);

		public void rightMenuEvent(View v);

		public void centerMenuEvent(View v);
	}

	public TriangleView getTriangView() {
		return triangView;
	}
	public void showNewIcon() {
		newAlertView.setVisibility(View.VISIBLE);
	}

	public void hideNewIcon() {
		newAlertView.setVisibility(View.GONE);
	}

	public int getHeight() {
		return height;
	}

	public View getView() {
		return rootView;
	}
	
}
