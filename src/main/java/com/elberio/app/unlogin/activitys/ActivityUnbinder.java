package com.elberio.app.unlogin.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What UserRegisterActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class ActivityUnbinder<T extends UserRegisterActivity> implements Unbinder {
  T target;
  View getCodeView;
  View registerView;
  View backView;

  ActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    getCodeView.setOnClickListener(null);
    registerView.setOnClickListener(null);
    backView.setOnClickListener(null);
    target = null;
  }
}
