/*
 * Callbacks for refresh and load-more requests, each taking no arguments.
 */
package com.ralvarex.view.custom.scrollview;

public interface KJRefreshListener {

    void onRefresh();
    void onLoadMore();
}
