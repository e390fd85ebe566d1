package com.elberio.app.unlogin.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What LoginActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class LoginViewUnbinder<T extends LoginActivity> implements Unbinder {
  T target;
  View btnLoginView;
  View tvForgotPasswordView;
  View tvUserRegView;

  LoginViewUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    btnLoginView.setOnClickListener(null);
    tvForgotPasswordView.setOnClickListener(null);
    tvUserRegView.setOnClickListener(null);
    target = null;
  }
}
