package com.elberio.app.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.exam.request.BindTestRequest;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.index.activitys.WebViewActivity;
import com.elberio.app.me.entity.User;
import com.elberio.core.response.BaseResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import stubserver.Screens;
import stubserver.StubServer;

/** The home tab: the portal page of the user, served by the server, whose links open in WebViewActivity. */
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
		BindTestRequest follow = new BindTestRequest();
		follow.setUser_id(user.getUser_id());
		follow.setTest_id("202");
		x.http().postSync(follow, BaseResponse.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView portal = main.findViewById(R.id.mWebview);
		String address = Shadows.shadowOf(portal).getLastLoadedUrl();
		assertEquals(server.url() + "/ksdh/home_v2?user_id=" + user.getUser_id() + "&app_id=dh_app", address);
		String home = Screens.fetch(address);
		assertTrue(home.contains("小孙的首页"));
		Matcher exam = Pattern.compile("href=\"([^\"]+)\">剑桥商务英语<").matcher(home);
		assertTrue(exam.find());

		Shadows.shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, "tel:10086");
		assertEquals("不支持该操作", ShadowToast.getTextOfLatestToast());
		Shadows.shadowOf(portal).getWebViewClient().shouldOverrideUrlLoading(portal, exam.group(1));
		Intent link = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());

		link.putExtra("title", "资讯");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
		String loaded = Shadows.shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
		assertEquals(exam.group(1), loaded);
		assertTrue(Screens.fetch(loaded).contains("随报随考"));
		assertEquals("资讯", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
	}
}
