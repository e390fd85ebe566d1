/*
 * Looks up ExamInformationFragment's WebView and refresh layout in its inflated layout, stores
 * them in the fragment's fields and returns the unbinder for that fragment.
 */
package com.elberio.app.exam.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class ExamInformationFragment$$ViewBinder<T extends ExamInformationFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ExamInformationFragmentUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup fails with the given field description if the id is missing, and castView fails
    // if the view has a different type.
    target.mWebView = finder.<WebView>castView(finder.<View>findRequiredView(source, R.id.mWebView, "field 'mWebView'"), R.id.mWebView, "field 'mWebView'");
    target.swipyrefreshlayout = finder.<SwipyRefreshLayout>castView(finder.<View>findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'"), R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own unbinder.
   */
  protected ExamInformationFragmentUnbinder<T> createUnbinder(T target) {
    return new ExamInformationFragmentUnbinder<T>(target);
  }
}
