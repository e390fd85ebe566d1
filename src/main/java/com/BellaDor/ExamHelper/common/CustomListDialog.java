/*
 * Builds a modal confirmation dialog for a DialogInfo record, showing its text or a default alert
 * string, and writes the "isRead" column back to the database when the user closes it. Field and
 * click bindings come from ViewUtils.inject on the inflated layout, which must run before any
 * bound view is touched. Type 1 records get a single OK button; for other types only the cancel
 * button marks the record read.
 */
package com.BellaDor.ExamHelper.common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.DialogInfo;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class CustomListDialog extends Dialog {
	@ViewInject(R.id.cancel_button)
	private TextView cancelButton;

	@ViewInject(R.id.second_line_view)
	private View secondLineView;
	@ViewInject(R.id.content_view)
	private TextView contentView;
	@ViewInject(R.id.ok_button)
	private TextView okButton;
	private  DialogInfo dialogInfo;
	/**
	 * Created in the constructor and used only to persist the read flag.
	 */
	private final DbUtils dbUtils;

	public CustomListDialog(Activity activity, DialogInfo dialogInfo) {
		super(activity, R.style.confrim_dialog);
		this.dialogInfo = dialogInfo;
		View dialogView = LayoutInflater.from(activity).inflate(
				R.layout.custom_list_dialog_layout, null, false);
		// Fills the @ViewInject fields and wires the @OnClick methods; contentView and the buttons
		// are null until this runs.
		ViewUtils.inject(this, dialogView);
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(dialogView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		String content = dialogInfo.getDialog_info_str();
		contentView.setText(TextUtils.isEmpty(content) ? activity.getString(R.string.alert_1) : content);
		dbUtils = DbUtils.create(new ExamDaoConfig(activity
				.getApplicationContext()));
		// Type 1 hides the cancel button and its divider, leaving OK as the only choice.
		if (dialogInfo.getDialog_type() == 1) {
			cancelButton.setVisibility(View.GONE);
			secondLineView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false without calling super, so this override does not handle any key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	// 关闭
	@OnClick(R.id.cancel_button)
	public void cancel(View view) {
		// The read flag is set on the object even if the database update fails, which is only
		// logged.
		dialogInfo.setRead(true);
		try {
			dbUtils.update(dialogInfo, "isRead");
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Calls the inherited no-argument Dialog.cancel(), not this one-argument click handler.
		this.cancel();
	}

	@OnClick(R.id.ok_button)
	public void ok(View view) {
		// OK persists the read flag only for type 1; for other types the record stays unread and
		// can be shown again.
		if (dialogInfo.getDialog_type() == 1) {
			dialogInfo.setRead(true);
			try {
				dbUtils.update(dialogInfo, "isRead");
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		this.cancel();

	}

}
