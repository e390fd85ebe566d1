/*
 * Forwards a click on the register button to the activity's onClick. The ButterKnife debouncing
 * base class drops rapid repeat taps before doClick runs.
 */
package com.elberio.app.unlogin.activitys;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserRegisterActivity$$ViewBinder$2 extends DebouncingOnClickListener {
    final UserRegisterActivity$$ViewBinder binder;
    final UserRegisterActivity target;

    UserRegisterActivity$$ViewBinder$2(UserRegisterActivity$$ViewBinder binder, UserRegisterActivity userRegisterActivity) {
        this.binder = binder;
        this.target = userRegisterActivity;
    }

    public void doClick(View view) {
        this.target.onClick(view);
    }
}
