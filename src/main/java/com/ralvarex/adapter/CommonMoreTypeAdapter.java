package com.ralvarex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter of several row layouts: getItemViewType picks an item's type, which indexes
 * getLayoutResIds; the subclass makes a row of a type and fills the views it names for that type.
 */
public abstract class CommonMoreTypeAdapter<T> extends BaseAdapter {

	protected List<T> datas;
	protected Context context;

	public CommonMoreTypeAdapter(List<T> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	protected abstract int[] getLayoutResIds();

	protected abstract int[] getViewsId(int type);

	protected abstract void addData2View(SparseArray<View> views, T item, int position, int type);

	protected abstract View switchTypeCreateView(int type);

	@Override
	public int getViewTypeCount() {
		return getLayoutResIds().length;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			convertView = switchTypeCreateView(type);
			convertView.setTag(CommonAdapter.views(convertView, getViewsId(type)));
		}
		addData2View((SparseArray<View>) convertView.getTag(), datas.get(position), position, type);
		return convertView;
	}
}
