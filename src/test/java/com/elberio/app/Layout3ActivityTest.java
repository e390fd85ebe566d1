package com.elberio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elberio.model.receive.MyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.Screens;
import stubserver.SignedIn;
import stubserver.StubServer;
import stubserver.TabHost;

@RunWith(RobolectricTestRunner.class)
public class Layout3ActivityTest {
	private StubServer server;
	private ActivityController<MainActivity> main;
	private Layout3Activity notices;
	private ListView list;

	@Before
	public void signIn() throws Exception {
		server = StubServer.startForApp();
		SignedIn.as(server, "13800000003");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void open() {
		main = TabHost.open(2);
		notices = (Layout3Activity) main.get().getLocalActivityManager().getCurrentActivity();
		list = (ListView) notices.findViewById(R.id.listView);
	}

	private List<JSONObject> onServer() {
		return server.main.messages.messages.get("13800000003");
	}

	@Test
	public void openingAnUnreadNoticeMarksItReadAndTheBadgeDrops() throws Exception {
		open();
		TextView badge = (TextView) main.get().findViewById(R.id.tv_tips);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("2", badge.getText().toString());
		MyMessage newest = (MyMessage) list.getAdapter().getItem(1);
		assertEquals("四级报名即将开始", newest.getTitle_short());

		list.performItemClick(null, 1, 0);
		Screens.waitFor(() -> SimpleWebviewActivity.class.getName().equals(Screens.nextActivity(notices)));
		Intent intent = Shadows.shadowOf(notices).getNextStartedActivity();
		String page = ((MyMessage) intent.getParcelableExtra("myMessage")).getUrl();
		assertEquals(server.url() + "/page/notice/" + onServer().get(0).getString("message_id"), page);
		assertTrue(Screens.fetch(page).contains("英语四级考试报名即将开始，请留意报名时间。"));
		assertEquals("1", onServer().get(0).getString("status"));
		main.pause().resume();
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void longPressDeletesANotice() {
		open();
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(1, onServer().size());
		assertEquals("四级报名即将开始", onServer().get(0).getString("title_short"));
	}

	@Test
	public void loadMoreFetchesOlderNotices() {
		JSONArray data = server.main.messages.data.getJSONArray("messages");
		for (int i = 0; i < 23; i++) {
			JSONObject m = (JSONObject) data.getJSONObject(0).clone();
			m.put("title_short", "通知" + i);
			m.put("push_time", 1764000000 + i);
			data.add(m);
		}
		open();
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		Button more = (Button) ((android.view.ViewGroup) list.getAdapter().getView(21, null, list)).getChildAt(1);
		assertEquals("加载更多", more.getText().toString());
		// a tap on the footer row beside its button opens nothing
		list.performItemClick(null, 21, 0);
		assertEquals(null, Screens.nextActivity(notices));
		more.performClick();
		Screens.waitFor(() -> list.getAdapter().getCount() == 27);
		assertFalse(more.isClickable());
		assertEquals("通知0", ((MyMessage) list.getAdapter().getItem(25)).getTitle_short());
	}
}
