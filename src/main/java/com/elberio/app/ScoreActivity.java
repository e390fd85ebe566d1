/*
 * Shows a rating page whose URL arrives as the "rate" string extra, using the same layout and
 * WebView handling as the message screen. initViews loads a network URL or else shows the error
 * layout. MyWebViewClient shows progress while a page loads and falls back to the error layout
 * when loading fails.
 */
package com.elberio.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 给我打分
 */
public class ScoreActivity extends BaseActivity{
	private final String tag = "ScoreActivity";
	
	private String url;
	private WebView webView;
	private LinearLayout layout_error;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		Bundle bundle = getIntent().getExtras();
		// Read before initViews, which uses this value to choose between loading the page and
		// showing the error layout.
		url = bundle.getString("rate");
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initHandler();
		initValues();
	}
	
	@Override
	protected void initHandler() {
		
	}
	
	@Override
	public void initViews() {
		initHead();
		tv_head.setText("给我打分");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webView);
		layout_error = (LinearLayout) findViewById(R.id.layout_error);
		// Only an http or https URL is loaded. Anything else, including null, shows the error
		// layout.
		if (URLUtil.isNetworkUrl(url)) {
			showProgress();
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
			webView.loadUrl(url);
			webView.setWebViewClient(new MyWebViewClient());
			layout_error.setVisibility(View.GONE);
		}else {
			showEmptyView();
		}
	}

	@Override
	public void initValues() {
		
	}
	
	/**
	 * Called for a rejected URL and from onReceivedError. The null checks skip any view that
	 * findViewById did not return.
	 */
	private void showEmptyView(){
		if (layout_error!=null) {
			layout_error.setVisibility(View.VISIBLE);
		}
		if (webView!=null) {
			webView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 监听WebView加载
	 */
	public class MyWebViewClient extends WebViewClient{
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			closeProgress();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// Closes the progress started in initViews or onPageStarted before swapping the page
			// for the error layout.
			closeProgress();
			showEmptyView();
		}
	}

	@Override
	protected void doBack() {
		
	}

	@Override
	protected void doNext() {
		
	}

	@Override
	protected void doClear() {
		
	}
	
}
