package com.elberio.app.unlogin.activitys;

import as.ImageDrawable;
import az.d_2;
import ba.j_2;

class UserRegisterActivity$1 extends j_2<ImageDrawable> {
    final UserRegisterActivity activity;

    UserRegisterActivity$1(UserRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Called with the loaded image, which then becomes the background of bg.
     */
    public void a(ImageDrawable resource, d_2<? super ImageDrawable> transition) {
        this.activity.bg.setBackground(resource);
    }
}
