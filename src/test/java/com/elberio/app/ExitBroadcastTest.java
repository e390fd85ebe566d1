package com.elberio.app;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ExitTrap;
import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExitBroadcastTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
		ExitTrap.install();
	}

	@After
	public void stopServer() throws Exception {
		// Every LogoActivity timer of this JVM has sent its broadcast by now; none is left to fire later.
		App.tick = 0;
		idleCountingExits(300);
		ExitTrap.remove();
		server.stop();
	}

	/** Runs the main looper for the given real time, counting the calls of System.exit. */
	private static int idleCountingExits(long millis) throws Exception {
		int exits = 0;
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			try {
				Screens.idle(100);
			} catch (ExitTrap.Exit e) {
				exits++;
			}
		}
		return exits;
	}

	@Test
	public void after48HoursTheOpenScreensCloseAndTheAppExits() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		SimpleText2Activity about = Robolectric.buildActivity(SimpleText2Activity.class).setup().get();
		App.tick = 172800;
		assertTrue(idleCountingExits(1500) >= 2);
		assertTrue(logo.isFinishing());
		assertTrue(about.isFinishing());
	}
}
