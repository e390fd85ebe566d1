/*
 * Binds ExamDetailActivity's views and click handlers from a view source. bind looks up four
 * required views by id and casts them into the activity's fields. It then finds three clickable
 * views, keeps them on the returned unbinder and sends their clicks to the activity's onClick.
 * createUnbinder can be overridden so a subclass binder returns its own unbinder.
 */
package com.elberio.app.exam.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;

public class ExamDetailActivity$$ViewBinder<T extends ExamDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    ExamDetailActivity$$Unbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // and castView converts the view to the field's declared type.
    target.tvExamName = finder.castView(finder.findRequiredView(source, R.id.tvExamName, "field 'tvExamName'"), R.id.tvExamName, "field 'tvExamName'");
    target.topBar = finder.castView(finder.findRequiredView(source, R.id.top_bar, "field 'topBar'"), R.id.top_bar, "field 'topBar'");
    target.tlExamTab = finder.castView(finder.findRequiredView(source, R.id.tlExamTab, "field 'tlExamTab'"), R.id.tlExamTab, "field 'tlExamTab'");
    target.vpBody = finder.castView(finder.findRequiredView(source, R.id.vpBody, "field 'vpBody'"), R.id.vpBody, "field 'vpBody'");
    unbinder.backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // quick double tap runs onClick only once.
    unbinder.backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    unbinder.choiceTestAreaView = finder.findRequiredView(source, R.id.tvChoiceTestArea, "method 'onClick'");
    unbinder.choiceTestAreaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    unbinder.quitExamView = finder.findRequiredView(source, R.id.tvQuitExam, "method 'onClick'");
    unbinder.quitExamView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply a different unbinder for the same target.
   */
  protected ExamDetailActivity$$Unbinder<T> createUnbinder(T target) {
    return new ExamDetailActivity$$Unbinder<T>(target);
  }
}
