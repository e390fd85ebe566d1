/*
 * Binds AttentionExamActivity's top bar and two list views from the source into the target's
 * fields. findRequiredView rejects a missing view, and castView converts each view to its field's
 * type. The back view has no field: it is kept on the unbinder and given a debounced listener that
 * calls the activity's onClick.
 */
package com.elberio.app.exam.activitys;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AttentionExamActivity$$ViewBinder<T extends AttentionExamActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    AttentionExamActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131427423, "field 'topBar'");
    target.topBar = finder.castView(view, 2131427423, "field 'topBar'");
    view = finder.findRequiredView(source, 2131427429, "field 'lvExamTypeList'");
    target.lvExamTypeList = finder.castView(view, 2131427429, "field 'lvExamTypeList'");
    view = finder.findRequiredView(source, 2131427430, "field 'lvExamList'");
    target.lvExamList = finder.castView(view, 2131427430, "field 'lvExamList'");
    // This view is bound only for its click, so it is looked up but not cast into any target
    // field.
    view = finder.findRequiredView(source, 2131427424, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected AttentionExamActivityUnbinder<T> createUnbinder(T target) {
    return new AttentionExamActivityUnbinder<>(target);
  }
}
