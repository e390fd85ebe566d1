/*
 * Swipe-to-refresh listener for the page. Any pull reloads mWebView whatever the direction, and
 * WebViewActivity$3 turns the spinner off once progress reaches 100.
 */
package com.elberio.app.index.activitys;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class WebViewActivity$1 implements SwipyRefreshLayout.OnRefreshListener {

    final WebViewActivity activity;

    WebViewActivity$1(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        activity.mWebView.reload();
    }
}
