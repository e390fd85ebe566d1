/*
 * Forwards each lifecycle, page and event call to both the Umeng and TalkingData agents, so every
 * screen reports to the two services through one call. Callers are expected to pair onResume with
 * onPause and onPageStart with onPageEnd for the same activity or page name.
 */
package com.BellaDor.ExamHelper.common;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计类 负责调用友盟和 TalkingData 统计工具
 */
public class StatisticsUtils {
	public static void onPause(Activity activity) {
		// 友盟统计
		MobclickAgent.onPause(activity);
		// TalkingData
		TCAgent.onPause(activity);
	}

	public static void onResume(Activity activity) {
		// 友盟统计
		MobclickAgent.onResume(activity);
		// TalkingData
		TCAgent.onResume(activity);
	}

	public static void onEvent(Context ctx, String eventId, String label) {
		MobclickAgent.onEvent(ctx, eventId, label);
		TCAgent.onEvent(ctx, eventId, label);
	}

	/**
	 * TalkingData has no label-free variant here, so an empty label is passed to it.
	 */
	public static void onEvent(Context ctx, String eventId) {
		MobclickAgent.onEvent(ctx, eventId);
		TCAgent.onEvent(ctx, eventId, "");
	}

	/**
	 * Umeng's page calls take no context, while TalkingData's do.
	 */
	public static void onPageStart(Context ctx, String pageName) {
		// 友盟
		MobclickAgent.onPageStart(pageName);
		// TalkingData
		TCAgent.onPageStart(ctx, pageName);

	}

	public static void onPageEnd(Context ctx, String pageName) {
		// 友盟
		MobclickAgent.onPageEnd(pageName);
		// TalkingData
		TCAgent.onPageEnd(ctx, pageName);
	}

}
