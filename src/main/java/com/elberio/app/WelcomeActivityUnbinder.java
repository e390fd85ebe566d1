package com.elberio.app;

import android.view.View;

import butterknife.Unbinder;

/** What WelcomeActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class WelcomeActivityUnbinder<T extends WelcomeActivity> implements Unbinder {
  T target;
  View btnLoginView;

  WelcomeActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    btnLoginView.setOnClickListener(null);
    target = null;
  }
}
