/*
 * Shows the web page of one MyMessage passed in the launching Intent. onCreate takes the message
 * from the extras. initViews then either loads its URL into the WebView or, for a non-network URL,
 * shows the error layout instead. MyWebViewClient keeps the progress indicator in step with page
 * loading and swaps to the error layout when loading fails. The handler, value and navigation
 * hooks from BaseActivity are left empty.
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
 * 我的通知
 */
public class MessageDetailActivity extends BaseActivity {
	private final String tag = "MessageDetailActivity";
	private MyMessage message;
	private WebView webView;
	private LinearLayout layout_error;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		Bundle bundle = getIntent().getExtras();
		// The message must be read before initViews, which reads its URL straight away.
		message = bundle.getParcelable("myMessage");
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
		tv_head.setText("我的通知");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webView);
		layout_error = (LinearLayout) findViewById(R.id.layout_error);
		// Only an http or https URL is loaded. Null or any other scheme shows the error layout
		// and never reaches the WebView.
		if (URLUtil.isNetworkUrl(message.getUrl())) {
			// The progress shown here is closed by MyWebViewClient once the page finishes or
			// fails.
			showProgress();
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
			webView.loadUrl(message.getUrl());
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
	 * Makes the error layout the only visible content. It is called both for a rejected URL and
	 * from onReceivedError.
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
