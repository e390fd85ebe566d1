package com.elberio.app.index.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What WebViewActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class WebViewActivityUnbinder<T extends WebViewActivity> implements Unbinder {
  T target;
  View view;

  WebViewActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    view.setOnClickListener(null);
    target = null;
  }
}
