package com.elberio.app;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.elberio.model.receive.Result;

/**
 * 邮汇样张: the sample paper page that the server names for App.exam, or an error layout instead.
 * @see 1020 考试样卷
 */
public class ExamSampleActivity extends BaseActivity {

	private final String tag = "ExamSampleActivity";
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
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1020) {
					// SampleHandler keeps the answer only when the server gives a sample.
					Result result = (Result) App.hash.get(App.exam.getEtx_code() + 1020 + "result");
					if (result != null && URLUtil.isNetworkUrl(result.getUrl())) {
						webView.setVisibility(View.VISIBLE);
						layout_error.setVisibility(View.GONE);
						webView.setWebViewClient(new MyWebViewClient());
						webView.loadUrl(result.getUrl());
					} else {
						showEmptyView();
					}
				}
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void initViews() {
		initHead();
		tv_head.setText("邮汇样张");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webView);
		layout_error = (LinearLayout) findViewById(R.id.layout_error);
		webView.setVisibility(View.GONE);
		layout_error.setVisibility(View.GONE);
		if (checkNetwork()) {
			App.hash.remove(App.exam.getEtx_code() + 1020 + "result");
			startCommand(1020);
		} else {
			showEmptyView();
		}
	}

	@Override
	public void initValues() {
	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			closeProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			closeProgress();
			showEmptyView();
		}
	}

	private void showEmptyView() {
		layout_error.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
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
