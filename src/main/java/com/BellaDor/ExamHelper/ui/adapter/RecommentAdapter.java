/*
 * Builds a sectioned recommendation list from a ZdfJson response. initData flattens the attention
 * and hot arrays into MoreTypeBean rows, each section led by a header row. The multi-type base
 * adapter then picks a layout and view ids by each row's type. Type 0 rows are disabled headers,
 * and type 1 rows show Subject entries from the attention list. Type 2 rows show hot items with a
 * relative publish time and an avatar that opens the exam detail screen. A new response goes
 * through notifyDataSetChanged(ZdfJson), which rebuilds the rows before refreshing.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.BellaDor.ExamHelper.model.MoreTypeBean;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.BellaDor.ExamHelper.utils.Date2StrUtils;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonMoreTypeAdapter;
import com.ralvarex.string.json.ZdfJson;

import java.util.List;

public class RecommentAdapter extends CommonMoreTypeAdapter<MoreTypeBean> {
    private Activity activity;
    private ZdfJson zdfJson;
    /**
     * Reference time for hot-item ages, read from the response's curtime key with the device clock
     * passed as the fallback.
     */
    private long curTime;

    public RecommentAdapter(List<MoreTypeBean> datas, Activity activity, ZdfJson zdfJson) {
        super(datas, activity);

        this.activity = activity;
        this.zdfJson = zdfJson;

        initData();
    }

    /**
     * Shared image options: the logo shows while loading, on failure and for an empty URL, with
     * memory and disk caching on.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.logo)
            .showImageForEmptyUri(R.drawable.logo)
            .showImageOnLoading(R.drawable.logo)
            .build();

    @Override
    protected int[] getLayoutResIds() {
        // Indexed by row type: 0 header, 1 attention subject, 2 hot item. switchTypeCreateView
        // inflates getLayoutResIds()[type], so row types must stay within 0 to 2.
        int[] layoutIds = new int[]{R.layout.recomment_list_group_item, R.layout.recomment_list_item_layout1,
                R.layout.simple_list_item_3};
        return layoutIds;
    }

    @Override
    protected int[] getViewsId(int type) {
        // Any type other than 0, 1 or 2 returns null.
        int[] viewIds = null;
        switch (type) {
            case 0:
                viewIds = new int[]{R.id.title_view};
                break;
            case 1:
                viewIds = new int[]{R.id.exam_headpic_view, R.id.exam_name_view, R.id.exam_time_view
                        , R.id.current_day_alertview};
                break;
            case 2:
                viewIds = new int[]{R.id.news_headpic_view, R.id.title_view, R.id.time_view};
                break;
        }
        return viewIds;
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, MoreTypeBean s, int position, int tyep) {
        // Header rows show the section name left-aligned and vertically centred.
        switch (tyep) {
            case 0:
                TextView titleView = (TextView) viewMap.get(R.id.title_view);
                titleView.setText(s.getName());
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                assembleFcousListData(viewMap, s);
                break;
            case 2:
                assembleHotListData(viewMap, s);
                break;
        }
    }

    @Override
    protected View switchTypeCreateView(int type) {
        // Inflates the layout for the row's type without attaching it to a parent.
        return LayoutInflater.from(context).inflate(getLayoutResIds()[type], null, false);
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (type 0) are disabled so they take no clicks; positions past the end and
        // null beans stay enabled.
        boolean isEnable = true;
        if (datas != null && position < datas.size()) {
            MoreTypeBean e = datas.get(position);
            if (e != null && e.getType() == 0) {
                isEnable = false;
            }
        }
        return isEnable;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the data report type 0.
        int type = 0;

        if (datas != null && position < datas.size()) {
            MoreTypeBean e = datas.get(position);
            type = e.getType();
        }
        return type;
    }

    private void assembleFcousListData(SparseArray<View> viewMap, final MoreTypeBean s) {
        // Type 1 rows carry a Subject; no click listener is attached here.
        final Subject subject = (Subject) s.getT();
        if (subject != null) {
            ImageView roundedImageView = (ImageView) viewMap.get(R.id.exam_headpic_view);
            SelfImageLoader.getInstance(context).displayImage(subject.getHeadpic(),
                    new ImageViewAware(roundedImageView), options);
            TextView nameView = (TextView) viewMap.get(R.id.exam_name_view);
            nameView.setText(subject.getName());
            TextView timeView = (TextView) viewMap.get(R.id.exam_time_view);
            timeView.setText(subject.getTesttime());
        }
    }

    private void assembleHotListData(SparseArray<View> viewMap, final MoreTypeBean s) {
        // Type 2 rows carry a ListDataModel; only the avatar opens ExamInfoV2Activity, using the
        // item's test_id.
        final ListDataModel listDataModel = (ListDataModel) s.getT();
        if (listDataModel != null) {
            ImageView roundedImageView = (ImageView) viewMap.get(R.id.news_headpic_view);
            SelfImageLoader.getInstance(context).displayImage(listDataModel.getHeadpic(),
                    new ImageViewAware(roundedImageView), options);

            roundedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, ExamInfoV2Activity.class);
                    it.putExtra("id", listDataModel.getTest_id());
                    it.putExtra("fullScreen", false);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(it);
                    activity.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            });
            TextView nameView = (TextView) viewMap.get(R.id.title_view);
            nameView.setText(listDataModel.getTitle());
            TextView timeView = (TextView) viewMap.get(R.id.time_view);
            // pubtime must parse as a long, or Long.parseLong throws NumberFormatException;
            // Date2StrUtils formats it against curTime.
            timeView.setText((Date2StrUtils.getDateStr2(curTime, Long.parseLong(listDataModel.getPubtime()))));
        }
    }

    /**
     * A null response leaves the existing rows. Otherwise the rows are cleared and rebuilt, and a
     * section header appears only when its list is present and non-empty. For example, 2 attention
     * subjects and 3 hot items give 7 rows: header, 1, 1, header, 2, 2, 2.
     */
    private void initData() {
        if (zdfJson == null) {
            return;
        }
        datas.clear();
        curTime = zdfJson.getLong(Value.Json_key.curtime.name(), System.currentTimeMillis());
        if (!zdfJson.isEmpty(Value.Json_key.attention.name())) {
            List<Subject> attentionList = zdfJson.getList(Value.Json_key.attention.name(), Subject.class);
            if (attentionList != null && !attentionList.isEmpty()) {
                MoreTypeBean moreTypeBean;
                moreTypeBean = new MoreTypeBean();
                moreTypeBean.setType(0);
                moreTypeBean.setName(context.getString(R.string.all_person_attention_label));
                datas.add(moreTypeBean);
                for (Subject s : attentionList) {
                    moreTypeBean = new MoreTypeBean();
                    moreTypeBean.setType(1);
                    moreTypeBean.setT(s);
                    datas.add(moreTypeBean);
                }
            }
        }

        if (!zdfJson.isEmpty(Value.Json_key.hot.name())) {
            List<ListDataModel> hotList = zdfJson.getList(Value.Json_key.hot.name(), ListDataModel.class);
            if (hotList != null && !hotList.isEmpty()) {
                MoreTypeBean moreTypeBean;
                moreTypeBean = new MoreTypeBean();
                moreTypeBean.setType(0);
                moreTypeBean.setName(context.getString(R.string.current_hot_label));
                datas.add(moreTypeBean);
                for (ListDataModel s : hotList) {
                    moreTypeBean = new MoreTypeBean();
                    moreTypeBean.setType(2);
                    moreTypeBean.setT(s);
                    datas.add(moreTypeBean);
                }
            }
        }
    }

    /**
     * The rows are rebuilt from the new response before the refresh, so the list redraws from the
     * new data.
     */
    public void notifyDataSetChanged(ZdfJson zdfJson) {
        this.zdfJson = zdfJson;
        initData();

        notifyDataSetChanged();
    }
}
