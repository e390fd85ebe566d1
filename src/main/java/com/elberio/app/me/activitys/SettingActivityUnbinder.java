package com.elberio.app.me.activitys;

import android.view.View;

import butterknife.Unbinder;

/** What SettingActivity$$ViewBinder bound: the clicked views, whose listeners unbind() takes off again. */
class SettingActivityUnbinder<T extends SettingActivity> implements Unbinder {
  T target;
  View backView;
  View avatarResetView;
  View unameResetView;
  View accountResetView;
  View logoutView;

  SettingActivityUnbinder(T target) {
    this.target = target;
  }

  @Override public void unbind() {
    backView.setOnClickListener(null);
    avatarResetView.setOnClickListener(null);
    unameResetView.setOnClickListener(null);
    accountResetView.setOnClickListener(null);
    logoutView.setOnClickListener(null);
    target = null;
  }
}
