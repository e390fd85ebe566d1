/*
 * Fills the group-row fields of a GroupViewHolder target, looking up each required view in source
 * by resource id. Four lookups are cast to the field's declared type, while viewLine is assigned
 * the plain View because that field is a View. The unbinder from createUnbinder is made before the
 * lookups and returned at the end.
 */
package com.elberio.app.exam.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ExamDateAdapter$GroupViewHolder$$ViewBinder<T extends ExamDateAdapter$GroupViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    GroupViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, 2131427523, "field 'ivExamIcon'");
    target.ivExamIcon = finder.castView(view, 2131427523, "field 'ivExamIcon'");
    view = finder.findRequiredView(source, 2131427529, "field 'tvExamDateName'");
    target.tvExamDateName = finder.castView(view, 2131427529, "field 'tvExamDateName'");
    view = finder.findRequiredView(source, 2131427531, "field 'tvExamTime'");
    target.tvExamTime = finder.castView(view, 2131427531, "field 'tvExamTime'");
    view = finder.findRequiredView(source, 2131427530, "field 'tvGroupExpandStatus'");
    target.tvGroupExpandStatus = finder.castView(view, 2131427530, "field 'tvGroupExpandStatus'");
    view = finder.findRequiredView(source, 2131427532, "field 'viewLine'");
    target.viewLine = view;
    return unbinder;
  }

  protected GroupViewHolderUnbinder<T> createUnbinder(T target) {
    return new GroupViewHolderUnbinder<T>(target);
  }
}
