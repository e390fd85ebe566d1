package com.elberio.app.me.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What NickNameResetActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class NickNameResetActivityUnbinder<T extends NickNameResetActivity> implements Unbinder {
  T target;
  View view2131427424;
  View view2131427468;

  NickNameResetActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    view2131427424.setOnClickListener(null);
    view2131427468.setOnClickListener(null);
    target = null;
  }
}
