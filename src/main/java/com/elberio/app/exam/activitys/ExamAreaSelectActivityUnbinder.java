package com.elberio.app.exam.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What ExamAreaSelectActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class ExamAreaSelectActivityUnbinder<T extends ExamAreaSelectActivity> implements Unbinder {
  T target;
  View backButton;
  View locationButton;

  ExamAreaSelectActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    backButton.setOnClickListener(null);
    locationButton.setOnClickListener(null);
    target = null;
  }
}
