/*
 * Binds the four child-row fields of a ChildViewHolder target. For each field it looks up a
 * required view in source by resource id, casts it to the field's type and assigns it. The
 * unbinder from the overridable createUnbinder is made before any lookup and returned once every
 * field is set.
 */
package com.elberio.app.exam.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ExamDateAdapter$ChildViewHolder$$ViewBinder<T extends ExamDateAdapter$ChildViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ChildViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView is given the field description, so a missing view fails with that field
    // named.
    view = finder.findRequiredView(source, 2131427526, "field 'tvStepName'");
    target.tvStepName = finder.castView(view, 2131427526, "field 'tvStepName'");
    view = finder.findRequiredView(source, 2131427527, "field 'tvStepStatus'");
    target.tvStepStatus = finder.castView(view, 2131427527, "field 'tvStepStatus'");
    view = finder.findRequiredView(source, 2131427528, "field 'tvStepBody'");
    target.tvStepBody = finder.castView(view, 2131427528, "field 'tvStepBody'");
    view = finder.findRequiredView(source, 2131427525, "field 'll_body'");
    target.ll_body = finder.castView(view, 2131427525, "field 'll_body'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder for the target.
   */
  protected ChildViewHolderUnbinder<T> createUnbinder(T target) {
    return new ChildViewHolderUnbinder<T>(target);
  }
}
