/*
 * Binds MainActivity's two view fields from the layout. bind makes the unbinder first, then finds
 * each required view by id, casts it to the field's type, stores it on the target and returns the
 * unbinder.
 */
package com.elberio.app.index.activitys;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;
import com.flyco.tablayout.CommonTabLayout;

public class MainActivity$$ViewBinder<T extends com.elberio.app.index.activitys.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MainActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView and castView take a description of the field, which appears in the error
    // they raise if the view is missing or of the wrong type.
    target.flBody = (FrameLayout)finder.castView((View) finder.findRequiredView(source, R.id.fl_body, "field 'flBody'"), R.id.fl_body, "field 'flBody'");
    target.tlBottomBar = (CommonTabLayout)finder.castView((View)finder.findRequiredView(source, R.id.tl_bottom_bar, "field 'tlBottomBar'"), R.id.tl_bottom_bar, "field 'tlBottomBar'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can supply a different unbinder.
   */
  protected MainActivityUnbinder<T> createUnbinder(T target) {
    return new MainActivityUnbinder<T>(target);
  }
}
