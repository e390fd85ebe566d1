/*
 * Click listener for the password-reset screen. Once the debounce filter lets a click through, it
 * forwards the clicked view to the activity's onClick, which switches on the view id.
 */
package com.elberio.app.unlogin.activitys;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForgotPasswordStep2Activity$$ViewBinder$1 extends DebouncingOnClickListener {
  final ForgotPasswordStep2Activity$$ViewBinder binder;

  final ForgotPasswordStep2Activity activity;

  ForgotPasswordStep2Activity$$ViewBinder$1(ForgotPasswordStep2Activity$$ViewBinder binder,
      ForgotPasswordStep2Activity activity) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
