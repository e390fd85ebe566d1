package com.elberio.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elberio.model.receive.MyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebviewActivityTest {

	private static SimpleWebviewActivity open(String url) {
		MyMessage message = new MyMessage();
		message.setTitle_page("我的通知");
		message.setUrl(url);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebviewActivity.class);
		intent.putExtra("myMessage", message);
		return Robolectric.buildActivity(SimpleWebviewActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheNoticesPageOrTheErrorWhenItHasNone() {
		SimpleWebviewActivity page = open("http://api.exam-portal.example/page/notice/cet4");
		assertEquals("我的通知", ((TextView) page.findViewById(R.id.tv_head)).getText().toString());
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals("http://api.exam-portal.example/page/notice/cet4", Shadows.shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.layout_error).getVisibility());

		page = open("");
		assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_error).getVisibility());
	}
}
