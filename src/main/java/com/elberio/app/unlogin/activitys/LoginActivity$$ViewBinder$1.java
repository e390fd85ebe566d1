/*
 * Listener attached to the login button. Each click that passes the debounce filter goes to the
 * activity's shared onClick, which picks the action by view id.
 */
package com.elberio.app.unlogin.activitys;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginActivity$$ViewBinder$1 extends DebouncingOnClickListener {
  final LoginActivity$$ViewBinder binder;

  final LoginActivity activity;

  LoginActivity$$ViewBinder$1(LoginActivity$$ViewBinder binder, LoginActivity activity) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
