/* Stand-in for FlycoTabLayout's tab entity (see com.flyco.tablayout.CommonTabLayout). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
	String getTabTitle();

	int getTabSelectedIcon();

	int getTabUnselectedIcon();
}
