package com.elberio.app.unlogin.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What ForgotPasswordStep1Activity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class ViewUnbinder<T extends ForgotPasswordStep1Activity> implements Unbinder {
  T target;
  View titleBackView;
  View getCodeView;
  View nextStepView;

  ViewUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    titleBackView.setOnClickListener(null);
    getCodeView.setOnClickListener(null);
    nextStepView.setOnClickListener(null);
    target = null;
  }
}
