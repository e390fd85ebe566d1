/*
 * Shows the home page inside a WebView. onCreateView binds the views, reads the "user" argument
 * and loads a start URL carrying that user's id. After that, it hands every link the page follows
 * to WebViewActivity instead of navigating in place. A chrome client mirrors page progress onto
 * the progress bar and hides it when loading completes. The fragment must be hosted by
 * MainActivity, whose status-bar font colour it sets at the end of onCreateView.
 */
package com.elberio.app.index.fragments;

import web.WebViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.app.R;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.index.activitys.WebViewActivity;
import com.elberio.app.me.entity.User;
import com.elberio.net.NetConnector;

import so.laji.android.logger.Logger;

/**
 * 首页碎片.
 *
 */
public class IndexFragment extends Fragment {

    @BindView(R.id.tv_top_bar)
    TextView topBar;

    @BindView(R.id.mWebview)
    WebView mWebView;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    /**
     * Taken from the "user" parcelable argument and may be null, in which case the home URL gets
     * an empty user_id.
     */
    User currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, null);
        // 控件绑定
        ButterKnife.bind(this, view);
        // Requires an arguments bundle; a missing "user" entry leaves currentUser null, and the
        // URL then reads "...home_v2?user_id=&app_id=dh_app" instead of
        // "...user_id=42&app_id=dh_app" for user 42.
        currentUser = getArguments().getParcelable("user");

        // 配置 WebView
        WebViewHelper.configure(mWebView);

        // 加载 URL
        String url = "http://www.portal.example/ksdh/home_v2?user_id=" + (currentUser != null ? currentUser.getUser_id() : "") + "&app_id=" + "dh_app";  // 初始地址
        Logger.log("加载的首页地址:" + url);
        mWebView.loadUrl(NetConnector.serverUrl(url));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("shouldOverrideUrlLoading ... " + url);
                if (!TextUtils.isEmpty(url) && (url.contains("http://") || url.contains("https://"))) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "不支持该操作", Toast.LENGTH_LONG).show();
                }
                // Returning true on both branches means this WebView never follows a link itself,
                // so the home page stays loaded underneath.
                return true;
            }
        });

        // 加载进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pbLoading != null) {
                    pbLoading.setProgress(newProgress);
                    // At 100 the bar is hidden; any lower value makes it visible again, so a later
                    // load brings it back.
                    if (newProgress == 100) {
                        pbLoading.setVisibility(View.GONE);
                    } else {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ((MainActivity)getActivity()).updateStatusBarFontColor(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
