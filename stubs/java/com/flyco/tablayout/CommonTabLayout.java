/*
 * Stand-in for FlycoTabLayout's CommonTabLayout, which no registry serves: a row of tabs, each a
 * title with its icon (selected or not), that tells its listener of taps and, when given
 * fragments, shows the selected one in the container.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

	private ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private OnTabSelectListener listener;
	private int current = -1;

	public CommonTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabData(ArrayList<? extends CustomTabEntity> tabData) {
		tabs = new ArrayList<CustomTabEntity>(tabData);
		removeAllViews();
		for (int i = 0; i < tabs.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabs.get(i).getTabTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 12, 0, 12);
			tab.setOnClickListener(v -> {
				if (position == current) {
					if (listener != null) {
						listener.onTabReselect(position);
					}
				} else {
					setCurrentTab(position);
					if (listener != null) {
						listener.onTabSelect(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		current = -1;
		setCurrentTab(0);
	}

	/** Tabs that switch the given fragments in the container of the activity. */
	public void setTabData(ArrayList<? extends CustomTabEntity> tabData, FragmentActivity activity, int containerViewId,
			ArrayList<Fragment> fragmentList) {
		fragmentManager = activity.getSupportFragmentManager();
		fragments = fragmentList;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			transaction.add(containerViewId, fragment).hide(fragment);
		}
		transaction.commit();
		setTabData(tabData);
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	public int getCurrentTab() {
		return current;
	}

	public void setCurrentTab(int position) {
		if (position == current || position < 0 || position >= tabs.size()) {
			return;
		}
		current = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == position;
			CustomTabEntity entity = tabs.get(i);
			int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
			tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
			tab.setTextColor(selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
		}
		if (fragments != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (int i = 0; i < fragments.size(); i++) {
				if (i == position) {
					transaction.show(fragments.get(i));
				} else {
					transaction.hide(fragments.get(i));
				}
			}
			transaction.commit();
		}
	}
}
