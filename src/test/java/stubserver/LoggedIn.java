package stubserver;

import com.elberio.app.App;

import java.util.ArrayList;

/**
 * Test helper: the app's shared state as a fresh start leaves it (Robolectric keeps the statics
 * from test to test), with an account on the server and App.user logged in to it, as a log-in
 * leaves them.
 */
public final class LoggedIn {

	private LoggedIn() {
	}

	public static void as(StubServer server, String username) {
		App.hash.clear();
		App.myExamList = new ArrayList<>();
		App.isChanded = false;
		MainApi.Account account = new MainApi.Account();
		account.username = username;
		account.password = "secret";
		account.cookie = "cookie-" + username;
		server.main.accounts.put(username, account);
		App.user.setUsername(username);
		App.user.setPassword(account.password);
		App.user.setAppcookie(account.cookie);
		App.hash.put("user", App.user);
	}
}
