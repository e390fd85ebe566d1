package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Shows one list window at a time.
 */
public class UIUtils {

	private static AlertWindow alertWindow;

	public static void showAlertWindowWithList(Context context, String title, BaseAdapter adapter,
			AlertWindow.OnListItemClickListener listener) {
		dismissAlertWindow();
		alertWindow = new AlertWindow(context, title, adapter, listener);
		alertWindow.show();
	}

	public static void dismissAlertWindow() {
		if (alertWindow != null && alertWindow.isShowing()) {
			alertWindow.dismiss();
		}
		alertWindow = null;
	}
}
