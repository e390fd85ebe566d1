/*
 * Lets the user bind an account to an exam subject or unbind it, depending on the bind state of
 * the Subject passed in the "subject" extra. onCreate fills the header from the subject and sets
 * the form up for state "1" (name and password entry, bind label) or state "2" (disabled name
 * shown as a hint, real name shown, unbind label). A click on the bind button sends the bind
 * request at once in state "1". In state "2" it first asks with an OK/Cancel dialog and then sends
 * the unbind request. The network callbacks then return RESULT_OK to the caller and close the
 * screen.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.model.BindResult;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.view.ClearEditText;
import com.elberio.app.R;
import com.ralvarex.dialog.CommonDialog;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class BindEtxActivity extends BaseActivity
{

	@ViewInject(R.id.left_buttonview)
	private Button leftButton;

	@ViewInject(R.id.center_view)
	private TextView centerView;

	@ViewInject(R.id.right_buttonview)
	private Button rightButton;

	@ViewInject(R.id.exam_name_view)
	private TextView examNameView;

	@ViewInject(R.id.organizer_view)
	private TextView organizerView;

	@ViewInject(R.id.headpic_imageview)
	private ImageView headPicHeadView;

	@ViewInject(R.id.etx_name_view)
	private ClearEditText etxNameView;

	@ViewInject(R.id.etx_password_view)
	private ClearEditText etxPasswordView;

	@ViewInject(R.id.etx_password_layout)
	private LinearLayout etxPasswordLayout;

	@ViewInject(R.id.etx_realname_layout)
	private LinearLayout realNameLayout;
	
	@ViewInject(R.id.etx_realname_view)
	private EditText realNameView;
	
	@ViewInject(R.id.bind_button)
	private Button bindButton;

	private Subject subject;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_etx_layout);
		ViewUtils.inject(this);
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		// The caller must supply the subject extra, because every later step of onCreate and bind
		// reads it.
		subject = (Subject) getIntent().getParcelableExtra("subject");
		centerView.setText(R.string.ext_accunt_title);
		examNameView.setText(subject.getName());
		organizerView.setText(getString(R.string.organizer_label,
				subject.getOrganizers()));
		SelfImageLoader.getInstance(getApplicationContext()).displayImage(
				subject.getHeadpic(), headPicHeadView);
		// A bind state other than "1" or "2" matches neither branch, so the layouts keep their XML
		// visibility and a click on the bind button sends nothing.
		if (subject.getBind_etx().equalsIgnoreCase("1")) {
			etxPasswordLayout.setVisibility(View.VISIBLE);
			realNameLayout.setVisibility(View.GONE);
			bindButton.setText(R.string.bind_str);
			// Grey text marks the bind action as not ready; the text watcher turns it dark once
			// both name and password are filled.
			bindButton.setTextColor(getResources().getColor(
					R.color.project_cccccc));
		} else if (subject.getBind_etx().equalsIgnoreCase("2")) {
			etxPasswordLayout.setVisibility(View.GONE);
			realNameLayout.setVisibility(View.VISIBLE);
			// In the bound state the existing account name is shown as a hint in a disabled field,
			// so the field's own text stays empty.
			etxNameView.setHint(subject.getEtx_name());
			etxNameView.setGravity(Gravity.RIGHT);
			etxNameView.setEnabled(false);
			realNameView.setText(subject.getEtx_realname());
			bindButton.setText(R.string.unbind_str);
			bindButton.setTextColor(getResources().getColor(
					R.color.project_6b6b6b));
		}
		// Each field gets its own watcher running the same check, so typing in either one
		// re-evaluates the button colour.
		etxNameView.addTextChangedListener(new MyTextWatcher());
		etxPasswordView.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Page start and page end are reported under the same name in onResume and onPause, so the
		// statistics can pair them.
		StatisticsUtils.onPageStart(this, "BindEtxActivity");
		StatisticsUtils.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatisticsUtils.onPageEnd(this, "BindEtxActivity");
		StatisticsUtils.onPause(this);
	}

	@OnClick(R.id.left_buttonview)
	public void back(View view)
	{
		finish();
	}

	@OnClick(R.id.bind_button)
	public void bind(View view)
	{
		if (subject.getBind_etx().equalsIgnoreCase("1")) {
			// Sends the entered name and password as typed. The outcome arrives in connnectFinish
			// with cmd 21 or in connectFail.
			AppRequest.StartBindEtxRequest(this, null, this, subject.getId(),
					etxNameView.getText().toString(), etxPasswordView.getText()
							.toString());
		} else if (subject.getBind_etx().equalsIgnoreCase("2")) {
			CommonDialog.messageDialogOKCancel(this, R.string.unbind_alert_1,
					R.string.alert_title, R.string.ok_label,
					R.string.cancel_label, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Only the OK button starts the unbind request, and its reply comes
							// back through connnectFinish with cmd 22.
							AppRequest.StartUnBindEtxRequest(BindEtxActivity.this, null, BindEtxActivity.this, subject.getId());
						}
					}, new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
		}
	}

	private class MyTextWatcher implements TextWatcher
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Reads both fields rather than the edited Editable, so the colour reflects the
			// combined state. For example, name "abc" with an empty password stays grey, and the
			// text turns dark only when both fields are non-empty.
			if (TextUtils.isEmpty(etxPasswordView.getText().toString())
					|| TextUtils.isEmpty(etxNameView.getText().toString())) {
				bindButton.setTextColor(getResources().getColor(
						R.color.project_cccccc));
			} else {
				bindButton.setTextColor(getResources().getColor(
						R.color.project_6b6b6b));
			}
		}
	}

	@Override
	public void connectFail(int cmd, HttpException e, String msg)
	{
		super.connectFail(cmd, e, msg);
		// Shows the failure message and leaves the screen open, so the user can try again.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg)
	{
		super.connnectFinish(cmd, code, o, msg);
		// 21: bind request, 22: unbind request
		if (cmd == 21) {
			// A bind reply without a result object sets no result and keeps the activity open.
			if (o != null) {
				BindResult result = (BindResult) o;
				Intent data = new Intent();
				// The BindResult goes back to the caller under the "result" key, together with
				// RESULT_OK.
				data.putExtra("result", result);
				setResult(RESULT_OK, data);
				Toast.makeText(this, R.string.bind_success, Toast.LENGTH_SHORT)
						.show();
				StatisticsUtils.onEvent(getApplicationContext(), "BindingTicket");
				finish();
			}
		} else if (cmd == 22) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			// An unbind reply returns RESULT_OK without data, after showing the server message as
			// given.
			setResult(RESULT_OK);
			finish();
		}
	}

}
