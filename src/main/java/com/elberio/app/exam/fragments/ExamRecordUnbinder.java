package com.elberio.app.exam.fragments;

import butterknife.Unbinder;

/** What ExamRecordFragment$$ViewBinder bound; unbind() lets go of the target. */
class ExamRecordUnbinder<T extends ExamRecordFragment> implements Unbinder {
  T target;

  ExamRecordUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    target = null;
  }
}
