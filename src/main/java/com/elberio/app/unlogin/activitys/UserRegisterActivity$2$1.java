/*
 * Counts down on the get-code button after a code is sent, then restores the get_code label, which
 * lets onClick send requests again.
 */
package com.elberio.app.unlogin.activitys;

import android.os.CountDownTimer;

import com.elberio.app.R;

class UserRegisterActivity$2$1 extends CountDownTimer {
    final UserRegisterActivity$2 callback;

    UserRegisterActivity$2$1(UserRegisterActivity$2 callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    public void onTick(long millisUntilFinished) {
        // Integer division floors the time, so 59500 ms remaining shows 59.
        this.callback.activity.btnGetCode.setText((millisUntilFinished / 1000) + "秒后再获取");
    }

    public void onFinish() {
        this.callback.activity.btnGetCode.setText(R.string.get_code);
    }
}
