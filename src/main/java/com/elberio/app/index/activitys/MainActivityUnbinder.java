package com.elberio.app.index.activitys;

import butterknife.Unbinder;

/** What MainActivity$$ViewBinder bound; unbind() lets go of the target. */
class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  T target;

  MainActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    target = null;
  }
}
