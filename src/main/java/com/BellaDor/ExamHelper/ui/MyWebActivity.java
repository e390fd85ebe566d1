/*
 * Shows one server page in a WebView built at runtime, under a header whose title, analytics event
 * and share button depend on the requestId extra. onCreate reads the intent, sets up caching and
 * storage, ties a progress dialog to page start and finish, and exposes a JS bridge named exam
 * whose calls arrive at clickOnAndroid and getDesc. The page's getDesc call fills the summary that
 * onContextItemSelected later passes to CommmonMethod.sendWX. The right button opens the share
 * menu that onCreateContextMenu builds. onDestroy tears down the WebView only if onCreate created
 * it.
 */
package com.BellaDor.ExamHelper.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.CustomProgressDailog;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.elberio.app.R;
import com.elberio.net.NetConnector;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvarex.dialog.CommonDialog;
import com.ralvarex.system.DeviceInfo;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class MyWebActivity extends Activity {
	private CustomProgressDailog progressDailog;

	@ViewInject(R.id.center_view)
	private TextView centerTitleView;
	/**
	 * Not injected from the layout; created in onCreate only when the url extra is non-empty, so
	 * it stays null otherwise.
	 */
	private WebView webView;
	@ViewInject(R.id.web_viewgroup)
	private ViewGroup webViewgroup;
	@ViewInject(R.id.left_buttonview)
	private Button leftButton;
	@ViewInject(R.id.right_buttonview)
	private Button rightButton;
	private String url;
	private String title = null;
	private String testName = "";
	/**
	 * Image url used as a key into SelfImageLoader's disc cache for the share thumbnail; it is set
	 * only for requestId 17, and sharing does nothing while it is empty.
	 */
	private String headpic;
	/**
	 * Page summary delivered through the JS bridge by getDesc and cut to at most 30 characters; it
	 * stays null until the page calls it.
	 */
	private String examInfoContent;
	/**
	 * Chooses the header text and analytics event in onCreate, and which strings are shared; it is
	 * 0 when the extra is missing.
	 */
	private int requestId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);

		ViewUtils.inject(this);

		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		requestId = getIntent().getIntExtra("requestId", 0);
		testName = getIntent().getStringExtra("testName");
		// A missing or unknown requestId falls to default, which only logs an event and leaves the
		// title unset; cases 26 and 29 set a title without logging.
		switch (requestId) {
		default:
			StatisticsUtils.onEvent(this, "RemindInfo");
			break;
		// Only this case loads the share fields and shows the share button, so only these pages
		// can reach the share menu.
		case 17:
			centerTitleView.setText(R.string.exam_desc_label);
			title = getIntent().getStringExtra("title");
			headpic = getIntent().getStringExtra("headpic");
			rightButton.setBackgroundResource(R.drawable.button_share);
			rightButton.setVisibility(View.VISIBLE);
			StatisticsUtils.onEvent(this, "InformationInfo");
			break;
		case 14:
			centerTitleView.setText(R.string.exam_outline_label);
			StatisticsUtils.onEvent(this, "OutlineInfo");
			break;
		case 15:
			centerTitleView.setText(R.string.exam_ddd_label);
			StatisticsUtils.onEvent(this, "ExamIntroduction");
			break;
		case 16:
			centerTitleView.setText(R.string.exam_question_label);
			StatisticsUtils.onEvent(this, "QuestionInfo");
			break;
		case 25:
			centerTitleView.setText(R.string.test_score_label);
			StatisticsUtils.onEvent(this, "QueryResults");
			break;
		case 26:
			centerTitleView.setText(R.string.test_time_label);
			break;
		case 24:
			centerTitleView.setText(R.string.test_tickit_label);
			StatisticsUtils.onEvent(this, "BrowseElectronicTicket");
			break;
		case 23:
			centerTitleView.setText(R.string.test_info_label);
			StatisticsUtils.onEvent(this, "ApplyInformation");

			break;
		case 29:
			centerTitleView.setText(R.string.services_tiao);
			break;
		}

		progressDailog = new CustomProgressDailog(this);
		// Cancelling the spinner, for example with Back while a page loads, also closes the
		// activity.
		progressDailog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressDailog.dismiss();
				finish();
			}
		});

		url = getIntent().getStringExtra("url");
		// With no url nothing is loaded and the screen shows only its header.
		if (!TextUtils.isEmpty(url)) {
			webView = new WebView(this);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true); // html5 sessionStorage

			// When online, every load goes to the network; when offline, cached copies are used
			// even if stale, and the network only when nothing is cached.
			if (DeviceInfo.hasActiveNetwork(this)) {
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			} else {
				settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			settings.setDatabaseEnabled(true); // 开启storage数据支持
			String dbPath = this.getApplicationContext()
					.getDir("database", MODE_PRIVATE).getPath();
			settings.setDatabasePath(dbPath); // 设置存储位置
			settings.setAppCacheEnabled(true); // 开启Application Cache
			String appCaceDir = this.getApplicationContext()
					.getDir("cache", MODE_PRIVATE).getPath();
			settings.setAppCachePath(appCaceDir); // 设置Application Caches
													// 缓存目录

			LogUtils.d("open url : " + url);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onLoadResource(WebView pWebView, String pUrl) {
				}

				@Override
				public void onPageStarted(WebView pView, String pUrl,
						Bitmap pBit) {
					// The isShowing check makes a repeated start callback harmless.
					if (progressDailog != null && !progressDailog.isShowing()) {
						progressDailog.show();
					}
				}

				// Returning true tells the WebView the link is already handled, so tapping a link
				// does not navigate away from the loaded page.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					if (progressDailog != null && progressDailog.isShowing()) {
						progressDailog.dismiss();
					}
				}
			});
			// Page scripts call window.exam.clickOnAndroid and window.exam.getDesc; methods marked
			// @JavascriptInterface run on a WebView background thread, not the UI thread.
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid(String picUrl) {
					MyWebActivity.this.clickOnAndroid(picUrl);
				}

				@JavascriptInterface
				public void getDesc(String content) {
					MyWebActivity.this.getDesc(content);
				}
			}, "exam");
			webView.setWebChromeClient(new AppCacheWebChromeClient());

			webViewgroup.addView(webView);
			// The url extra is passed through NetConnector.serverUrl before loading.
			webView.loadUrl(NetConnector.serverUrl(url));
		}
		// Registering the right button lets share() open the menu that onCreateContextMenu builds.
		registerForContextMenu(rightButton);

	}


	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this,"MyWebActivity");
		StatisticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this,"MyWebActivity");
		StatisticsUtils.onPause(this);

	}

	@OnClick(R.id.left_buttonview)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.right_buttonview)
	public void share(View v) {

		openContextMenu(v);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Menu item ids 1 and 2 must match the cases in onContextItemSelected; when the app is not
		// installed, no items are added and a toast is shown instead.
		IWXAPI api = WXAPIFactory.createWXAPI(this.getApplicationContext(),
				"YOUR_WX_APP_ID");
		if (api.isWXAppInstalled()) {

			menu.add(0, 1, 0, R.string.share_mm_friend);
			menu.add(0, 2, 0, R.string.share_mm_circle);
		} else {
			Toast.makeText(this, R.string.share_alert_label, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Sharing needs the cached thumbnail path, so with no headpic the selection is ignored.
		// The boolean given to sendWX is false for item 1 and true for item 2. For requestId 17
		// the page summary is sent as the text; otherwise testName and title are used.
		if (!TextUtils.isEmpty(headpic)) {
			String path = SelfImageLoader.getInstance(this).getDiscCache()
					.get(headpic).toString();
			switch (item.getItemId()) {
			case 1:
				if (requestId==17) {
					CommmonMethod.sendWX(this.getApplicationContext(), path,
							title, examInfoContent, url, false);
				}else {
					CommmonMethod.sendWX(this.getApplicationContext(), path,
							this.testName, title, url, false);
				}
				break;
			case 2:
				if (requestId==17) {
					CommmonMethod.sendWX(this.getApplicationContext(), path,
							title, examInfoContent, url, true);
				}else {
					CommmonMethod.sendWX(this.getApplicationContext(), path,
							this.testName, title, url, true);
				}
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonDialog.dismissLoading();
		// The WebView is detached from its parent before destroy(), and the reference is then
		// dropped.
		webViewgroup.removeAllViews();
		// webView only exists when a url was passed in
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		unregisterForContextMenu(rightButton);
		System.exit(-1);
	}

	public void clickOnAndroid(String picUrl) {
		LogUtils.d("webview picUrl : " + picUrl);
		// Opens DownPicActivity for the image url that the page passed through the JS bridge.
		Intent it = new Intent(this, DownPicActivity.class);
		it.putExtra("url", picUrl);
		startActivity(it);
	}

	public void getDesc(String content) {
		LogUtils.d("webview content : " + content);
		// Keeps at most 30 characters: a 45-character summary becomes its first 30, and a
		// 12-character one is kept whole. content must be non-null.
		examInfoContent = content.length() > 30 ? content.substring(0, 30) : content;
	}

	private class AppCacheWebChromeClient extends WebChromeClient {
		/**
		 * Confirms each alert at once and returns true, so no dialog appears and the page script
		 * continues as if the user had pressed OK.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}
	}
}
