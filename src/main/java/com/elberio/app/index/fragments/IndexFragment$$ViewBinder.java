/*
 * Looks up the fragment's web view, top bar and progress bar in the given source and assigns each
 * to the matching field of the target, then returns an unbinder made for that target.
 */
package com.elberio.app.index.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
      IndexFragmentUnbinder<T> unbinder = createUnbinder(target);
      View view;
      // Each view is found and then cast using the same numeric id and field description, so a
      // missing or wrongly typed view fails with a message naming the field.
      view = finder.findRequiredView(source, 2131427484, "field 'mWebView'");
      target.mWebView = finder.castView(view, 2131427484, "field 'mWebView'");
      view = finder.findRequiredView(source, 2131427423, "field 'topBar'");
      target.topBar = finder.castView(view, 2131427423, "field 'topBar'");
      view = finder.findRequiredView(source, 2131427507, "field 'pbLoading'");
      target.pbLoading = finder.castView(view, 2131427507, "field 'pbLoading'");
      return unbinder;
    }

    protected IndexFragmentUnbinder<T> createUnbinder(T target) {
      return new IndexFragmentUnbinder<>(target);
    }
  }
