/*
 * Binds a PasswordResetActivity to its layout. bind looks up each required view in the source by
 * id and casts three of them into the target's fields tvOldPassword, tvNewPassword and topBar. Two
 * more views get click listeners that call the target's onClick. Those two views are also recorded
 * on the unbinder that createUnbinder builds, and that unbinder is returned to the caller.
 */
package com.elberio.app.me.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PasswordResetActivity$$ViewBinder<T extends PasswordResetActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    PasswordResetActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // a layout missing this view stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, 2131427470, "field 'tvOldPassword'");
    target.tvOldPassword = finder.castView(view, 2131427470, "field 'tvOldPassword'");
    view = finder.findRequiredView(source, 2131427471, "field 'tvNewPassword'");
    target.tvNewPassword = finder.castView(view, 2131427471, "field 'tvNewPassword'");
    view = finder.findRequiredView(source, 2131427423, "field 'topBar'");
    target.topBar = finder.castView(view, 2131427423, "field 'topBar'");
    view = finder.findRequiredView(source, 2131427424, "method 'onClick'");
    unbinder.backView = view;
    // Both click views forward to the same target.onClick, which tells them apart by view id;
    // ButterKnife's debouncing listener sits between the tap and that call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131427468, "method 'onClick'");
    unbinder.changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own unbinder; bind calls it first, before any view is
   * looked up.
   */
  protected PasswordResetActivityUnbinder<T> createUnbinder(T target) {
    return new PasswordResetActivityUnbinder<>(target);
  }
}
