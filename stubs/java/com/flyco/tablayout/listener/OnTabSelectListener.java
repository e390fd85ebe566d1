/* Stand-in for FlycoTabLayout's listener (see com.flyco.tablayout.CommonTabLayout). */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
	void onTabSelect(int position);

	void onTabReselect(int position);
}
