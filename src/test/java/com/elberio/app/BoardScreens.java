package com.elberio.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.OpenExam;
import stubserver.SignedIn;
import stubserver.StubServer;

/** The tests of one exam's board: a server, an account signed in to it and the exam CET4 open. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoardScreens {
	static final String USER = "13800000001";
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
		App.hash.clear();
		SignedIn.as(server, USER);
		OpenExam.exam();
	}

	/** Neither mobile nor wifi network is connected. */
	static void offline() {
		ConnectivityManager net = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			Shadows.shadowOf(net).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
