/*
 * Login task callback. onWaiting shows a loading dialog stored on the activity. onSuccess records
 * the sign-in with the analytics agent using the returned user id, then replaces the login screen
 * with MainActivity. onError toasts the exception message or a fallback string. onFinished
 * dismisses the dialog.
 */
package com.elberio.app.unlogin.activitys;

import android.content.Intent;
import android.widget.Toast;

import utils.DialogUtils;

import tasks.UserLoginTask;

import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.unlogin.response.UserLoginResponse;
import com.umeng.analytics.MobclickAgent;

class LoginActivity$3 extends UserLoginTask {
  final LoginActivity activity;

  LoginActivity$3(LoginActivity activity, String inPhone, String inPassword) {
    super(inPhone, inPassword);
    this.activity = activity;
  }

  @Override protected void onWaiting() {
    activity.dialog = DialogUtils.createLoadingDialog(activity, activity.getString(2131099716));
    activity.dialog.show();
  }

  @Override protected void onSuccess(UserLoginResponse response) {
    MobclickAgent.onProfileSignIn(response.getUser().getUser_id());
    Intent intent = new Intent(activity, MainActivity.class);
    activity.startActivity(intent);
    activity.finish();
    activity.overridePendingTransition(2131034124, 2131034125);
  }

  @Override protected void onError(Throwable ex, boolean isOnCallback) {
    // A null exception or a null message falls back to a string resource, so the toast is never
    // shown with null text.
    if (ex != null && ex.getMessage() != null) {
      Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity, 2131099715, Toast.LENGTH_SHORT).show();
    }
  }

  @Override protected void onFinished() {
    if (activity.dialog != null && activity.dialog.isShowing()) {
      activity.dialog.dismiss();
    }
  }
}
