package com.elberio.app.unlogin.activitys;

import animation.ResourceAnimation;
import drawable.ResourceDrawable;
import target.ResourceTarget;

class ForgotPasswordStep2Activity$1 extends ResourceTarget<ResourceDrawable> {
  final ForgotPasswordStep2Activity activity;

  ForgotPasswordStep2Activity$1(ForgotPasswordStep2Activity activity) {
    super();
    this.activity = activity;
  }

  @Override public void onResourceReady(ResourceDrawable resource, ResourceAnimation<? super ResourceDrawable> glideAnimation) {
    activity.bg.setBackground(resource);
  }
}
