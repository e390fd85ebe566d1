/*
 * Pull-to-refresh handler for the information page. It reloads the WebView, and the page's
 * progress callback turns the spinner off again once loading reaches 100.
 */
package com.elberio.app.exam.fragments;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class ExamInformationFragment$1 implements SwipyRefreshLayout.OnRefreshListener {

    ExamInformationFragment$1(ExamInformationFragment fragment) {
        this.fragment = fragment;
    }

    final ExamInformationFragment fragment;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        this.fragment.mWebView.reload();
    }
}
