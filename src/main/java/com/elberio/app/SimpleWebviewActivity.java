/*
 * Shows a web page whose address and title come from a MyMessage passed in the starting intent
 * under "myMessage". initViews runs once from onCreate: a network URL loads in the WebView under a
 * progress indicator, which MyWebViewClient closes when the page finishes or fails; any other URL
 * shows the error layout instead.
 */
package com.elberio.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elberio.model.receive.MyMessage;

/**
 * 自己封装的WEBVIEW
 * 
 */
public class SimpleWebviewActivity extends BaseActivity{
	
	private final String tag="SimpleWebviewActivity";
	private WebView webView;
	private MyMessage instance;
	private LinearLayout layout_error;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		
		// Requires the intent to carry extras with this parcelable, and it must be read before
		// initViews, which uses its title and URL.
		instance = (MyMessage) this.getIntent().getExtras().getParcelable("myMessage");
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initHandler();
		initValues();
	}
	
	@Override
	protected void initHandler(){
		
	}
	
	
	@Override
	public void initViews(){
		this.initHead();
		this.tv_head.setText(instance.getTitle_page());
		this.btn_rightTop.setVisibility(View.GONE);
		this.btn_leftTop.setVisibility(View.VISIBLE);
		
		webView = (WebView) this.findViewById(R.id.webView);
		layout_error = (LinearLayout) this.findViewById(R.id.layout_error);
		// URLUtil.isNetworkUrl accepts only http and https addresses, so an empty or non-web URL
		// goes straight to the error layout and nothing is loaded.
		if(URLUtil.isNetworkUrl(instance.getUrl())){
			this.showProgress();
			webView.setVisibility(View.VISIBLE);
			//设置可以获取焦点   
			webView.requestFocus();
			// 加载需要显示的网页   
			webView.loadUrl(instance.getUrl());   
			// 页面加载完成或出错时关闭进度框
			webView.setWebViewClient(new MyWebViewClient());

			layout_error.setVisibility(View.GONE);
		}else{
			this.showEmptyView();
		}
		
	}
	/**
	 * Ends the loading state: a finished page and a load error both close the progress indicator,
	 * and an error also swaps the WebView for the error layout.
	 */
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
			closeProgress();
			showEmptyView();
		}
	}
	
	@Override
	public void initValues() {
		
	}
	
	/**
	 * Hides the WebView and shows the error layout; the null checks let it run even before
	 * initViews has looked the views up.
	 */
	private void showEmptyView(){
		if(layout_error != null){
			layout_error.setVisibility(View.VISIBLE);
		}
		if(webView != null){
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		this.closeProgress();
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
