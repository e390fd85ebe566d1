/*
 * Binds WebViewActivity's five view fields and its back button click. bind finds each required
 * view by id, casts it to the field's type and assigns it. For btn_title_back it also keeps the
 * view on the unbinder and attaches a debouncing listener that calls onClick. The unbinder from
 * createUnbinder is returned.
 */
package com.elberio.app.index.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class WebViewActivity$$ViewBinder<T extends com.elberio.app.index.activitys.WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    WebViewActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The back button's view is kept in a local because it is used three times: cast into the
    // field, stored on the unbinder and given the click listener.
    view = finder.findRequiredView(source, R.id.btn_title_back, "field 'btnTitleBack' and method 'onClick'");
    target.btnTitleBack = (Button)finder.castView(view, R.id.btn_title_back, "field 'btnTitleBack'");
    // This is the only view handed to the unbinder here; the other four fields are assigned
    // directly.
    unbinder.view = view;
    view.setOnClickListener(new WebViewActivity$$ViewBinder$1(this, target));
    target.mWebView = (WebView)finder.castView((View)finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'"), R.id.mWebView, "field 'mWebView'");
    target.tvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.topBar = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.topBar, "field 'topBar'"), R.id.topBar, "field 'topBar'");
    target.swipyrefreshlayout = (SwipyRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'"), R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own unbinder.
   */
  protected WebViewActivityUnbinder<T> createUnbinder(T target) {
    return new WebViewActivityUnbinder<T>(target);
  }
}
