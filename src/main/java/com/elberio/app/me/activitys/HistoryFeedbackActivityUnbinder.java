package com.elberio.app.me.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What HistoryFeedbackActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class HistoryFeedbackActivityUnbinder<T extends HistoryFeedbackActivity> implements Unbinder {
  T target;
  View view2131427424;

  HistoryFeedbackActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    view2131427424.setOnClickListener(null);
    target = null;
  }
}
