package com.ralvarex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/** The app's plain dialogs: an OK / Cancel question, and closing the loading spinner if one shows. */
public class CommonDialog {

	private static ProgressDialog loading;

	public static void messageDialogOKCancel(Activity activity, String message, int title, int ok, int cancel,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener).setCancelable(false).show();
	}

	public static void messageDialogOKCancel(Activity activity, int message, int title, int ok, int cancel,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		messageDialogOKCancel(activity, activity.getString(message), title, ok, cancel, okListener, cancelListener);
	}

	public static void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		loading = null;
	}
}
