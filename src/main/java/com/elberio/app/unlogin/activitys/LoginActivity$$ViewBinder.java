/*
 * Binds the login layout's views into LoginActivity fields by id and casts each one to its field
 * type. The login button, the forgot-password text and the registration text each get their own
 * debounced listener. Each of those three views is also kept on the unbinder so its listener can
 * be cleared on unbind. Every lookup uses findRequiredView, so a layout missing any of these ids
 * fails at bind time rather than later.
 */
package com.elberio.app.unlogin.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    LoginViewUnbinder<T> unbinder = createUnbinder(target);
    target.etMobile = finder.castView(finder.findRequiredView(source, 2131427442, "field 'etMobile'"), 2131427442, "field 'etMobile'");
    target.etPassword = finder.castView(finder.findRequiredView(source, 2131427462, "field 'etPassword'"), 2131427462, "field 'etPassword'");
    // One local variable is reused for the three clickable views. Each view's listener is set
    // before the variable is overwritten by the next lookup.
    View view;
    view = finder.findRequiredView(source, 2131427463, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, 2131427463, "field 'btnLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new LoginActivity$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, 2131427464, "field 'tvForgotPassword' and method 'onClick'");
    target.tvForgotPassword = finder.castView(view, 2131427464, "field 'tvForgotPassword'");
    unbinder.tvForgotPasswordView = view;
    view.setOnClickListener(new LoginActivity$$ViewBinder$2(this, target));
    view = finder.findRequiredView(source, 2131427465, "field 'tvUserReg' and method 'onClick'");
    target.tvUserReg = finder.castView(view, 2131427465, "field 'tvUserReg'");
    unbinder.tvUserRegView = view;
    view.setOnClickListener(new LoginActivity$$ViewBinder$3(this, target));
    target.topBar = finder.castView(finder.findRequiredView(source, 2131427423, "field 'topBar'"), 2131427423, "field 'topBar'");
    target.bg = finder.findRequiredView(source, 2131427441, "field 'bg'");
    target.llLoginBody = finder.castView(finder.findRequiredView(source, 2131427461, "field 'llLoginBody'"), 2131427461, "field 'llLoginBody'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply its own unbinder type while reusing these
   * binding steps.
   */
  protected LoginViewUnbinder<T> createUnbinder(T target) {
    return new LoginViewUnbinder<T>(target);
  }
}
