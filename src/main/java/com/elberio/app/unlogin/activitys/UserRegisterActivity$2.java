/*
 * Handles the reply to a verification-code request. Status "1" starts a countdown on the get-code
 * button, any other status shows the server's message, and a failed request shows a fixed error
 * toast. Whatever the outcome, onFinished closes the loading dialog that was opened before the
 * request.
 */
package com.elberio.app.unlogin.activitys;

import android.widget.Toast;

import com.elberio.app.unlogin.response.GetMobileCodeResponse;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

class UserRegisterActivity$2 implements CommonCallback<GetMobileCodeResponse> {
    final UserRegisterActivity activity;

    UserRegisterActivity$2(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(GetMobileCodeResponse response) {
        if ("1".equals(response.getStatus())) {
            // 60000 ms at 1000 ms steps ticks about once a second for a minute. The timer is kept
            // on the activity so onDestroy can cancel it.
            this.activity.timer = new UserRegisterActivity$2$1(this, 60000, 1000);
            this.activity.timer.start();
        } else {
            Toast.makeText(this.activity.getBaseContext(), response.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    public void onError(Throwable e, boolean b) {
        Toast.makeText(this.activity.getBaseContext(), "获取失败", Toast.LENGTH_LONG).show();
    }

    public void onCancelled(CancelledException e) {
    }

    public void onFinished() {
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
        }
    }
}
