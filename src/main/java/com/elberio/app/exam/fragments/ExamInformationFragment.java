/*
 * Fragment that shows exam articles in a WebView. onCreateView configures the WebView, reads the
 * exam and user from the arguments, and loads a server page built from their ids. It then wires
 * the refresh, link and progress listeners. Links open in WebViewActivity, pull-to-refresh and
 * reloadPage reload the current page, and the WebView is destroyed together with the view.
 */
package com.elberio.app.exam.fragments;

import web.WebViewHelper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.app.R;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.me.entity.User;
import com.elberio.net.NetConnector;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class ExamInformationFragment extends Fragment {

    @BindView(R.id.mWebView)
    WebView mWebView;

    @BindView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;

    Exam exam;
    User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exam_information, null);
        ButterKnife.bind(this, v);

        WebViewHelper.configure(mWebView);

        // Both arguments are required, because their ids are built into the page URL below.
        exam = getArguments().getParcelable("exam");
        user = getArguments().getParcelable("user");

        // The exam id is sent as test_id and the user id as user_id.
        mWebView.loadUrl(NetConnector.serverUrl("http://www.exam-portal.example/ksdh/article_list?test_id=" + exam.getId() + "&user_id=" + user.getUser_id() + "&app_id=YOUR_APP_ID"));

        swipyrefreshlayout.setOnRefreshListener(new ExamInformationFragment$1(this));

        mWebView.setWebViewClient(new ExamInformationFragment$2(this));

        mWebView.setWebChromeClient(new ExamInformationFragment$3(this));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     *
     * 重新加载页面
     */
    public void reloadPage() {
        // The null check lets this be called safely before onCreateView has bound the WebView.
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
