/*
 * Stand-in for JPush's notification look (see JPushInterface): the layout and the ids of its icon,
 * title and text views, and the icons.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

	public final int layout;
	public final int iconView;
	public final int titleView;
	public final int textView;
	public int statusBarDrawable;
	public int layoutIconDrawable;

	public CustomPushNotificationBuilder(Context context, int layout, int iconView, int titleView, int textView) {
		this.layout = layout;
		this.iconView = iconView;
		this.titleView = titleView;
		this.textView = textView;
	}
}
