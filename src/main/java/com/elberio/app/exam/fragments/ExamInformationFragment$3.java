/*
 * Mirrors the WebView's load progress on the fragment's refresh spinner, showing it for any
 * progress below 100 and hiding it at 100. The null check skips updates while the layout field is
 * unset.
 */
package com.elberio.app.exam.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ExamInformationFragment$3 extends WebChromeClient {

    ExamInformationFragment$3(ExamInformationFragment fragment) {
        this.fragment = fragment;
    }

    final ExamInformationFragment fragment;

    public void onProgressChanged(WebView view, int newProgress) {
        if (this.fragment.swipyrefreshlayout != null) {
            if (newProgress == 100) {
                this.fragment.swipyrefreshlayout.setRefreshing(false);
            } else {
                this.fragment.swipyrefreshlayout.setRefreshing(true);
            }
        }
    }
}
