/*
 * Looks up the two views an ExamDateFragment needs in its inflated layout, casts them and stores
 * them in the fragment's fields, then returns the unbinder created for that target.
 */
package com.elberio.app.exam.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;

import so.laji.android.ui.AnimatedExpandableListView;

public class ExamDateFragment$$ViewBinder<T extends ExamDateFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ExamDateFragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing from the layout, so both views must exist in
    // the layout the fragment inflates.
    target.lvExamDataList = finder.<AnimatedExpandableListView>castView(finder.<View>findRequiredView(source, R.id.lvExamDataList, "field 'lvExamDataList'"), R.id.lvExamDataList, "field 'lvExamDataList'");
    target.tvNowExamArea = finder.<TextView>castView(finder.<View>findRequiredView(source, R.id.tvNowExamArea, "field 'tvNowExamArea'"), R.id.tvNowExamArea, "field 'tvNowExamArea'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own unbinder.
   */
  protected ExamDateFragmentUnbinder<T> createUnbinder(T target) {
    return new ExamDateFragmentUnbinder<T>(target);
  }
}
