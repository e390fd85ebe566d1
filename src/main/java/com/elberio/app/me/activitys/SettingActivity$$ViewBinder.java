/*
 * Binds a SettingActivity to its layout. bind finds each required view by id and casts it into the
 * matching field of the target. Five of them — btnTitleBack, rlAvatarReset, rlResetUname,
 * rlAccountReset and btnLogout — are also click targets: each view is stored on the unbinder and
 * its debounced clicks go to the target's single onClick. The other seven — image, ivAvatar,
 * ivRightArrow, tvUnmae, tvMobile, tvCreateTime and topBar — are fields only. createUnbinder
 * supplies the unbinder that bind fills and returns.
 */
package com.elberio.app.me.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SettingActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A view that is both a field and a click target is looked up once; the same object goes into
    // the field, onto the unbinder and under the listener.
    view = finder.findRequiredView(source, 2131427424, "field 'btnTitleBack' and method 'onClick'");
    target.btnTitleBack = finder.castView(view, 2131427424, "field 'btnTitleBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Each lookup throws from findRequiredView when the id is missing, so binding stops at the
    // first absent view and every field after it stays unset.
    view = finder.findRequiredView(source, 2131427380, "field 'image'");
    target.image = finder.castView(view, 2131427380, "field 'image'");
    view = finder.findRequiredView(source, 2131427473, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, 2131427473, "field 'ivAvatar'");
    view = finder.findRequiredView(source, 2131427472, "field 'rlAvatarReset' and method 'onClick'");
    target.rlAvatarReset = finder.castView(view, 2131427472, "field 'rlAvatarReset'");
    unbinder.avatarResetView = view;
    // The same target.onClick receives every click; it switches on the clicked view's id to pick
    // the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131427475, "field 'ivRightArrow'");
    target.ivRightArrow = finder.castView(view, 2131427475, "field 'ivRightArrow'");
    view = finder.findRequiredView(source, 2131427476, "field 'tvUnmae'");
    target.tvUnmae = finder.castView(view, 2131427476, "field 'tvUnmae'");
    view = finder.findRequiredView(source, 2131427474, "field 'rlResetUname' and method 'onClick'");
    target.rlResetUname = finder.castView(view, 2131427474, "field 'rlResetUname'");
    unbinder.unameResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131427477, "field 'rlAccountReset' and method 'onClick'");
    target.rlAccountReset = finder.castView(view, 2131427477, "field 'rlAccountReset'");
    unbinder.accountResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, 2131427478, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, 2131427478, "field 'tvMobile'");
    view = finder.findRequiredView(source, 2131427479, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, 2131427479, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, 2131427480, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = finder.castView(view, 2131427480, "field 'btnLogout'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // topBar is bound after all listeners are set; if it were missing, the listeners above would
    // already be attached when binding failed.
    view = finder.findRequiredView(source, 2131427423, "field 'topBar'");
    target.topBar = finder.castView(view, 2131427423, "field 'topBar'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass can return its own unbinder; bind calls it before any lookup.
   */
  protected SettingActivityUnbinder<T> createUnbinder(T target) {
    return new SettingActivityUnbinder<>(target);
  }
}
