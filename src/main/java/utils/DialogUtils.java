package utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框: a spinner with its message, which the screen shows and dismisses.
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createProgressDialog(Context context, String message) {
        return createLoadingDialog(context, message);
    }

    public static Dialog createDialog(Context context, String message) {
        return createLoadingDialog(context, message);
    }
}
