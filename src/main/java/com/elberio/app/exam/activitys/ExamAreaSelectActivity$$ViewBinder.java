/*
 * Wires the area-selection screen's views into its fields and sends two buttons to its single
 * click handler. bind finds each id with findRequiredView, casts it into the matching field of the
 * target, then gives both buttons debouncing listeners that forward to target.onClick. Both button
 * views are kept on the unbinder made by createUnbinder, and bind returns that unbinder.
 */
package com.elberio.app.exam.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;

public class ExamAreaSelectActivity$$ViewBinder<T extends com.elberio.app.exam.activitys.ExamAreaSelectActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ExamAreaSelectActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_local_area, "field 'tvLocalArea'");
    target.tvLocalArea = finder.castView(view, R.id.tv_local_area, "field 'tvLocalArea'");
    view = finder.findRequiredView(source, R.id.lv_area_list, "field 'lvAreaList'");
    target.lvAreaList = finder.castView(view, R.id.lv_area_list, "field 'lvAreaList'");
    view = finder.findRequiredView(source, R.id.tv_now_area, "field 'tvNowArea'");
    target.tvNowArea = finder.castView(view, R.id.tv_now_area, "field 'tvNowArea'");
    // The label passed to findRequiredView names the member that needs the view, so here it names
    // the click method rather than a field.
    view = finder.findRequiredView(source, R.id.button_back, "method 'onClick'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_location, "method 'onClick'");
    // Both buttons share the same listener shape, and the activity's onClick tells them apart by
    // view id.
    unbinder.locationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This method is protected, so a subclass of this binder can return its own unbinder type for
   * bind to fill.
   */
  protected ExamAreaSelectActivityUnbinder<T> createUnbinder(T target) {
    return new ExamAreaSelectActivityUnbinder<T>(target);
  }
}
