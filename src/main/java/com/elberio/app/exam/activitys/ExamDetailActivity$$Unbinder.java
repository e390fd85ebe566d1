package com.elberio.app.exam.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What ExamDetailActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class ExamDetailActivity$$Unbinder<T extends ExamDetailActivity> implements Unbinder {
  T target;
  View backView;
  View choiceTestAreaView;
  View quitExamView;

  ExamDetailActivity$$Unbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    backView.setOnClickListener(null);
    choiceTestAreaView.setOnClickListener(null);
    quitExamView.setOnClickListener(null);
    target = null;
  }
}
