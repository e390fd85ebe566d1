/*
 * Shows an outline list parsed from JSON, one title per row. It uses a shared two-line layout
 * whose time view is filled but always hidden.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.elberio.app.R;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;

import java.util.ArrayList;
import java.util.List;

public class TestOutLineAdatper extends JsonAdapter<ListDataModel> {

    /**
     * Takes JSON that has already been parsed, not a raw string.
     */
    public TestOutLineAdatper(Context context, ZdfJson json) {
        super(context, json);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.simple_list_item_2;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.title_view, R.id.time_view};
    }

    @Override
    protected void addData2View(SparseArray<View> viewSparseArray, ListDataModel listDataModel, int position) {

        if (listDataModel != null) {
            TextView titleView = (TextView) viewSparseArray.get(R.id.title_view);
            TextView timeView = (TextView) viewSparseArray.get(R.id.time_view);
            titleView.setText(listDataModel.getTitle());
            timeView.setText(listDataModel.getPubtime());
            // The time view is hidden on every bind, so recycled rows never show a time.
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<ListDataModel> parseJson2Datas(ZdfJson json) {
        List<ListDataModel> result;
        // A null json gives an empty list. Otherwise the result is whatever getList returns for
        // the list key.
        if (json != null) {
            result = json.getList(Value.Json_key.list.name(), ListDataModel.class);
        } else {
            result = new ArrayList<ListDataModel>();
        }
        return result;
    }

}
