/*
 * Shows a progress dialog whose icon plays a frame animation, started as soon as the dialog is
 * built. The icon's background in the layout must be an AnimationDrawable, or the cast in the
 * constructor fails.
 */
package com.BellaDor.ExamHelper.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elberio.app.R;

/**
 * 自定义进度对话框
 * 
 */
public class CustomProgressDailog extends Dialog {

	public CustomProgressDailog(Context context) {
		super(context, R.style.custom_progess_dialog);
		Window dialogWindow = getWindow();
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.custom_progress_dialog_layout, null);
		ImageView progressImageView = (ImageView) dialogView
				.findViewById(R.id.progress_icon_view);
		AnimationDrawable frameAnimation = (AnimationDrawable) progressImageView
				.getBackground();
		frameAnimation.start();

		// The view is added to the window with wrap-content size rather than replacing its
		// content.
		dialogWindow.addContentView(dialogView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
	}
}
