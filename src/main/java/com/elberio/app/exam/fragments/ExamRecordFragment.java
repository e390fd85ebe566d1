/*
 * Shows one exam's score page for a user and switches between a no-data message, an account bind
 * form, and a WebView with the bound account, depending on the server's score response.
 * onCreateView binds the views and reads the user and exam from the arguments. It then wires the
 * WebView progress to the refresh spinner and the bind and unbind buttons, and finally calls
 * loadScore. Bind and unbind each post a request through xUtils and, on status "1", call loadScore
 * again so the layout follows the new state. Unbind sends bindId, which only a load that found a
 * bound account sets. Each request shows a progress dialog that its onFinished dismisses.
 */
package com.elberio.app.exam.fragments;

import web.WebViewHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.DialogUtils;

import com.elberio.app.R;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.exam.request.BindAtaAccountRequest;
import com.elberio.app.exam.request.ScoreRequest;
import com.elberio.app.exam.request.UnbindAtaAccountRequest;
import com.elberio.app.exam.response.ScoreResponse;
import com.elberio.app.me.entity.User;
import com.elberio.core.response.BaseResponse;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 试鉴成绩查询
 */
public class ExamRecordFragment extends Fragment {

    /**
     * The page shows scores only when loadScore finds them accessible. Its WebView is destroyed in
     * onDestroy(), so it must not be used after that.
     */
    @BindView(R.id.mWebView)
    WebView mWebView;

    /**
     * Container of the WebView; made visible whenever loadScore loads a score URL.
     */
    @BindView(R.id.rlWebView)
    RelativeLayout rlWebView;

    /**
     * Spinner driven by page load progress through the WebChromeClient; a pull gesture only stops
     * it.
     */
    @BindView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;

    /**
     * Read from the fragment arguments in onCreateView; its user id goes into every request.
     */
    User user;

    /**
     * Also from the arguments; bind sends its code and loadScore sends its id.
     */
    Exam exam;

    @BindView(R.id.et_account)
    EditText etAccount;

    @BindView(R.id.et_account_pwd)
    EditText etAccountPwd;

    @BindView(R.id.btn_account_bind_view)
    Button btnAccountBindView;

    /**
     * Form shown when scores are accessible but the response carries no account.
     */
    @BindView(R.id.ll_unbind)
    LinearLayout llUnbind;

    /**
     * Shown together with the WebView when the response carries a bound account.
     */
    @BindView(R.id.ll_bind_viewed)
    RelativeLayout llBindViewed;

    /**
     * Shown at start and whenever a load returns null, a non-"1" status or an error.
     */
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @BindView(R.id.tv_ata_account)
    TextView tvAtaAccount;

    @BindView(R.id.btn_unbind)
    Button btnUnbind;

