/*
 * Binds a cursor of exam rows into list items that show a head picture, a name and a follow
 * button, and maps a section letter to the first row whose pinyin sort name starts with it. Each
 * bound row becomes an Exam entity through the shared DbUtils, and the button's look and click
 * action both follow that entity's attention value, "1" or "0". A click sends an add-attention
 * request at once, or a remove request only after the user confirms in a dialog; both requests
 * report back to the given fragment.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.main.BaseFragment;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.CursorUtils;

public class SearchExamAdapter extends CursorAdapter {
    /**
     * Before a picture arrives, while loading, on failure or for an empty URI, the app logo is
     * shown; loaded pictures are cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.logo)
            .showImageForEmptyUri(R.drawable.logo)
            .showImageOnLoading(R.drawable.logo)
            .build();

    private BaseFragment fragment;

    private DbUtils dbUtils;

    private Activity activity;

    /**
     * The cursor starts as null, so the list stays empty until a cursor is supplied. The base
     * adapter and the database use the application context, while the Activity itself is kept for
     * the confirm dialog, which needs a window context.
     */
    public SearchExamAdapter(Activity activity, boolean autoRequery, BaseFragment fragment) {
        super(activity.getApplicationContext(), null, autoRequery);
        this.fragment = fragment;
        dbUtils = DbUtils.create(new ExamDaoConfig(activity.getApplicationContext()));
        this.activity = activity;
    }

    /**
     * Walks the rows in order and returns the first one whose upper-cased pinyinName begins with
     * the section char. For section 'B' (66), a row named "beijing" gives 'B' and matches. With no
     * match the method returns 0, the top of the list.
     */
    public int getPositionForSection(int section) {
        try {
            for (int i = 0; i < getCount(); i++) {
                // getItem moves the adapter's cursor to row i and returns that same cursor, so the
                // column read below belongs to row i.
                Cursor temp = (Cursor) getItem(i);

                String sortStr = temp.getString(temp.getColumnIndex("pingyinName"));
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    Log.d("info", "sortStr======" + sortStr);
                    Log.d("info", "section======" + section);
                    Log.d("info", "position=========" + i);
                    return i;
                }
            }
        } catch (Exception e) {
            // An empty or null pinyinName throws inside the loop, which ends the search early;
            // control then falls through to return 0.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.search_exam_list_item_layout, null);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Reads the current cursor row into a new Exam. The click listener below captures this
        // final instance, so each button acts on the exam most recently bound to it.
        final Exam exam = CursorUtils.getEntity(dbUtils, cursor, Exam.class, 0);

        ImageView headPicView = (ImageView) view.findViewById(R.id.exam_headpic_view);
        TextView examNameView = (TextView) view.findViewById(R.id.exam_name_view);
        Button opearteAttentionButton = (Button) view.findViewById(R.id.opearte_attention_button);

        SelfImageLoader.getInstance(context).displayImage(exam.getHeadpic(), new ImageViewAware(headPicView), options);
        examNameView.setText(exam.getName());

        // Only "1" and "0" restyle the button; any other value leaves the style of whatever row
        // this recycled view showed before.
        if ("1".equals(exam.getAttention())) {
            opearteAttentionButton.setBackgroundResource(R.drawable.button_unfollow_bg);
            opearteAttentionButton.setTextColor(context.getResources().getColorStateList(R.color.project_a8a9a9));
            opearteAttentionButton.setText("已关注");
        } else if ("0".equals(exam.getAttention())) {
            opearteAttentionButton.setBackgroundResource(R.drawable.button_follow_bg);
            opearteAttentionButton.setText("关注");
            opearteAttentionButton.setTextColor(context.getResources().getColorStateList(R.color.project_1398D8));
        }
        // A focusable button inside a list row would take focus and block the row's own item
        // clicks.
        opearteAttentionButton.setFocusable(false);
        opearteAttentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Attention is checked at click time: a followed exam needs confirmation before it
                // is unfollowed, an unfollowed one is followed at once, and any other value does
                // nothing.
                if ("1".equals(exam.getAttention())) {
                    final ConfrimDialog confrimDialog = new ConfrimDialog(activity);
                    confrimDialog.setMessage(R.string.attention_alert).setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confrimDialog.cancel();
                        }
                    }).setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confrimDialog.cancel();
                            AppRequest.StartReomveAttentionRequest(fragment.getActivity(), null, fragment, exam);
                        }
                    }).show();
                } else if ("0".equals(exam.getAttention())) {
                    AppRequest.StartAddAttentionRequest(activity, null, fragment, exam);
                }
            }
        });
    }

}
