/*
 * Handles the reply to the password-reset post. A non-null reply with a user and status "1"
 * replaces the stored user table with the returned user, sets result 20002 and closes the screen.
 * Any other status shows the server's message. A missing reply, a missing user or a network error
 * shows a fixed failure toast. Whichever path runs, onFinished closes the loading dialog the
 * activity opened before posting.
 */
package com.elberio.app.unlogin.activitys;

import android.widget.Toast;

import com.elberio.app.me.entity.User;
import com.elberio.app.unlogin.response.PasswordRetrieveResponse;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import utils.DbManagerHolder;

class ForgotPasswordStep2Activity$2 implements Callback.CommonCallback<PasswordRetrieveResponse> {
  final ForgotPasswordStep2Activity activity;

  ForgotPasswordStep2Activity$2(ForgotPasswordStep2Activity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(PasswordRetrieveResponse response) {
    if (response != null && response.getUser() != null) {
      if ("1".equals(response.getStatus())) {
        DbManager db = DbManagerHolder.getDbManager();
        try {
          // Replace the locally stored user with the one returned by the server
          db.dropTable(User.class);
          db.save(response.getUser());
          activity.setResult(20002);
          activity.finish();
          activity.overridePendingTransition(2131034124, 2131034125);
        } catch (DbException e) {
          e.printStackTrace();
        }
      } else {
        Toast.makeText(activity, response.getMsg(), Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(activity, "重置密码失败,请稍候再试!", Toast.LENGTH_LONG).show();
    }
  }

  @Override public void onError(Throwable ex, boolean isOnCallback) {
    Toast.makeText(activity, "重置密码失败,请稍候再试!", Toast.LENGTH_LONG).show();
  }

  @Override public void onCancelled(Callback.CancelledException cex) {

  }

  @Override public void onFinished() {
    if (activity.dialog != null && activity.dialog.isShowing()) {
      activity.dialog.dismiss();
    }
  }
}
