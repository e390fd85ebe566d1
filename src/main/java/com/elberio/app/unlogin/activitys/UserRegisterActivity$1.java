/*
 * Receives the drawable Glide loads in onCreate and sets it as the background of the activity's bg
 * view. That view must already be bound when the load completes.
 */
package com.elberio.app.unlogin.activitys;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class UserRegisterActivity$1 extends SimpleTarget<GlideDrawable> {
    final UserRegisterActivity activity;

    UserRegisterActivity$1(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
        this.activity.bg.setBackground(resource);
    }
}
