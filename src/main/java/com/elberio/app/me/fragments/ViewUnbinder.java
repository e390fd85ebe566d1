package com.elberio.app.me.fragments;

import android.view.View;

import butterknife.Unbinder;

/** What MeFragment$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class ViewUnbinder<T extends MeFragment> implements Unbinder {
  T target;
  View settingView;
  View feedbackView;
  View checkVersionView;
  View aboutView;

  ViewUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    settingView.setOnClickListener(null);
    feedbackView.setOnClickListener(null);
    checkVersionView.setOnClickListener(null);
    aboutView.setOnClickListener(null);
    target = null;
  }
}
