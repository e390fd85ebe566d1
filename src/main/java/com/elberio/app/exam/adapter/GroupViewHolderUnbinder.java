package com.elberio.app.exam.adapter;

import butterknife.Unbinder;

/** What ExamDateAdapter$GroupViewHolder$$ViewBinder bound; unbind() lets go of the target. */
class GroupViewHolderUnbinder<T extends ExamDateAdapter$GroupViewHolder> implements Unbinder {
  T target;

  GroupViewHolderUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    target = null;
  }
}
