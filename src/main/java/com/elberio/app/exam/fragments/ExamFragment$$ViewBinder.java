/*
 * Binds ExamFragment's list, refresh layout, top bar and empty view from its layout. It also wires
 * emptyLayout, tvWarnMessage and tvApply to the fragment's single onClick, each through its own
 * debounced listener. The three clickable views are stored on the unbinder that is returned, so
 * the unbinder keeps a reference to each one.
 */
package com.elberio.app.exam.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class ExamFragment$$ViewBinder<T extends ExamFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ExamFragmentUnbinder<T> unbinder = createUnbinder(target);
    target.examList = finder.<ListView>castView(finder.<View>findRequiredView(source, R.id.examList, "field 'examList'"), R.id.examList, "field 'examList'");
    target.mSwipyRefreshLayout = finder.<SwipyRefreshLayout>castView(finder.<View>findRequiredView(source, R.id.mSwipyRefreshLayout, "field 'mSwipyRefreshLayout'"), R.id.mSwipyRefreshLayout, "field 'mSwipyRefreshLayout'");
    target.topBar = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.topBar, "field 'topBar'"), R.id.topBar, "field 'topBar'");
    // No cast is needed here because the field is declared as a plain View.
    target.emptyView = finder.<View>findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // The "method 'onClick'" text is the description findRequiredView reports in its error if this
    // id is absent from the layout.
    unbinder.firstClickView = finder.<View>findRequiredView(source, R.id.emptyLayout, "method 'onClick'");
    unbinder.firstClickView.setOnClickListener(new ExamFragment$$ViewBinder$1(this, target));
    unbinder.secondClickView = finder.<View>findRequiredView(source, R.id.tvWarnMessage, "method 'onClick'");
    unbinder.secondClickView.setOnClickListener(new ExamFragment$$ViewBinder$2(this, target));
    unbinder.thirdClickView = finder.<View>findRequiredView(source, R.id.tvApply, "method 'onClick'");
    unbinder.thirdClickView.setOnClickListener(new ExamFragment$$ViewBinder$3(this, target));
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own unbinder.
   */
  protected ExamFragmentUnbinder<T> createUnbinder(T target) {
    return new ExamFragmentUnbinder<T>(target);
  }
}
