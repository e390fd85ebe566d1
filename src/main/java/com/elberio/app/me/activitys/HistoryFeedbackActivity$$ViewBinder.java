/*
 * Fills the activity's list, refresh layout and top bar fields from the source view hierarchy. It
 * then wires the back button so a tap calls the activity's no-argument onClick, and keeps that
 * button view on the returned unbinder.
 */
package com.elberio.app.me.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public class HistoryFeedbackActivity$$ViewBinder<T extends HistoryFeedbackActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
      HistoryFeedbackActivityUnbinder<T> unbinder = createUnbinder(target);
      View view;
      view = finder.findRequiredView(source, 2131427450, "field 'lvFeedbackList'");
      target.lvFeedbackList = finder.castView(view, 2131427450, "field 'lvFeedbackList'");
      view = finder.findRequiredView(source, 2131427449, "field 'swipyrefreshlayout'");
      target.swipyrefreshlayout = finder.castView(view, 2131427449, "field 'swipyrefreshlayout'");
      view = finder.findRequiredView(source, 2131427423, "field 'topBar'");
      target.topBar = finder.castView(view, 2131427423, "field 'topBar'");
      // The back button is required even though no field holds it; its reference goes on the
      // unbinder, and DebouncingOnClickListener drops taps that arrive in quick succession.
      view = finder.findRequiredView(source, 2131427424, "method 'onClick'");
      unbinder.view2131427424 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
      return unbinder;
    }

    /**
     * Protected so a subclass can return its own unbinder type.
     */
    protected HistoryFeedbackActivityUnbinder<T> createUnbinder(T target) {
      return new HistoryFeedbackActivityUnbinder<>(target);
    }
  }
