package com.BellaDor.ExamHelper.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.app.R;

/**
 * A window with a title and a list to pick one row from.
 */
public class AlertWindow extends Dialog {

	public interface OnListItemClickListener {
		void onItemClick(View view, int position);
	}

	public AlertWindow(Context context, String title, BaseAdapter adapter, final OnListItemClickListener listener) {
		super(context, R.style.blur_dialog);
		setContentView(R.layout.alert_window_list_layout);
		((TextView) findViewById(R.id.alert_title_view)).setText(title);
		ListView listView = (ListView) findViewById(R.id.alert_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemClick(view, position);
				}
			}
		});
		setCanceledOnTouchOutside(true);
	}
}
