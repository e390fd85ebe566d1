/*
 * Location event subscriber for the login screen. For each event it logs the city, stops the
 * activity's locator, and starts a LocationTask through the task runner. It reads the activity's
 * locator field, so it relies on onCreate having created it first.
 */
package com.elberio.app.unlogin.activitys;

import rx.functions.Action1;
import location.LocationEvent;
import tasks.LocationTask;

import org.xutils.x;

import so.laji.android.logger.Logger;

class LoginActivity$2 implements Action1 {
  final LoginActivity activity;

  LoginActivity$2(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object o) {
    handleLocation((LocationEvent) o);
  }

  // Stops locating after the first result and starts the follow-up task
  public void handleLocation(LocationEvent location) {
    Logger.log("定位成功 > 城市 :" + location.getCity());
    activity.locator.stop();
    x.task().start(new LocationTask());
  }
}
