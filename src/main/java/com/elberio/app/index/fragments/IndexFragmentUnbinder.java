package com.elberio.app.index.fragments;

import butterknife.Unbinder;

/** What IndexFragment$$ViewBinder bound; unbind() lets go of the target. */
class IndexFragmentUnbinder<T extends IndexFragment> implements Unbinder {
  T target;

  IndexFragmentUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    target = null;
  }
}
