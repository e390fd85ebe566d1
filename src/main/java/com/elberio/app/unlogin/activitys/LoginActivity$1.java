/*
 * Glide target for the login screen's background image. When the drawable is ready, it becomes the
 * background of the activity's bg view.
 */
package com.elberio.app.unlogin.activitys;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.SimpleTarget;

class LoginActivity$1 extends SimpleTarget<GlideDrawable> {
  final LoginActivity activity;

  LoginActivity$1(LoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
    activity.bg.setBackground(resource);
  }
}
