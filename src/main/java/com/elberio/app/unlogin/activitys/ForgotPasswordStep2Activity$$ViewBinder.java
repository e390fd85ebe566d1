/*
 * Wires the password-reset layout into its activity. Each view is looked up by id, cast to its
 * field type and stored on the target. The back and confirm views get listeners that call back
 * into onClick. They are also kept on the unbinder so those listeners can be detached when
 * unbinding. Every lookup uses findRequiredView, which fails when a view is absent, so the layout
 * must contain each id used here or binding stops immediately.
 */
package com.elberio.app.unlogin.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ForgotPasswordStep2Activity$$ViewBinder<T extends ForgotPasswordStep2Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ForgotPasswordStep2ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131427424, "field 'btnTitleBack' and method 'onClick'");
    target.btnTitleBack = finder.castView(view, 2131427424, "field 'btnTitleBack'");
    unbinder.btnTitleBackView = view;
    view.setOnClickListener(new ForgotPasswordStep2Activity$$ViewBinder$1(this, target));
    target.etMobile = finder.castView(finder.findRequiredView(source, 2131427442, "field 'etMobile'"), 2131427442, "field 'etMobile'");
    target.etName = finder.castView(finder.findRequiredView(source, 2131427446, "field 'etName'"), 2131427446, "field 'etName'");
    target.etNewPassword = finder.castView(finder.findRequiredView(source, 2131427447, "field 'etNewPassword'"), 2131427447, "field 'etNewPassword'");
    view = finder.findRequiredView(source, 2131427448, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, 2131427448, "field 'btnConfirm'");
    unbinder.btnConfirmView = view;
    view.setOnClickListener(new ForgotPasswordStep2Activity$$ViewBinder$2(this, target));
    target.topBar = finder.castView(finder.findRequiredView(source, 2131427423, "field 'topBar'"), 2131427423, "field 'topBar'");
    target.bg = finder.findRequiredView(source, 2131427441, "field 'bg'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply its own unbinder type while reusing the same
   * binding steps.
   */
  protected ForgotPasswordStep2ViewUnbinder<T> createUnbinder(T target) {
    return new ForgotPasswordStep2ViewUnbinder<T>(target);
  }
}
