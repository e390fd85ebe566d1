package com.elberio.app.exam.fragments;

import android.view.View;

import butterknife.Unbinder;

/** What ExamFragment$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class ExamFragmentUnbinder<T extends ExamFragment> implements Unbinder {
  T target;
  View firstClickView;
  View secondClickView;
  View thirdClickView;

  ExamFragmentUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    firstClickView.setOnClickListener(null);
    secondClickView.setOnClickListener(null);
    thirdClickView.setOnClickListener(null);
    target = null;
  }
}
