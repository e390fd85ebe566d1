/*
 * Wires a MeFragment's views and click handling from a view source. bind looks up each required
 * view by id, casts it to the field's type and stores it on the target. The four clickable views
 * are also recorded on the unbinder returned to the caller, and their listeners all forward to
 * target.onClick, which tells them apart by view id. The unbinder is created first so each click
 * view can be recorded on it as soon as it is bound.
 */
package com.elberio.app.me.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MeFragment$$ViewBinder<T extends MeFragment>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    // createUnbinder is protected so a subclass can supply its own unbinder type.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.ivAvatar = ((ImageView)finder.castView(finder.findRequiredView(source, 2131427473, "field 'ivAvatar'"), 2131427473, "field 'ivAvatar'"));
    // One lookup serves both the field and the click listener, so the description names both uses
    // for the error raised if the view is missing.
    View settingView = finder.findRequiredView(source, 2131427508, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = ((Button)finder.castView(settingView, 2131427508, "field 'btnSetting'"));
    unbinder.settingView = settingView;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast double
    // tap reaches onClick once.
    settingView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.tvUname = ((TextView)finder.castView(finder.findRequiredView(source, 2131427509, "field 'tvUname'"), 2131427509, "field 'tvUname'"));
    target.tvMobile = ((TextView)finder.castView(finder.findRequiredView(source, 2131427478, "field 'tvMobile'"), 2131427478, "field 'tvMobile'"));
    View feedbackView = finder.findRequiredView(source, 2131427510, "field 'rlFeedback' and method 'onClick'");
    target.rlFeedback = ((RelativeLayout)finder.castView(feedbackView, 2131427510, "field 'rlFeedback'"));
    unbinder.feedbackView = feedbackView;
    feedbackView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View checkVersionView = finder.findRequiredView(source, 2131427511, "field 'rlCheckVersion' and method 'onClick'");
    target.rlCheckVersion = ((RelativeLayout)finder.castView(checkVersionView, 2131427511, "field 'rlCheckVersion'"));
    unbinder.checkVersionView = checkVersionView;
    checkVersionView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    View aboutView = finder.findRequiredView(source, 2131427513, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = ((RelativeLayout)finder.castView(aboutView, 2131427513, "field 'rlAbout'"));
    unbinder.aboutView = aboutView;
    aboutView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    // Views without a click handler are only cast and assigned, with nothing recorded on the
    // unbinder.
    target.tvAppVersion = ((TextView)finder.castView(finder.findRequiredView(source, 2131427512, "field 'tvAppVersion'"), 2131427512, "field 'tvAppVersion'"));
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target)
  {
    return new ViewUnbinder<>(target);
  }
}
