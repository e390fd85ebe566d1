/*
 * Binds WelcomeActivity's views for ButterKnife. Each required view is looked up in the source and
 * cast into the target's field, and findRequiredView fails with the given description if the view
 * is absent. The login button is also kept on the unbinder and gets a debounced click listener
 * that forwards to the activity's onClick.
 */
package com.elberio.app;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    WelcomeActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131427485, "field 'textView'");
    target.textView = finder.castView(view, 2131427485, "field 'textView'");
    view = finder.findRequiredView(source, 2131427441, "field 'bg'");
    target.bg = finder.castView(view, 2131427441, "field 'bg'");
    // One lookup serves both the field and the click binding, so the description names both uses.
    view = finder.findRequiredView(source, 2131427463, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, 2131427463, "field 'btnLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected WelcomeActivityUnbinder<T> createUnbinder(T target) {
    return new WelcomeActivityUnbinder<>(target);
  }
}
