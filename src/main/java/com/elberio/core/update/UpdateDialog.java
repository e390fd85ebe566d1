/*
 * Update prompt shown as a dialog fragment, built from the version_description, download_path and
 * is_force arguments that UpdateChecker sets. The update button starts DownloadService with the
 * download address. A forced update has no cancel button, ignores the back key and stays open
 * after the update tap. Otherwise either button dismisses it. In both cases, touching outside the
 * dialog does not cancel it.
 */
package com.elberio.core.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.elberio.core.R;

import org.xutils.x;

import so.laji.android.logger.Logger;

import java.lang.reflect.Field;

public class UpdateDialog extends DialogFragment {

    // Creates the dialog shown by this fragment
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_update);
        // False if the argument is absent.
        final boolean isForce = getArguments().getBoolean("is_force");
        builder.setMessage(getArguments().getString("version_description"))
                .setPositiveButton(R.string.action_update, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 开始下载程序
                        startDownload();
                        if (isForce) { // 如果是强制升级的APP,需要突破限制
                            try {
                                // For a forced update the fragment is not dismissed; instead the
                                // private mShowing field of the dialog's superclass is set to
                                // false by reflection, which keeps the dialog on screen after the
                                // click. A failed lookup is only printed.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, false);// true表示屏蔽按钮事件
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {// 如果不是强制升级APP
                            dismiss();
                        }
                    }
                });
        if (!isForce) { // 如果是不是强制升级，则展示"取消"按钮
            builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // 取消更新
                    dismiss();
                }
            });
        }
        if (isForce) { // 如果是强制更新，则屏蔽掉返回事件
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back-key events with a repeat count of 0, both press and release;
                    // every other key, and repeated back events, pass on.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        // Also blocks back-key cancelling for dialogs that are not forced, where the cancel button
        // is the way out.
        builder.setCancelable(false);

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 开始下载安装包
     */
    final void startDownload() {
        Intent next = new Intent(getActivity().getApplicationContext(), DownloadService.class);
        next.putExtra("download_path", getArguments().getString("download_path"));
        Logger.log("下载apk地址:" + getArguments().getString("download_path"));
        // The toast is posted to the UI thread and uses the application context.
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(x.app().getApplicationContext(), "正在下载...", Toast.LENGTH_SHORT).show();
            }
        });
        // Needs the fragment to be attached, since getActivity() returns null after it is
        // detached.
        getActivity().startService(next);
    }
}