    /**
     * Null until loadScore sees a bound account, and only that branch assigns it, so a later load
     * without an account leaves the previous value in place.
     */
    String bindId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_record, null);
        // Binding has to happen before any of the view fields below are touched.
        ButterKnife.bind(this, rootView);

        // The arguments must carry parcelables under "user" and "exam", since every request
        // dereferences both.
        Bundle bundle = getArguments();
        user = bundle.getParcelable("user");
        exam = bundle.getParcelable("exam");

        // Start in the no-data state until loadScore's response picks a layout.
        tvNoData.setVisibility(View.VISIBLE);
        llUnbind.setVisibility(View.GONE);
        llBindViewed.setVisibility(View.GONE);
        rlWebView.setVisibility(View.GONE);

        WebViewHelper.configure(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Guards against progress callbacks that arrive while the field is null.
                if (null == swipyrefreshlayout) return;

                // For example, progress 40 keeps the spinner running and 100 stops it.
                if (newProgress == 100) {
                    swipyrefreshlayout.setRefreshing(false);
                } else {
                    swipyrefreshlayout.setRefreshing(true);
                }
            }
        });

        swipyrefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull does not reload anything; it only cancels the spinner.
                swipyrefreshlayout.setRefreshing(false);
            }
        });

        btnAccountBindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Values are trimmed only when copied into the
                // request, so a whitespace-only entry passes this check.
                if (TextUtils.isEmpty(etAccount.getText())) {
                    Toast.makeText(getActivity(), R.string.tips_ata_account, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(etAccountPwd.getText())) {
                    Toast.makeText(getActivity(), R.string.tips_ata_pwd, Toast.LENGTH_SHORT).show();
                    return;
                }

                final Dialog dialog = DialogUtils.createDialog(getActivity(), "");
                dialog.show();

                BindAtaAccountRequest request = new BindAtaAccountRequest();
                request.setUser_id(user.getUser_id());
                request.setTest_code(exam.getCode());
                request.setAta_account(etAccount.getText().toString().trim());
                request.setAta_password(etAccountPwd.getText().toString().trim());

                x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Skip once the fragment is detached, because the toasts need the
                        // activity.
                        if (getActivity() == null) return;
                        if (response == null) {
                            Toast.makeText(getActivity(), R.string.exception_network_badness, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!"1".equals(response.getStatus())) {
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(getActivity(), R.string.tips_ata_bind_account_success, Toast.LENGTH_SHORT).show();
                        }

                        // Reload so the layout and bindId reflect the new binding.
                        loadScore();

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), R.string.exception_network_badness, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // xUtils calls onFinished after success, error or cancel, so the dialog
                        // closes in every outcome.
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.tips);
                builder.setMessage(R.string.tips_ata_unbind_confirm)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            // Runs only after the user confirms in the dialog built below.
                            public void onClick(DialogInterface dialog, int id) {
                                final Dialog dialog1 = DialogUtils.createDialog(getActivity(), "");
                                dialog1.show();

                                UnbindAtaAccountRequest request = new UnbindAtaAccountRequest();
                                // bindId comes from the last load that found a bound account.
                                request.setBind_id(bindId);
                                request.setUser_id(user.getUser_id());

                                x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        if (getActivity() == null) return;
                                        if (response == null) {
                                            Toast.makeText(getActivity(), R.string.tips_ata_unbind_account_failed, Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if (!"1".equals(response.getStatus())) {
                                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                                            return;
                                        } else {
                                            Toast.makeText(getActivity(), R.string.tips_ata_unbind_account_success, Toast.LENGTH_SHORT).show();
                                        }

                                        // Reload so the page drops back to whatever layout the
                                        // server now reports.
                                        loadScore();

                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        if (getActivity() == null) return;
                                        Toast.makeText(getActivity(), R.string.tips_ata_unbind_account_failed, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {
                                    }

                                    @Override
                                    public void onFinished() {
                                        if (null != dialog1 && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.act_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                // The confirmation closes only through its two buttons, not with the back key or a
                // touch outside it.
                builder.setCancelable(false);
                Dialog d = builder.create();
                d.setCanceledOnTouchOutside(false);
                d.show();
            }
        });

        // The first load decides which of the four layouts replaces the initial no-data state.
        loadScore();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a fragment whose view was never created, since binding only
        // happens in onCreateView.
        if (null != mWebView)
            mWebView.destroy();
    }

    /**
     * Posts the user id and exam id, then maps the response to one of four layouts: no data (null,
     * non-"1" status or error), bind form (accessible with no account), bound account plus WebView
     * (accessible with an account), or WebView alone (not accessible).
     */
    public void loadScore() {
        final Dialog dialog = DialogUtils.createDialog(getActivity(), "");
        dialog.show();

        ScoreRequest request = new ScoreRequest();
        request.setUser_id(user.getUser_id());
        request.setTest_id(exam.getId());

        x.http().post(request, new Callback.CommonCallback<ScoreResponse>() {
            @Override
            public void onSuccess(ScoreResponse response) {
                if (getActivity() == null) return;
                if (response == null) {
                    tvNoData.setVisibility(View.VISIBLE);
                    llUnbind.setVisibility(View.GONE);
                    llBindViewed.setVisibility(View.GONE);
                    rlWebView.setVisibility(View.GONE);
                    return;
                } else if (!"1".equals(response.getStatus())) {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    tvNoData.setVisibility(View.VISIBLE);
                    llUnbind.setVisibility(View.GONE);
                    llBindViewed.setVisibility(View.GONE);
                    rlWebView.setVisibility(View.GONE);
                    return;
                }

                // Only a "1" status reaches this point, so the branches below decide the final
                // layout.
                if ("1".equals(response.getIs_score_accessible())) {
                    // An empty account means none is bound, so the bind form is shown instead of
                    // the scores.
                    if (TextUtils.isEmpty(response.getAta_account())) {
                        tvNoData.setVisibility(View.GONE);
                        llUnbind.setVisibility(View.VISIBLE);
                        llBindViewed.setVisibility(View.GONE);
                        rlWebView.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                        llUnbind.setVisibility(View.GONE);
                        llBindViewed.setVisibility(View.VISIBLE);
                        rlWebView.setVisibility(View.VISIBLE);
                        tvAtaAccount.setText("已绑账号: " + response.getAta_account());
                        // The button tag and bindId both receive the bind id, and the unbind
                        // request reads bindId.
                        btnUnbind.setTag(response.getBind_id());
                        mWebView.loadUrl(response.getUrl());

                        bindId = response.getBind_id();
                    }
                } else {
                    // When is_score_accessible is anything but "1", the URL is still loaded, but
                    // without the account controls.
                    tvNoData.setVisibility(View.GONE);
                    llUnbind.setVisibility(View.GONE);
                    llBindViewed.setVisibility(View.GONE);
                    rlWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(response.getUrl());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request falls back to the no-data layout without a toast.
                tvNoData.setVisibility(View.VISIBLE);
                llUnbind.setVisibility(View.GONE);
                llBindViewed.setVisibility(View.GONE);
                rlWebView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismisses the dialog shown at the top of loadScore, whatever the outcome.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
