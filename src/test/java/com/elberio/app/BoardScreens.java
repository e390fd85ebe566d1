package com.elberio.app;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		SignedIn.as(server, USER, "secret");
		SignedIn.exam();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
