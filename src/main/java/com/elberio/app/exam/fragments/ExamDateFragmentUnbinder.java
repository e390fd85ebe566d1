package com.elberio.app.exam.fragments;

import butterknife.Unbinder;

/** What ExamDateFragment$$ViewBinder bound; unbind() lets go of the target. */
class ExamDateFragmentUnbinder<T extends ExamDateFragment> implements Unbinder {
  T target;

  ExamDateFragmentUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    target = null;
  }
}
