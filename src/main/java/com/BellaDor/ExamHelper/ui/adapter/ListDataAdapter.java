/*
 * Binds ListDataModel items into simple_list_item_2 rows through CommonAdapter, with the title and
 * the raw pubtime string. The constructor's flag decides whether the time view is shown, and
 * getView gives every row the same 60dp height.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.ListDataModel;
import com.elberio.app.R;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.util.PixelUtil;

import java.util.List;

/**
 * 通用 列表 Adapter
 * 
 * 
 */
public class ListDataAdapter extends CommonAdapter<ListDataModel> {

	/**
	 * Set in the constructor; false hides the time view with GONE so it takes no space.
	 */
	private boolean showTiem = true;

	public ListDataAdapter(List<ListDataModel> datas, Context context,
                           boolean showTime) {
		super(datas, context);
		this.showTiem = showTime;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.simple_list_item_2;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.title_view, R.id.time_view };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row from the base class gets new params of full width and a 60dp height converted
		// with PixelUtil.dp2px, so all rows match whatever the layout declares.
		View view = super.getView(position, convertView, parent);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				PixelUtil.dp2px(context, 60));
		view.setLayoutParams(params);
		return view;
	}

	@Override
	protected void addData2View(SparseArray<View> viewSparseArray,
			ListDataModel listDataModel, int position) {
		if (listDataModel != null) {
			TextView titleView = (TextView) viewSparseArray
					.get(R.id.title_view);
			TextView timeView = (TextView) viewSparseArray
					.get(R.id.time_view);
			titleView.setText(listDataModel.getTitle());
			// pubtime is shown as stored, with no formatting.
			timeView.setText(listDataModel.getPubtime());
			if (showTiem) {
				timeView.setVisibility(View.VISIBLE);
			} else {
				timeView.setVisibility(View.GONE);
			}
		}
	}

}
