package com.elberio.app.index;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.index.activitys.WebViewActivity;
import com.elberio.app.me.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab: the portal page of the user, whose links open in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void portalOfTheUserAndItsLinks() throws Throwable {
		User user = Rewrite.newUser(server, "13900000051", "小孙");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView portal = main.findViewById(R.id.mWebview);
		assertEquals("http://www.portal.example/ksdh/home_v2?user_id=" + user.getUser_id() + "&app_id=dh_app",
				Shadows.shadowOf(portal).getLastLoadedUrl());

		Shadows.shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, "tel:10086");
		assertEquals("不支持该操作", ShadowToast.getTextOfLatestToast());
		Shadows.shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, "http://www.portal.example/news/7");
		Intent link = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());

		link.putExtra("title", "资讯");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
		assertEquals("http://www.portal.example/news/7", Shadows.shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl());
		assertEquals("资讯", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
	}
}
