/*
 * Reusable confirmation dialog with a message, an optional extra view and OK and Cancel buttons,
 * set up through chainable setters that return the dialog. @OnClick routes button clicks to
 * okEvent and cancelEvent, which forward them to the listeners set beforehand. Neither method
 * dismisses the dialog, so the listeners must do it. Touching outside the dialog cancels it.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elberio.app.R;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class ConfrimDialog extends Dialog {
    @ViewInject(R.id.dialog_content_view)
	private TextView dialogContentView;
    @ViewInject(R.id.dialog_thrid_view)
    private FrameLayout dialogThridViewGrup;

       
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;
	@ViewInject(R.id.ok_button)
	private Button okButton;
	/**
	 * The layout is inflated and injected in the constructor, so the setters work before show().
	 */
	public ConfrimDialog(Context context) {
		super(context, R.style.confrim_dialog);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.confrim_dialog_layout, null,false);
		ViewUtils.inject(this, view);
		Window dialogWindow = getWindow();
		dialogWindow.addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

		setCanceledOnTouchOutside(true);
	}

	/**
	 * With no listener set, this only returns the dialog.
	 */
	@OnClick(R.id.ok_button)
	public ConfrimDialog okEvent(View view) {
		if (okClickListener != null) {
			okClickListener.onClick(view);
		}
		return this;
	}

	@OnClick(R.id.cancel_button)
	public ConfrimDialog cancelEvent(View view) {
		if (cancelClickListener != null) {
			cancelClickListener.onClick(view);
		}
		return this;
	}

	public ConfrimDialog setOkClickListener(View.OnClickListener okClickListener) {
		this.okClickListener = okClickListener;
		return this;
	}
	public ConfrimDialog setCancelClickListener(
			View.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
		return this;
	}
	public ConfrimDialog setMessage(String message){
		dialogContentView.setText(message);
		return this;
	}
	public ConfrimDialog setMessage(int message){
		dialogContentView.setText(message);
		return this;
	}
	
	/**
	 * Each call adds another child to the same FrameLayout below the message.
	 */
	public ConfrimDialog addThridView(View view){
    	dialogThridViewGrup.addView(view);
    	return this;
	}
	public ConfrimDialog setOkLabel(String label){
		okButton.setText(label);
		return this;
	}
	
	public ConfrimDialog setOkLabel(int label){
		okButton.setText(label);
		return this;
	}
}
