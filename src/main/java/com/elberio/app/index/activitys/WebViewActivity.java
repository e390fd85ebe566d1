/*
 * Page viewer. It reads the "url" and "title" extras from the starting intent, shows the title
 * only when it is non-empty, configures the WebView through WebViewHelper and loads the url after
 * NetConnector.serverUrl maps it. Refresh, link loading and progress are handled by the three
 * listener classes, the back button calls onBackPressed, and the WebView is destroyed with the
 * activity.
 */
package com.elberio.app.index.activitys;

import web.WebViewHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elberio.app.R;
import com.elberio.net.NetConnector;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import so.laji.android.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {


    @BindView(R.id.btn_title_back)
    Button btnTitleBack;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        ButterKnife.bind(this);

        // Either extra may be absent and come back null. A missing title keeps the layout's
        // default text, while a null url is passed to serverUrl unchanged.
        String targetUrl = getIntent().getStringExtra("url");
        String titleStr = getIntent().getStringExtra("title");

        if(!TextUtils.isEmpty(titleStr)){
            tvTitle.setText(titleStr);
        }

        WebViewHelper.configure(mWebView);
        mWebView.loadUrl(NetConnector.serverUrl(targetUrl));
        swipyrefreshlayout.setOnRefreshListener(new WebViewActivity$1(this));
        mWebView.setWebViewClient(new WebViewActivity$2(this));
        mWebView.setWebChromeClient(new WebViewActivity$3(this));
        setStatusBarFontColor(true);
    }

    /**
     * Bound to the back button through the binder's debouncing listener, so rapid repeat taps are
     * collapsed.
     */
    @OnClick(R.id.btn_title_back)
    public void onClick() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView. The null check skips it if the field was never set.
        if(mWebView!=null){
            mWebView.destroy();
        }
    }
}
