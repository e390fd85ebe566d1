package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.ExamCity;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.elberio.app.R;
import com.ralvarex.adapter.CommonAdapter;

import java.util.List;

/**
 * The rows of the reminder's pick lists: provinces and cities by name, exam days by their time.
 */
public class ExamRemindSelectAdapter<T> extends CommonAdapter<T> {

	public ExamRemindSelectAdapter(Context context, List<T> datas) {
		super(datas, context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.exam_remind_select_item;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.select_item_text };
	}

	@Override
	protected void addData2View(SparseArray<View> views, T item, int position) {
		String text;
		if (item instanceof ExamCity) {
			text = ((ExamCity) item).getName();
		} else if (item instanceof ExamDay) {
			text = ((ExamDay) item).getTimestr();
		} else {
			text = String.valueOf(item);
		}
		((TextView) views.get(R.id.select_item_text)).setText(text);
	}
}
