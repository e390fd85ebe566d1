/*
 * Static helpers that turn millisecond timestamps and Calendar values into date strings and back,
 * using the default time zone and locale through Calendar.getInstance. Most formatters pad month,
 * day, hour, minute and second to two digits. currentDateTime is the shared step that reads one
 * Calendar field from a timestamp. The relative formatters build on getGapDays2Current and the
 * chained to* unit conversions.
 */
package com.ralvarex.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZdfDate {

    /**
     * Fixed-length units in milliseconds; a day is always 24 hours here, so gaps ignore
     * daylight-saving shifts.
     */
    private static final long
            ONE_MINUTE = 1000 * 60,
            ONE_HOUR = ONE_MINUTE * 60,
            ONE_DAY = ONE_HOUR * 24,
            ONE_WEEK = ONE_DAY * 7;

    /**
     * Suffixes appended after a count by getDateStr2.
     */
    private static final String
            ONE_MONTH_AGO = "月前",
            ONE_YEAR_AGO = "年前",
            ONE_SECOND_AGO = "秒前",
            ONE_DAY_AGO = "天前",
            ONE_MINUTE_AGO = "分钟前",
            ONE_HOUR_AGO = "小时前";

    /**
     * Format selectors for getTime; any value other than HOURS_24_MAKE gives 12-hour output.
     */
    public static final int HOURS_12_MAKE = 1;
    public static final int HOURS_24_MAKE = 0;

    /**
     * The product 86,400,000 is computed in int and fits, then widens to long.
     */
    private static final long FACTOR_Days2Millis = 1000*60*60*24;

    /**
     * Timestamp 转成yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String getDateFromTimestamp(long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);

        // Parts are joined with dashes and month and day are zero-padded, so month 3, day 7 ends
        // in -03-07.
        return getStringByCalendar(c, "-");
    }

    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH); // 0-11
        int day = ca.get(Calendar.DAY_OF_MONTH);
        int minute = ca.get(Calendar.MINUTE);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int second = ca.get(Calendar.SECOND);

        // Unlike the other formatters, no field is padded here: month 3 and minute 5 print as 3
        // and 5.
        String date = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute + ":" + second;
        return date;
    }

    public static String getAfterDayReturnCalendarStr(int fewDay) {
        // 设置为当前系统时间
        Calendar ca = Calendar.getInstance();
        // 日历翻页 fewDay 天
        ca.add(Calendar.DAY_OF_YEAR, fewDay);
        // 负表示天数前，正表示未来的天数
        String Y = String.valueOf(ca.get(Calendar.YEAR));
        String month = String.valueOf(ca.get(Calendar.MONTH) + 1);
        String day = String.valueOf(ca.get(Calendar.DAY_OF_MONTH));
        // Padding gives a compact yyyyMMdd string; fewDay -1 steps back one day and rolls over
        // month and year ends.
        if (Integer.parseInt(day) < 10) {
            day = "0" + day;
        }
        if (Integer.parseInt(month) < 10) {
            month = "0" + month;
        }
        return Y + month + day;
    }

    public static boolean isFirstDayOfMonth(Calendar calendar) {
        if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是这个月的最后一天
     */
    public static boolean isLastDayOfMonth(Calendar calendar) {
        // getActualMaximum follows month length and leap years, so a day of 28, 29, 30 or 31 can
        // match.
        if (calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * 天数对应的毫秒数
     *
     * @return
     */
    public static long getMilliSecondByDay(int day) {
        // Multiplied as long, so large day counts do not wrap; 2 gives 172,800,000.
        return FACTOR_Days2Millis*day;
    }


    /**
     * 小时统计对应的毫秒数
     *
     * @return
     */
    public static long getMilliSecondByHourAndMins(int hour, int mins) {
        // Evaluated in int before widening to long, so hour 1 and mins 30 give 5,400,000. Sums
        // past Integer.MAX_VALUE, from about 597 hours, wrap.
        return hour * 60 * 60 * 1000 + mins * 60 * 1000;
    }

    /**
     * @param calendar
     * @param mark     复盘日期连接符
     * @return
     */
    public static String getStringByCalendar(Calendar calendar, String mark) {

        // Calendar months are zero-based, hence the +1 before padding.
        int m = calendar.get(Calendar.MONTH) + 1;
        String month = "";
        if (m >= 10) {
            month = month + m;
        } else {
            month = "0" + m;
        }

        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String day = "";
        if (d >= 10) {
            day = day + d;
        } else {
            day = "0" + d;
        }

        String s = calendar.get(Calendar.YEAR) + mark + month + mark + day;
        return s;
    }

    public static String getStringByCalendar2(Calendar calendar, String mark) {

        int m = calendar.get(Calendar.MONTH) + 1;
        String month = "";
        if (m >= 10) {
            month = month + m;
        } else {
            month = "0" + m;
        }

        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String day = "";
        if (d >= 10) {
            day = day + d;
        } else {
            day = "0" + d;
        }

        // Appends the 24-hour time, so the result ends with HH:mm:ss after the date.
        String s = calendar.get(Calendar.YEAR) + mark + month + mark + day + " " + getTimeOf24(calendar.getTimeInMillis());
        return s;
    }


    /**
     * 方法描述：将指定格式的String类型日期时间转化为毫秒
     *
     * @param time YYYYMMDDHHMM
     * @return long
     */
    public static long getLongTimeByString(String time) {
        // Reads fixed positions: year 0-4, month 4-6 made zero-based, day 6-8, hour 8-10 and
        // minute 10-12. set leaves the current seconds and milliseconds in place. A short or
        // non-numeric string fails before set is reached: the exception is printed and the current
        // time is returned.
        Calendar timeCalendar = Calendar.getInstance();
        try {
            int year = Integer.parseInt(time.substring(0, 4));
            int mon = Integer.parseInt(time.substring(4, 6)) - 1;
            int day = Integer.parseInt(time.substring(6, 8));
            int hou = Integer.parseInt(time.substring(8, 10));
            int min = Integer.parseInt(time.substring(10, 12));
            timeCalendar.set(year, mon, day, hou, min);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeCalendar.getTimeInMillis();
    }

    /**
     * @param calendar
     * @return
     */
    public static String getDayStringByCalendar(Calendar calendar) {

        int m = calendar.get(Calendar.MONTH) + 1;
        String month = "";
        if (m >= 10) {
            month = month + m;
        } else {
            month = "0" + m;
        }

        int d = calendar.get(Calendar.DAY_OF_MONTH);
        String day = "";
        if (d >= 10) {
            day = day + d;
        } else {
            day = "0" + d;
        }

        // Digits only, yyyyMMdd, with no separators.
        String s = calendar.get(Calendar.YEAR) + month + day;
        return s;
    }

    public static String getDayStringByCalendar(Long timeMillis) {

        String s = "";
        // Zero maps to a fixed placeholder string instead of the epoch date. A null Long throws
        // NullPointerException when it is unboxed for this comparison.
        if (timeMillis == 0) {
            s = "19800000";
        } else {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);

            int m = calendar.get(Calendar.MONTH) + 1;
            String month = "";
            if (m >= 10) {
                month = month + m;
            } else {
                month = "0" + m;
            }

            int d = calendar.get(Calendar.DAY_OF_MONTH);
            String day = "";
            if (d >= 10) {
                day = day + d;
            } else {
                day = "0" + d;
            }

            s = calendar.get(Calendar.YEAR) + month + day;
        }
        return s;
    }

    public static String getDayStringByCalendar2(Long timeMillis) {

        String s = "";
        if (timeMillis == 0) {
            s = "19800000";
        } else {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);

            int m = calendar.get(Calendar.MONTH) + 1;
            String month = "";
            if (m >= 10) {
                month = month + m;
            } else {
                month = "0" + m;
            }

            int d = calendar.get(Calendar.DAY_OF_MONTH);
            String day = "";
            if (d >= 10) {
                day = day + d;
            } else {
                day = "0" + d;
            }

            // Puts dots between the date parts and adds a padded 24-hour HH:mm; ZdfAlarmManager
            // logs alarm times with this format.
            s = calendar.get(Calendar.YEAR) + "." + month + "." + day + " " + toTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + toTwoDigits(calendar.get(Calendar.MINUTE));
        }
        return s;
    }


    public static String getCurrentTime() {
        return getStringByCalendar(Calendar.getInstance(), "-");
    }

    /**
     * 获取当前时间long
     *
     * @return
     */
    public static long getCurrentTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static int getGapDays2Current(long timeInMillis1, long timeInMillis2) {
        // Counts whole 24-hour periods from the first timestamp to the second, truncated toward
        // zero: 36 hours gives 1 and minus 36 hours gives -1.
        int gapDays = (int) ((timeInMillis2 - timeInMillis1) / (ONE_DAY));
        return gapDays;
    }

    /**
     * 计算时间戳与当前时间相差天数
     *
     * @return
     */
    public static int getGapDays2Current(long timeInMillis) {
        long currten = getCurrentTimeInMillis();
        // Counts elapsed 24-hour periods, not calendar days, so a time late yesterday seen early
        // today can still give 0.
        int gapDays = (int) ((currten - timeInMillis) / (ONE_DAY));
        return gapDays;
    }


    //判断是否为今天
    public static boolean isToday(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        // The year is compared directly, while getMonth and getDay each build their own Calendar
        // from the timestamp to compare with now.
        return calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                && getCurrentMonth() == getMonth(milliseconds) && getCurrentDay() == getDay(milliseconds);
    }

    //判断是否为昨天
    public static boolean isYesterday(long milliseconds) {
        Calendar yesterday = Calendar.getInstance();
        // Stepping DAY_OF_YEAR back handles the year boundary, and comparing year together with
        // day-of-year then matches the whole date.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return yesterday.get(Calendar.YEAR) == currentDateTime(milliseconds, Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == currentDateTime(milliseconds, Calendar.DAY_OF_YEAR);
    }

    public static int getCurrentDay() {
        return currentDateTime(System.currentTimeMillis(), Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentMonth() {
        return currentDateTime(System.currentTimeMillis(), Calendar.MONTH);
    }

    public static int getDay(long time) {
        return currentDateTime(time, Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(long time) {
        return currentDateTime(time, Calendar.MONTH);
    }

    private int getYear(long time) {
        return currentDateTime(time, Calendar.YEAR);
    }

    private static int getHourOf24(long time) {
        return currentDateTime(time, Calendar.HOUR_OF_DAY);
    }

    private static int getHourOf12(long time) {
        int hour = currentDateTime(time, Calendar.HOUR);
        // Calendar.HOUR runs 0-11, so midnight and noon show as 12.
        if (hour == 0) {
            hour = 12;
        }
        return hour;
    }

    private static int getMinute(long time) {
        return currentDateTime(time, Calendar.MINUTE);
    }

    private static int getSecond(long time) {
        return currentDateTime(time, Calendar.SECOND);
    }

    private static int currentDateTime(long time, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(type);
    }

    private static String getTimeStr(int hour, int minute, int second, boolean is12) {
        StringBuilder temp = new StringBuilder();
        // 12-hour hours stay unpadded, as in 9:05:03, while 24-hour output gives 09:05:03.
        if (is12) {
            temp.append(hour);
        } else {
            temp.append(toTwoDigits(hour));
        }
        temp.append(":");
        temp.append(toTwoDigits(minute));
        temp.append(":");
        temp.append(toTwoDigits(second));
        return temp.toString();
    }

    private static String toTwoDigits(int digit) {
        return (digit >= 10) ? (digit + "") : ("0" + digit);
    }

    /**
     * 根据不同时间格式化显示时间
     */
    public static String getTime(long time, int timeFormat) {
        return (timeFormat == HOURS_24_MAKE) ? getTimeOf24(time) : getTimeOf12(time);
    }

    private static String getTimeOf12(long time) {
        return getAmPm(time) + " " + getTimeStr(getHourOf12(time), getMinute(time), getSecond(time), true);
    }

    private static String getAmPm(long time) {
        // The aa pattern yields the default locale's AM/PM marker.
        SimpleDateFormat sf = new SimpleDateFormat("aa");
        return sf.format(new Date(time));
    }

    private static String getTimeOf24(long time) {
        return getTimeStr(getHourOf24(time), getMinute(time), getSecond(time), false);
    }

    public static String getDateStr1(long time) {
        int del = getGapDays2Current(time);
        String str;
        // del is 0 within 24 hours on either side of now, because division truncates toward zero,
        // so near-future times also show as HH:mm. A value of 1 shows 昨天, and every other gap,
        // negative included, shows MM-dd.
        if (del == 0) {  //今天
            str = toTwoDigits(getHourOf24(time)) + ":" + toTwoDigits(getMinute(time));
        } else if (del == 1) {
            str = "昨天";
        } else {
            str = toTwoDigits(getMonth(time) + 1) + "-" + toTwoDigits(getDay(time));
        }
        return str;
    }

    public static String getDateStr2(long nowTime, long curTime) {
        // The absolute gap makes past and future read the same. Thresholds are a minute, 45
        // minutes, a day, 30 days and 336 days (48 weeks). For example, 90 minutes gives 1 hour,
        // and 40 days gives 40/30 = 1 month.
        long delta = Math.abs(nowTime - curTime);
        String s;
        if (delta < ONE_MINUTE) {
            long seconds = toSeconds(delta);
            s = "刚刚";
        } else if (delta < 45 * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            s = (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        } else if (delta < ONE_DAY) {
            long hours = toHours(delta);
            s = (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        } else if (delta < 30 * ONE_DAY) {
            long days = toDays(delta);
            s = (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        } else if (delta < 12 * 4 * ONE_WEEK) {
            long months = toMonths(delta);
            s = (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
        } else {
            // 400 days gives 13 months and then 1 year. The <=0 guard turns 340 days (11 months, 0
            // years) into 1 year.
            long years = toYears(delta);
            s = (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
        }
        return s;
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    /**
     * Months are fixed 30-day blocks and years are 12 such blocks, so a year here is 360 days.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

}
