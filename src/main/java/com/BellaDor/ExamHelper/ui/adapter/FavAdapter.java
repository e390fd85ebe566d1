/*
 * Shows favourite Book entries parsed from a JSON string in book_fav_list_item_layout rows.
 * JsonAdapter turns the JSON into the list through parseJson2Datas and gives addData2View the
 * row's views in a SparseArray keyed by the ids in getViewsId. Each row shows the book's image
 * through SelfImageLoader, its name and its tname.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Book;
import com.elberio.app.R;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Adapter
 * 
 * 
 */
public class FavAdapter extends JsonAdapter<Book> {

	public FavAdapter(Context context, String dataJson) {
		super(context, dataJson);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.book_fav_list_item_layout;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.book_icon_view, R.id.book_name_view,
				R.id.come_where_view };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, Book book,
			int position) {
		// A null book leaves the recycled row with its earlier contents.
		if (book != null) {
			ImageView bookIconView = (ImageView) viewMap
					.get(R.id.book_icon_view);
			SelfImageLoader.getInstance(context).displayImage(book.getImg(),
					bookIconView);

			TextView bookNameView = (TextView) viewMap.get(R.id.book_name_view);
			bookNameView.setText(book.getName());
			TextView comeWhereView = (TextView) viewMap
					.get(R.id.come_where_view);
			comeWhereView.setText(book.getTname());
		}
	}

	@Override
	protected List<Book> parseJson2Datas(ZdfJson json) {
		// Reads the array under Value.Json_key.list; a null json or a null result falls back to an
		// empty list, so this never returns null.
		List<Book> books = null;
		if (json != null) {
			books = json.getList(Value.Json_key.list.name(), Book.class);
		}
		if (books == null) {
			books = new ArrayList<Book>();
		}
		return books;
	}
}
