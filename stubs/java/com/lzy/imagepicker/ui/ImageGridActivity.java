/*
 * Stand-in for the lzy image picker's grid (see com.lzy.imagepicker.ImagePicker): lists the
 * pictures of the device's media store; a tap returns that one as the picked item.
 */
package com.lzy.imagepicker.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImageGridActivity extends ListActivity {

	private final ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			while (cursor != null && cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ImageItem item = new ImageItem();
		item.path = paths.get(position);
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		items.add(item);
		setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
		finish();
	}
}
