package com.ralvarex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter of one row layout: a subclass names the layout and the ids of the views it fills,
 * and fills them for each item. Rows are reused with their views kept by id.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected List<T> datas;
	protected Context context;

	public CommonAdapter(List<T> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	protected abstract int getLayoutResId();

	protected abstract int[] getViewsId();

	protected abstract void addData2View(SparseArray<View> views, T item, int position);

	/** Shows another list. */
	public void notifyDataSetChanged(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
			convertView.setTag(views(convertView, getViewsId()));
		}
		addData2View((SparseArray<View>) convertView.getTag(), datas.get(position), position);
		return convertView;
	}

	static SparseArray<View> views(View row, int[] ids) {
		SparseArray<View> views = new SparseArray<View>();
		if (ids != null) {
			for (int id : ids) {
				views.put(id, row.findViewById(id));
			}
		}
		return views;
	}
}
