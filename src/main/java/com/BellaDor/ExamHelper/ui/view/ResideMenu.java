package com.BellaDor.ExamHelper.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.elberio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu of the home screen. Attached to an activity, it puts the menu (the logged-in
 * user and the menu items) behind the activity's content; opening moves the content aside, and
 * a touch on the moved content closes the menu again.
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	private final View menuView;
	private final LinearLayout itemsView;
	private final TextView userNameView;
	private final ImageView userHeadView;
	private final View loginView;
	private final List<ResideMenuItem> leftItems = new ArrayList<ResideMenuItem>();
	private final List<ResideMenuItem> rightItems = new ArrayList<ResideMenuItem>();
	private View contentView;
	private OnMenuListener menuListener;
	private boolean opened;
	private boolean canScale = true;
	private final boolean[] directionDisabled = new boolean[2];

	public ResideMenu(Activity activity) {
		super(activity);
		menuView = LayoutInflater.from(activity).inflate(R.layout.residemenu, this, false);
		addView(menuView);
		itemsView = (LinearLayout) menuView.findViewById(R.id.layout_left_menu);
		userNameView = (TextView) menuView.findViewById(R.id.login_user_name_view);
		userHeadView = (ImageView) menuView.findViewById(R.id.login_user_head_view);
		loginView = menuView.findViewById(R.id.login_view);
		menuView.setVisibility(View.INVISIBLE);
	}

	/** Moves the activity's content into this menu's frame. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		contentView = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(contentView);
		decor.addView(this, 0);
	}

	public void setBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		if (direction == DIRECTION_LEFT) {
			leftItems.add(item);
			itemsView.addView(item);
		} else {
			rightItems.add(item);
		}
	}

	public List<ResideMenuItem> getMenuItems(int direction) {
		return direction == DIRECTION_LEFT ? leftItems : rightItems;
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setDirectionDisable(int direction) {
		directionDisabled[direction] = true;
	}

	public void setCanScale(boolean canScale) {
		this.canScale = canScale;
	}

	public void setLoginUserName(String name) {
		userNameView.setText(name);
	}

	public void setLoginUserHeadPic(String url) {
		if (TextUtils.isEmpty(url)) {
			userHeadView.setImageResource(R.drawable.default_head_pic);
		} else {
			SelfImageLoader.getInstance(getContext()).displayImage(url, userHeadView);
		}
	}

	public void setLoginViewEvent(View.OnClickListener listener) {
		loginView.setOnClickListener(listener);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		if (directionDisabled[direction] || contentView == null) {
			return;
		}
		opened = true;
		menuView.setVisibility(View.VISIBLE);
		float scale = canScale ? 0.75f : 1f;
		contentView.setPivotX(0);
		contentView.setPivotY(getHeight() / 2f);
		contentView.setScaleX(scale);
		contentView.setScaleY(scale);
		contentView.setTranslationX(getWidth() * 0.6f);
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		if (contentView == null) {
			return;
		}
		boolean wasOpened = opened;
		opened = false;
		contentView.setScaleX(1f);
		contentView.setScaleY(1f);
		contentView.setTranslationX(0);
		menuView.setVisibility(View.INVISIBLE);
		if (wasOpened && menuListener != null) {
			menuListener.closeMenu();
		}
	}

	/**
	 * Called with each touch of the activity: while the menu is open, a tap on the moved content
	 * closes it and is used up.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (opened && contentView != null && ev.getX() >= contentView.getTranslationX()) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				closeMenu();
			}
			return true;
		}
		return false;
	}
}
