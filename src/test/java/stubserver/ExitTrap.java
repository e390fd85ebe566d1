package stubserver;

import java.security.Permission;

/** Test helper: while installed, System.exit throws Exit instead of ending the tests' JVM. */
public final class ExitTrap extends SecurityManager {

	public static class Exit extends SecurityException {
		Exit(int status) {
			super("System.exit(" + status + ")");
		}
	}

	@Override
	public void checkPermission(Permission permission) {
	}

	@Override
	public void checkPermission(Permission permission, Object context) {
	}

	@Override
	public void checkExit(int status) {
		throw new Exit(status);
	}

	@SuppressWarnings("removal")
	public static void install() {
		System.setSecurityManager(new ExitTrap());
	}

	@SuppressWarnings("removal")
	public static void remove() {
		System.setSecurityManager(null);
	}

	/** Runs the main looper until the app calls System.exit; fails after 10 s. */
	public static void waitForExit() {
		try {
			Screens.waitFor(() -> false);
		} catch (Exit e) {
			return;
		}
	}
}
