/*
 * Shows the exam date page in a WebView loaded from App.exam.getDate_url(), or an error layout in
 * its place. A non-network URL goes straight to the error layout; otherwise the progress indicator
 * is shown before loading and closed when the page finishes or fails. A load error also swaps the
 * WebView for the error layout.
 */
package com.elberio.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class ExamDateActivity extends BaseActivity{
	
	private final String tag="ExamDateActivity";
	private WebView webView;
	private LinearLayout layout_error;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initHandler();
		initValues();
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
	
	@Override
	protected void initHandler() {
		
	}

	@Override
	public void initViews() {
		initHead();
		tv_head.setText("考试时间");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		webView=(WebView) findViewById(R.id.webView);
		layout_error=(LinearLayout) findViewById(R.id.layout_error);
		// isNetworkUrl accepts only http and https URLs, so an empty or other URL shows the error
		// layout without loading.
		if(URLUtil.isNetworkUrl(App.exam.getDate_url())){
			showProgress();
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
			webView.loadUrl(App.exam.getDate_url());
			webView.setWebViewClient(new MyWebViewClient());
			layout_error.setVisibility(View.GONE);
		}else{
			showEmptyView();
		}
	}

	@Override
	public void initValues() {
		
	}
	
	public class MyWebViewClient extends WebViewClient {
		
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			closeProgress();
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Error path: the progress is closed and the error layout replaces the web view.
			closeProgress();
			showEmptyView();
		}
	}
	
	/**
	 * Hides the web view and shows the error layout, skipping either view if it was not found.
	 */
	private void showEmptyView(){
		if(layout_error != null){
			layout_error.setVisibility(View.VISIBLE);
		}
		if(webView != null){
			webView.setVisibility(View.GONE);
		}
	}

}
