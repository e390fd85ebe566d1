/*
 * Binds Remind items into list rows through CommonAdapter, showing the avatar, name and exam time.
 * getView forces every row to a fixed 60dp height after the base class has built or recycled it.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.model.Remind;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.PixelUtil;

import java.util.List;

public class RemindAdapter extends CommonAdapter<Remind> {
    /**
     * Shared image options: the logo shows while loading, on failure and for an empty URL, with
     * memory and disk caching on.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnFail(R.drawable.logo)
            .showImageForEmptyUri(R.drawable.logo)
            .showImageOnLoading(R.drawable.logo)
            .build();

    public RemindAdapter(List<Remind> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.remind_list_item_layout1;
    }

    @Override
    protected int[] getViewsId() {
        // delete_button is listed alongside the bound views but is not filled here.
        return new int[]{R.id.remind_headpic_view, R.id.remind_name_view,
                R.id.remind_day_view, R.id.delete_button};
    }

    @Override
    protected void addData2View(SparseArray<View> viewSparseArray, Remind remind, int position) {
        // A null item returns at once and leaves the row's views unchanged.
        if (remind == null) {
            return;
        }
        ImageView headView = (ImageView) viewSparseArray.get(R.id.remind_headpic_view);
        TextView nameView = (TextView) viewSparseArray.get(R.id.remind_name_view);
        TextView dayView = (TextView) viewSparseArray.get(R.id.remind_day_view);

        SelfImageLoader.getInstance(context).displayImage(remind.getHeadpic(), new ImageViewAware(headView), options);

        nameView.setText(remind.getName());

        dayView.setText(remind.getTesttime());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);

        // New AbsListView.LayoutParams on every call keep each row full width and 60dp tall,
        // whatever height the item layout declares, and recycled rows included.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(context, 60.0f));

        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    /**
     * Returns the backing list field itself rather than a copy.
     */
    public List<Remind> getData() {
        return datas;
    }
}
