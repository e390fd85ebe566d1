/*
 * Click listener that the binder attaches to the back button. DebouncingOnClickListener calls
 * doClick, which forwards to WebViewActivity.onClick.
 */
package com.elberio.app.index.activitys;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WebViewActivity$$ViewBinder$1 extends DebouncingOnClickListener {

    final WebViewActivity$$ViewBinder binder;
    final WebViewActivity activity;

    WebViewActivity$$ViewBinder$1(WebViewActivity$$ViewBinder binder, WebViewActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // onClick takes no view, so the clicked view goes no further.
        activity.onClick();
    }
}
