package com.elberio.app.unlogin.activitys;

import animation.ResourceAnimation;
import drawable.ResourceDrawable;
import target.ResourceTarget;

class LoginActivity$1 extends ResourceTarget<ResourceDrawable> {
  final LoginActivity activity;

  LoginActivity$1(LoginActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public void onResourceReady(ResourceDrawable resource, ResourceAnimation<? super ResourceDrawable> glideAnimation) {
    activity.bg.setBackground(resource);
  }
}
