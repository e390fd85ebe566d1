/*
 * Binds Message items into list rows for a CommonAdapter: the base class inflates
 * remind_list_item_layout and hands addData2View a SparseArray of the views named in getViewsId.
 * addData2View fills in the avatar, name, title, a relative age and a read marker. The age is
 * measured against a reference time that the constructor reads from the exam_helper_cache
 * preferences. If no time was stored, the first bind falls back to the device clock. createDateStr
 * picks one unit per age band, and the to* helpers derive the counts by chained integer division.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Message;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.file.SharedPreferencesUtils;

import java.util.List;

public class MessageAdapter extends CommonAdapter<Message> {
    /**
     * Suffixes appended after the count that createDateStr computes for each age band.
     */
    private static final String ONE_YEAR_AGO = "年前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_SECOND_AGO = "秒前";

    /**
     * Millisecond spans used as the band limits in createDateStr.
     */
    private static final long ONE_MINUTE = 60L * 1000L;
    private static final long ONE_HOUR = 60L * ONE_MINUTE;
    private static final long ONE_DAY = 24L * ONE_HOUR;
    private static final long ONE_WEEK = 7L * ONE_DAY;

    /**
     * Shared by every row: the logo drawable is shown while loading, on failure and for an empty
     * URL, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.logo)
            .showImageForEmptyUri(R.drawable.logo)
            .showImageOnLoading(R.drawable.logo)
            .build();
    /**
     * Reference time in milliseconds that message ages are measured against. A value of 0 means
     * none was stored; addData2View then replaces it once with the current clock, so all later
     * rows use that same instant.
     */
    private long curtime;

    public MessageAdapter(List<Message> datas, Context context) {
        super(datas, context);

        // Reads the stored reference time; the default passed for a missing key is 0.
        SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(context, "exam_helper_cache");
        curtime = sharedPreferencesUtils.getLong(Value.Json_key.message_curtime.name(), 0L);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.remind_list_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        // addData2View looks its views up in the SparseArray by these ids; delete_button is listed
        // but not bound here.
        return new int[]{R.id.message_headpic_view, R.id.mesage_name_view, R.id.mesage_desc_view,
                R.id.mesage_time_view, R.id.new_alert_view, R.id.delete_button};
    }

    @Override
    protected void addData2View(SparseArray<View> viewSparseArray, Message message, int position) {
        // A null item returns at once and leaves the row's views as they were.
        if (message == null) {
            return;
        }
        ImageView headView = (ImageView) viewSparseArray.get(R.id.message_headpic_view);
        TextView messageNameView = (TextView) viewSparseArray.get(R.id.mesage_name_view);
        TextView messageDescView = (TextView) viewSparseArray.get(R.id.mesage_desc_view);
        TextView mesageTimeView = (TextView) viewSparseArray.get(R.id.mesage_time_view);
        ImageView newAlertView = (ImageView) viewSparseArray.get(R.id.new_alert_view);

        SelfImageLoader.getInstance(context).displayImage(message.getTest_headpic(), new ImageViewAware(headView), options);

        messageNameView.setText(message.getTest_name());
        messageDescView.setText(message.getTitle());

        if (curtime == 0) {
            curtime = System.currentTimeMillis();
        }

        // createtime is passed first and the reference time second; createDateStr only uses their
        // absolute difference, so past and future gaps give the same text.
        mesageTimeView.setText(createDateStr(message.getCreatetime(), curtime));

        // 1 means the message has been read
        if (1 == message.getRead()) {
            newAlertView.setVisibility(View.GONE);
        } else {
            newAlertView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses one band by the absolute gap in milliseconds and formats count plus suffix, raising
     * a count of 0 to 1. Examples: 30 s gives the fixed text with no count; 50 min falls in the
     * hour band because minutes stop at 45 min, and 50/60 truncates to 0 hours, shown as 1; 40
     * days gives 40/30 = 1 month; 336 days gives 11 months, 11/12 = 0 years, shown as 1.
     */
    private String createDateStr(long nowTime, long curTime) {
        String timeStr = "";

        long durTime = Math.abs(nowTime - curTime);

        // Under one minute no count is shown; secondCount is computed but the text is fixed.
        if (durTime < ONE_MINUTE) {
            //秒前
            long secondCount = toSeconds(durTime);
            timeStr = "刚刚";
        } else if (durTime < ONE_HOUR * 3L / 4L) {
            //分钟前
            long minuteCount = toMinutes(durTime);
            timeStr = (minuteCount > 0 ? minuteCount : 1) + ONE_MINUTE_AGO;
        } else if (durTime < ONE_DAY) {
            //小时前
            long hourCount = toHours(durTime);
            timeStr = (hourCount > 0 ? hourCount : 1) + ONE_HOUR_AGO;
        } else if (durTime < 30L * ONE_DAY) {
            //天前
            long dayCount = toDays(durTime);
            timeStr = (dayCount > 0 ? dayCount : 1) + ONE_DAY_AGO;
        } else if (durTime < 336L * ONE_DAY) {
            //月前
            long monthCount = toMonths(durTime);
            timeStr = (monthCount > 0 ? monthCount : 1) + ONE_MONTH_AGO;
        } else {
            //年前
            long yearCount = toYears(durTime);
            timeStr = (yearCount > 0 ? yearCount : 1) + ONE_YEAR_AGO;
        }

        return timeStr;
    }

    /**
     * Each helper truncates at every step, so results are whole units, with a month fixed at 30
     * days and a year at 12 such months, or 360 days.
     */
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

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }

    /**
     * Returns the backing list field itself rather than a copy.
     */
    public List<Message> getData() {
        return datas;
    }
}
