package com.elberio.app.exam.fragments;

import butterknife.Unbinder;

/** What ExamInformationFragment$$ViewBinder bound; unbind() lets go of the target. */
class ExamInformationFragmentUnbinder<T extends ExamInformationFragment> implements Unbinder {
  T target;

  ExamInformationFragmentUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    target = null;
  }
}
