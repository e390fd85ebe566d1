package com.ralvarex.adapter;

import android.content.Context;

import com.ralvarex.string.json.ZdfJson;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list adapter fed with JSON answers: the subclass reads the items of an answer
 * (parseJson2Datas); refreshData shows the first page, loadMoreData adds the next. More can be
 * loaded while a page comes back full (getMaxPageCount items).
 */
public abstract class JsonAdapter<T> extends CommonAdapter<T> {

	private boolean canLoadMore;

	public JsonAdapter(Context context, String json) {
		this(context, json == null ? null : new ZdfJson<T>(context, json));
	}

	public JsonAdapter(Context context, ZdfJson<T> json) {
		super(new ArrayList<T>(), context);
		if (json != null) {
			add(json);
		}
	}

	protected abstract List<T> parseJson2Datas(ZdfJson json);

	/** The size of a full page. */
	protected int getMaxPageCount() {
		return 10;
	}

	public boolean isCanLoadMore() {
		return canLoadMore;
	}

	public void refreshData(String json) {
		refreshData(new ZdfJson<T>(context, json));
	}

	public void refreshData(ZdfJson json) {
		datas.clear();
		add(json);
		notifyDataSetChanged();
	}

	public void loadMoreData(String json) {
		loadMoreData(new ZdfJson<T>(context, json));
	}

	public void loadMoreData(ZdfJson json) {
		add(json);
		notifyDataSetChanged();
	}

	private void add(ZdfJson json) {
		List<T> page = parseJson2Datas(json);
		if (page == null) {
			page = new ArrayList<T>();
		}
		datas.addAll(page);
		canLoadMore = page.size() >= getMaxPageCount();
	}
}
