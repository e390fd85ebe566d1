/*
 * Fills compact exam rows from the tests list of a ZdfJson response through JsonAdapter.
 * parseJson2Datas turns the response into Subject items. addData2View binds the avatar, name, exam
 * time and an optional alert line into the views the base class finds by the ids in getViewsId.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Subject;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class MyOldExamListAdapter extends JsonAdapter<Subject> {
    /**
     * Shared image options: the logo shows while loading, on failure and for an empty URL, and
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.logo)
            .showImageForEmptyUri(R.drawable.logo)
            .showImageOnLoading(R.drawable.logo)
            .build();

    public MyOldExamListAdapter(Context context, ZdfJson zdfJson) {
        super(context, zdfJson);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.my_exam_list_item_samll_layout;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.exam_headpic_view, R.id.exam_name_view, R.id.exam_time_view
                , R.id.current_day_alertview};
    }

    @Override
    protected void addData2View(SparseArray<View> viewSparseArray, Subject subject, int position) {
        // A null item returns at once and leaves the row's views unchanged.
        if (subject == null) {
            return;
        }
        ImageView examHeadPicView = (ImageView) viewSparseArray.get(R.id.exam_headpic_view);
        TextView examNameView = (TextView) viewSparseArray.get(R.id.exam_name_view);
        TextView examTimeView = (TextView) viewSparseArray.get(R.id.exam_time_view);
        TextView currentDayAlertview = (TextView) viewSparseArray.get(R.id.current_day_alertview);

        SelfImageLoader.getInstance(context).displayImage(subject.getHeadpic(),
                new ImageViewAware(examHeadPicView), options);

        examNameView.setText(subject.getName());

        examTimeView.setText(subject.getTesttime());

        // Only positive remine values show the alert; zero or a negative value hides it while
        // keeping its space.
        if (subject.getRemine() > 0) {
            // Inside timestr, an opening bbb tag records the start offset. The closing tag applies
            // an AbsoluteSizeSpan from PixelUtil.dp2px(context, 8) over the enclosed text.
            currentDayAlertview.setText(Html.fromHtml(subject.getTimestr(), null, new Html.TagHandler() {
                public int len;

                @Override
                public void handleTag(boolean opening, String tag,
                                      Editable output, XMLReader xmlReader) {
                    if (tag.equals("bbb")) {
                        if (opening) {
                            len = output.length();
                        } else {
                            output.setSpan(new AbsoluteSizeSpan(PixelUtil.dp2px(context, 8.0f), true), len, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }));

            currentDayAlertview.setVisibility(View.VISIBLE);
        } else {
            currentDayAlertview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected List<Subject> parseJson2Datas(ZdfJson zdfJson) {
        // A null response yields an empty list rather than null.
        return zdfJson != null ? zdfJson.getList(Value.Json_key.tests.name(), Subject.class) : new ArrayList<Subject>();
    }
}
