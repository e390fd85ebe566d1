/*
 * Binds the nickname input and top bar fields from the source view, then attaches a debounced
 * click listener to each of two views. Both listeners call the activity's onClick with the tapped
 * view, so the activity tells them apart by id. Each clicked view is also kept in its own field on
 * the returned unbinder.
 */
package com.elberio.app.me.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public class NickNameResetActivity$$ViewBinder<T extends NickNameResetActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
      NickNameResetActivityUnbinder<T> unbinder = createUnbinder(target);
      View view;
      view = finder.findRequiredView(source, 2131427469, "field 'tvNewNickname'");
      target.tvNewNickname = finder.castView(view, 2131427469, "field 'tvNewNickname'");
      view = finder.findRequiredView(source, 2131427423, "field 'topBar'");
      target.topBar = finder.castView(view, 2131427423, "field 'topBar'");
      view = finder.findRequiredView(source, 2131427424, "method 'onClick'");
      unbinder.view2131427424 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Same handler as the first button; only the view passed in distinguishes the two.
      view = finder.findRequiredView(source, 2131427468, "method 'onClick'");
      unbinder.view2131427468 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      return unbinder;
    }

    protected NickNameResetActivityUnbinder<T> createUnbinder(T target) {
      return new NickNameResetActivityUnbinder<>(target);
    }
  }
