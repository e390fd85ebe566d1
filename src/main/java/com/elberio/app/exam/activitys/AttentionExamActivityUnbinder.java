package com.elberio.app.exam.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What AttentionExamActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class AttentionExamActivityUnbinder<T extends AttentionExamActivity> implements Unbinder {
  T target;
  View backView;

  AttentionExamActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    backView.setOnClickListener(null);
    target = null;
  }
}
