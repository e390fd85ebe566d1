/*
 * Chrome client that ties the refresh spinner to page load progress. The spinner shows for any
 * value below 100 and hides at 100.
 */
package com.elberio.app.index.activitys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewActivity$3 extends WebChromeClient {

    final WebViewActivity activity;

    WebViewActivity$3(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // If the layout field is null, progress updates are ignored with no effect.
        if (null != activity.swipyrefreshlayout) {
            if (progress == 100) {
                activity.swipyrefreshlayout.setRefreshing(false);
            } else {
                activity.swipyrefreshlayout.setRefreshing(true);
            }
        }
    }
}
