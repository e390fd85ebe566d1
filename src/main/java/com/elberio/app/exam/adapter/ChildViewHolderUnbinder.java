package com.elberio.app.exam.adapter;

import butterknife.Unbinder;

/** What ExamDateAdapter$ChildViewHolder$$ViewBinder bound; unbind() lets go of the target. */
class ChildViewHolderUnbinder<T extends ExamDateAdapter$ChildViewHolder> implements Unbinder {
  T target;

  ChildViewHolderUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    target = null;
  }
}
