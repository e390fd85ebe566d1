/*
 * Supplies pages of exam subjects to a ViewPager, read from the tests list of a ZdfJson response.
 * initData parses that list whenever the constructor or notifyDataSetChanged(ZdfJson) hands in a
 * new response. instantiateItem builds a new page per position and wires a click that opens the
 * exam detail screen for that subject. With more than one subject, the pager reports
 * Integer.MAX_VALUE pages and folds each position back onto the list with a modulo, so swiping
 * seems endless.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.PixelUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class MyExamListAdapter extends PagerAdapter {
    /**
     * One set of image options for all pages: the logo shows while loading, on failure and for an
     * empty URL, with memory and disk caching on.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.logo)
            .showImageForEmptyUri(R.drawable.logo)
            .showImageOnLoading(R.drawable.logo)
            .build();

    /**
     * Subjects parsed from the tests key. The list stays null until a non-null ZdfJson has been
     * parsed, and getRealCount reads it directly.
     */
    private List<Subject> subjects;

    private final Activity activity;
    private ZdfJson zdfJson;

    public MyExamListAdapter(Activity activity, ZdfJson zdfJson) {
        this.activity = activity;
        this.zdfJson = zdfJson;

        initData();
    }

    /**
     * Swaps in a new response, reparses the subjects and then asks the pager to refresh; a null
     * response keeps the previous subjects.
     */
    public void notifyDataSetChanged(ZdfJson zdfJson) {
        this.zdfJson = zdfJson;

        initData();

        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is folded onto the real list: with 3 subjects, page 7 shows subject 7 % 3 =
        // 1.
        final Subject subject = subjects.get(position % getRealCount());
        View convertView = null;
        // A null subject returns null and adds no view to the container.
        if (subject != null) {
            // Inflated without a parent; it is added to the container below and removed again in
            // destroyItem.
            convertView = LayoutInflater.from(activity).inflate(R.layout.my_exam_list_item_layout, null, false);
            ImageView examHeadPicView = (ImageView) convertView.findViewById(R.id.exam_headpic_view);
            TextView examNameView = (TextView) convertView.findViewById(R.id.exam_name_view);
            TextView examTimeView = (TextView) convertView.findViewById(R.id.exam_time_view);
            TextView currentDayAlertview = (TextView) convertView.findViewById(R.id.current_day_alertview);

            SelfImageLoader.getInstance(activity).displayImage(subject.getHeadpic(),
                    new ImageViewAware(examHeadPicView), options);

            examTimeView.setText(subject.getTesttime());
            examNameView.setText(subject.getName());
            // Any nonzero remine value, a negative one included, shows the alert text; zero hides
            // it but keeps its space in the layout.
            if (subject.getRemine() != 0) {
                currentDayAlertview.setVisibility(View.VISIBLE);
                // timestr is parsed as HTML with a handler for a custom bbb tag. The opening tag
                // records where its text starts in the output. The closing tag spans from there to
                // the current end with an AbsoluteSizeSpan built from PixelUtil.dp2px(activity,
                // 8).
                currentDayAlertview.setText(Html.fromHtml(subject.getTimestr(), null, new Html.TagHandler() {
                    public int len;

                    @Override
                    public void handleTag(boolean opening, String tag,
                                          Editable output, XMLReader xmlReader) {
                        if (tag.equals("bbb")) {
                            if (opening) {
                                len = output.length();
                            } else {
                                output.setSpan(new AbsoluteSizeSpan(PixelUtil.dp2px(activity, 8.0f), true), len, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }));
            } else {
                currentDayAlertview.setVisibility(View.INVISIBLE);
            }

            container.addView(convertView);

            // The listener captures this page's subject, so each page opens its own exam.
            convertView.setOnClickListener(new MyClickListener(subject));
        }
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getRealCount() {
        return subjects.size();
    }

    @Override
    public int getCount() {
        // A count of 0 or 1 is reported as is; two or more subjects give an effectively endless
        // pager.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by the very view that instantiateItem returned.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every refresh so they show and open the current subjects.
        return POSITION_NONE;
    }

    /**
     * Empties and drops the subject list. getRealCount and getCount read it afterwards, so call
     * this only when the pager no longer needs pages.
     */
    public void destory() {
        if (subjects != null) {
            subjects.clear();
            subjects = null;
        }
    }

    /**
     * Opens ExamInfoV2Activity for the captured subject's id with fullScreen false and the
     * NEW_TASK flag, then plays the tran_next slide animations.
     */
    private class MyClickListener implements View.OnClickListener {
        public Subject subject;

        private MyClickListener(Subject subject) {
            this.subject = subject;
        }

        @Override
        public void onClick(View v) {
            LogUtils.d("open exam info id : " + subject.getId());

            Intent it = new Intent(activity, ExamInfoV2Activity.class);
            it.putExtra("id", subject.getId());
            it.putExtra("fullScreen", false);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
            activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }
    }

    /**
     * A null response is ignored. Otherwise the current list is emptied and then replaced by the
     * list parsed from the tests key, so a list object handed out earlier ends up empty.
     */
    private void initData() {
        if (zdfJson == null) {
            return;
        }
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        subjects.clear();

        subjects = zdfJson.getList(Value.Json_key.tests.name(), Subject.class);
    }
}
