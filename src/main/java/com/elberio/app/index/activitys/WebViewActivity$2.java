/*
 * WebViewClient that logs each URL the page tries to open and returns false, so the WebView loads
 * it itself rather than handing it to another app.
 */
package com.elberio.app.index.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import so.laji.android.logger.Logger;

class WebViewActivity$2 extends WebViewClient {

    final WebViewActivity activity;

    WebViewActivity$2(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("想请求" + url);
        return false;
    }
}
