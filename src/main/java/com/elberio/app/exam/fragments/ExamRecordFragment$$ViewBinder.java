/*
 * Finds each widget of the exam record screen by resource id in the given source and assigns it to
 * the matching field of the target fragment, so the fragment can use those fields once binding
 * returns. bind fills all eleven fields the same way, each through findRequiredView followed by
 * castView. It then returns the unbinder that createUnbinder built around the same target.
 */
package com.elberio.app.exam.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.elberio.app.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class ExamRecordFragment$$ViewBinder<T extends ExamRecordFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is built around the target before any lookup runs, and subclasses can override
    // createUnbinder to supply their own.
    ExamRecordUnbinder<T> viewBinding = createUnbinder(target);
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // and castView fails when the found view is not the requested type, so a layout missing any of
    // these ids stops binding at that line.
    target.etAccount = finder.<EditText>castView(finder.findRequiredView(source, R.id.et_account, "field 'etAccount'"), R.id.et_account, "field 'etAccount'");
    target.etAccountPwd = finder.<EditText>castView(finder.findRequiredView(source, R.id.et_account_pwd, "field 'etAccountPwd'"), R.id.et_account_pwd, "field 'etAccountPwd'");
    target.btnAccountBindView = finder.<Button>castView(finder.findRequiredView(source, R.id.btn_account_bind_view, "field 'btnAccountBindView'"), R.id.btn_account_bind_view, "field 'btnAccountBindView'");
    target.llUnbind = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.ll_unbind, "field 'llUnbind'"), R.id.ll_unbind, "field 'llUnbind'");
    target.llBindViewed = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.ll_bind_viewed, "field 'llBindViewed'"), R.id.ll_bind_viewed, "field 'llBindViewed'");
    target.mWebView = finder.<WebView>castView(finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'"), R.id.mWebView, "field 'mWebView'");
    target.tvNoData = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'"), R.id.tv_no_data, "field 'tvNoData'");
    target.tvAtaAccount = finder.<TextView>castView(finder.findRequiredView(source, R.id.tv_ata_account, "field 'tvAtaAccount'"), R.id.tv_ata_account, "field 'tvAtaAccount'");
    target.btnUnbind = finder.<Button>castView(finder.findRequiredView(source, R.id.btn_unbind, "field 'btnUnbind'"), R.id.btn_unbind, "field 'btnUnbind'");
    target.rlWebView = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.rlWebView, "field 'rlWebView'"), R.id.rlWebView, "field 'rlWebView'");
    target.swipyrefreshlayout = finder.<SwipyRefreshLayout>castView(finder.findRequiredView(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'"), R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'");
    return viewBinding;
  }
  
  /**
   * Protected so a subclass binder can return its own unbinder; here it just constructs one around
   * the target.
   */
  protected ExamRecordUnbinder<T> createUnbinder(T target) {
    return new ExamRecordUnbinder<T>(target);
  }
}
