/*
 * Wires a ForgotPasswordStep1Activity's views and its three click handlers from a view source.
 * Each required view is found by id and cast to its field's type. The back, get-code and next-step
 * views are also recorded on the returned unbinder and forward clicks to target.onClick, which
 * branches on the view id.
 */
package com.elberio.app.unlogin.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ForgotPasswordStep1Activity$$ViewBinder<T extends ForgotPasswordStep1Activity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View titleBackView = finder.findRequiredView(source, 2131427424, "field 'btnTitleBack' and method 'onClick'");
    target.btnTitleBack = ((Button)finder.castView(titleBackView, 2131427424, "field 'btnTitleBack'"));
    unbinder.titleBackView = titleBackView;
    // Debounced so a fast double tap calls onClick once, which for the code and next-step buttons
    // means one request instead of two.
    titleBackView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.topBar = ((RelativeLayout)finder.castView(finder.findRequiredView(source, 2131427423, "field 'topBar'"), 2131427423, "field 'topBar'"));
    target.etMobile = ((EditText)finder.castView(finder.findRequiredView(source, 2131427442, "field 'etMobile'"), 2131427442, "field 'etMobile'"));
    target.etMobileCode = ((EditText)finder.castView(finder.findRequiredView(source, 2131427443, "field 'etMobileCode'"), 2131427443, "field 'etMobileCode'"));
    View getCodeView = finder.findRequiredView(source, 2131427444, "field 'btnGetCode' and method 'onClick'");
    target.btnGetCode = ((Button)finder.castView(getCodeView, 2131427444, "field 'btnGetCode'"));
    unbinder.getCodeView = getCodeView;
    getCodeView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View nextStepView = finder.findRequiredView(source, 2131427445, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = ((Button)finder.castView(nextStepView, 2131427445, "field 'btnNextStep'"));
    unbinder.nextStepView = nextStepView;
    nextStepView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    // bg is declared as a plain View, so the found view needs no cast.
    target.bg = ((View)finder.findRequiredView(source, 2131427441, "field 'bg'"));
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target)
  {
    // Returns a fresh unbinder tied to the target; subclasses may override this to return their
    // own.
    return new ViewUnbinder<>(target);
  }
}
