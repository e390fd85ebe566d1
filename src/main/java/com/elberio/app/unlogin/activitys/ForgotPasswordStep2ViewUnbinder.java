package com.elberio.app.unlogin.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What ForgotPasswordStep2Activity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class ForgotPasswordStep2ViewUnbinder<T extends ForgotPasswordStep2Activity> implements Unbinder {
  T target;
  View btnTitleBackView;
  View btnConfirmView;

  ForgotPasswordStep2ViewUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    btnTitleBackView.setOnClickListener(null);
    btnConfirmView.setOnClickListener(null);
    target = null;
  }
}
