/*
 * Wraps AlarmManager to schedule or cancel a wake-up alarm that starts a service. A pending intent
 * is found by context, request code and a matching intent. Starting again with the same request
 * code and intent therefore replaces the earlier alarm, and cancelling needs that same pair to
 * reach it.
 */
package com.ralvarex.alram;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralvarex.date.ZdfDate;
import com.ralvarex.util.LogUtils;

public class ZdfAlarmManager {

    public static String CHECK_TYPE = "check_type";

    public static void startProcessAlarm(Context context, int checkType, int requestCode, Intent intent,
                                         long startTime) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first clears any alarm already set for this pending intent. startTime is
        // wall-clock milliseconds under RTC_WAKEUP, which wakes the device.
        am.cancel(pi);
        LogUtils.d("ZdfAlarmManager set alam startime : " + ZdfDate.getDayStringByCalendar2(startTime));
        am.set(AlarmManager.RTC_WAKEUP, startTime, pi);
    }

    public static void cancelProcessAlarm(Context context, int checkType, int requestCode, Intent intent,
                                          long startTime) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
    }


    public static void startProcessAlarm(Context context, Intent intent, int checkType, int requestCode, long startTime) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only this overload stores checkType in the intent, under the CHECK_TYPE key.
        intent.putExtra(CHECK_TYPE, checkType);
        PendingIntent pi = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);
        am.set(AlarmManager.RTC_WAKEUP, startTime, pi);
    }
}
