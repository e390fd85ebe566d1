package com.elberio.app.me.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What PasswordResetActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class PasswordResetActivityUnbinder<T extends PasswordResetActivity> implements Unbinder {
  T target;
  View backView;
  View changeView;

  PasswordResetActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    backView.setOnClickListener(null);
    changeView.setOnClickListener(null);
    target = null;
  }
}
