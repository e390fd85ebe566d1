package com.elberio.app.exam.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elberio.app.location.entity.Area;

import java.util.List;

/**
 * 考区列表: one row per area name.
 */
public class AreaListAdapter extends ArrayAdapter<Area> {

    public AreaListAdapter(Context context, List<Area> areas) {
        super(context, android.R.layout.simple_list_item_1, areas);
    }

    public void setAreas(List<Area> areas) {
        clear();
        addAll(areas);
    }
}
