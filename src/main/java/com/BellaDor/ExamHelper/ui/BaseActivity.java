package com.BellaDor.ExamHelper.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.CustomProgressDailog;
import com.BellaDor.ExamHelper.net.processer.ProcesserCallBack;
import com.BellaDor.ExamHelper.ui.main.BaseFragment;
import com.BellaDor.ExamHelper.ui.view.BlurDialog;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;

/**
 * Base of the part's screens: the request callbacks with the waiting dialog (dialog id 0, which
 * the fragments open and close too), the login-expired handling and the login dialog.
 */
public class BaseActivity extends FragmentActivity implements ProcesserCallBack {

	protected ExamHelperApplication application;
	// 下拉、上拉过程：不显示等待对话框
	protected boolean isListRefesh = false;
	private BlurDialog blurDialog;
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ExamHelperApplication) getApplication();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (blurDialog != null && blurDialog.isShowing()) {
			blurDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			return new CustomProgressDailog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void updateRecvProgress(long current, long length) {
	}

	@Override
	public void updateSentProgress(long current, long length) {
	}

	@Override
	public void preparUISendRequest() {
		if (!isListRefesh && isActivityExist()) {
			showDialog(0);
		}
	}

	@Override
	public void connnectFinish(int command, int result, Object reciverData, String msg) {
		cancelWattingDialog();
		isListRefesh = false;
	}

	/**
	 * Code 2 (login expired) logs the user out and opens the login dialog; an empty message shows
	 * the generic network error, a server message is left to the screen.
	 */
	@Override
	public void connectFail(int command, HttpException e, String msg) {
		cancelWattingDialog();
		isListRefesh = false;
		if (e != null && 2 == e.getExceptionCode()) {
			application.setLoginUser(null, false);
			CommmonMethod.showLoginErrorDialog(this);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(msg)) {
			Toast.makeText(this, R.string.net_error_1, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void unAvailableNetwork() {
		cancelWattingDialog();
		isListRefesh = false;
		Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	protected void cancelWattingDialog() {
		removeDialog(0);
	}

	/**
	 * Reloads every fragment the screen holds (after a login or logout).
	 */
	public void refreshAllFragment() {
		if (getSupportFragmentManager().getFragments() == null) {
			return;
		}
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).refreshData();
			}
		}
	}

	public boolean isActivityExist() {
		return !destroyed && !isFinishing();
	}

	public BlurDialog getBlurDialog() {
		return blurDialog;
	}

	public void setBlurDialog(BlurDialog blurDialog) {
		this.blurDialog = blurDialog;
	}
}
