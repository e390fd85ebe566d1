package com.BellaDor.ExamHelper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a time was, as the lists show it.
 */
public class Date2StrUtils {

	private static final long MINUTE = 60L * 1000L;
	private static final long HOUR = 60L * MINUTE;
	private static final long DAY = 24L * HOUR;

	/**
	 * @param curTime the server's current time, in milliseconds
	 * @param time the time shown, in milliseconds
	 */
	public static String getDateStr2(long curTime, long time) {
		long dur = curTime - time;
		if (dur < MINUTE) {
			return "刚刚";
		} else if (dur < HOUR) {
			return dur / MINUTE + "分钟前";
		} else if (dur < DAY) {
			return dur / HOUR + "小时前";
		} else if (dur < 4 * DAY) {
			return dur / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
