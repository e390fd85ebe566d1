/*
 * Base fragment that acts as the network callback for its subclasses and ties each request to a
 * wait dialog owned by the hosting activity. A request start shows dialog id 0 unless isListRefesh
 * is set. Finish, failure and no network all clear the flag, and finish and failure also remove
 * the dialog. Subclasses call super first and then update their own views.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.CustomListDialog;
import com.BellaDor.ExamHelper.common.CustomProgressDailog;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.DialogInfo;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.processer.ProcesserCallBack;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;

public abstract class BaseFragment extends Fragment implements ProcesserCallBack, ResideMenu.OnMenuListener{
	/**
	 * Null until onActivityCreated runs; connectFail and show2_2AlertDialog use it, so they rely
	 * on that having happened first.
	 */
	protected BaseActivity activity;
	private CustomProgressDailog progressDialog;
	// 下拉、上拉过程：用户可不见不感知
	protected boolean isListRefesh = false;

	protected Bundle data;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity) getActivity();
	}

	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		cancelWattingDialog();
		isListRefesh=false;
	}

	/**
	 * A failure with a non-empty message and any code other than 2 shows no toast here and is left
	 * to subclasses.
	 */
	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		isListRefesh = false;
		cancelWattingDialog();
		// exception code 2: login is no longer valid
		if (e != null && 2 == e.getExceptionCode()) {

			((ExamHelperApplication) getActivity().getApplication())
					.setLoginUser(null, false);
			CommmonMethod.showLoginErrorDialog(activity);
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(msg)) {
			Toast.makeText(activity, R.string.net_error_1,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void updateSentProgress(long current, long count) {

	}

	@Override
	public void updateRecvProgress(long l, long l2) {

	}
	protected void cancelWattingDialog() {
		// Removes the same dialog id that preparUISendRequest shows.
		getActivity().removeDialog(0);
	}
	@Override
	public void unAvailableNetwork() {
		isListRefesh = false;
	}

	@Override
	public void preparUISendRequest() {
		if (!isListRefesh) {
			getActivity().showDialog(0);
		}
	}
	@Override
	public void setArguments(Bundle data) {
		// Keeps the bundle only in data, without calling super, so subclasses read their arguments
		// from this field.
		this.data = data;
	}

	public void dialogCancelAction(DialogInterface dialog) {

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	public int getFragmentSince() {
		return -1;
	}
	
	public void refreshData(){};
	public abstract void initCommonBarAndResizeMenu(CommonBar commonBar,ResideMenu resideMenu);
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	public MyLinearLayout getParentView() {
		return null;
	}
	/**
	 * Looks up the first stored DialogInfo whose isRead is false. It shows it 200 ms later through
	 * a Handler on the calling thread's looper. The dialog appears only if it is not already
	 * showing, the activity still exists and the shared Value.isShowAertMsg flag is false. Setting
	 * that flag stops later calls from showing another.
	 */
	public void show2_2AlertDialog(final BaseActivity activity) {
		if (activity != null) {
			DialogInfo dialogInfo = null;
			DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(activity
					.getApplicationContext()));
			try {
				dialogInfo = dbUtils.findFirst(Selector
						.from(DialogInfo.class)
						.where("isRead", "=", false));
			} catch (DbException e) {
				// A query error is only printed; dialogInfo stays null and no dialog is shown.
				e.printStackTrace();
			}
			if (dialogInfo != null) {
				final CustomListDialog customListDialog = new CustomListDialog(
					activity, dialogInfo);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (
							!customListDialog.isShowing() && activity.isActivityExist()
									&& !Value.isShowAertMsg) {
							customListDialog.show();
							Value.isShowAertMsg = true;
						}
					}
				}, 200);
			}
		}
	}
}
