/*
 * Binds each ExamCity to a row of city_name_item_layout by putting its name into the row's single
 * text view; the base CommonAdapter takes the layout and view ids from the two getters and passes
 * the looked-up views to addData2View.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.ExamCity;
import com.elberio.app.R;
import com.ralvarex.adapter.CommonAdapter;

import java.util.List;

public class CityNameAdapter extends CommonAdapter<ExamCity> {

	public CityNameAdapter(List<ExamCity> datas, Context context) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.city_name_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.city_name_view };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, ExamCity examCity,
			int position) {
		TextView cityNameView = (TextView) viewMap.get(R.id.city_name_view);
		cityNameView.setText(examCity.getName());
	}
}
