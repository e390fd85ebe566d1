package stubserver;

import android.content.Context;

import com.elberio.app.App;

/** Test helper: an account on the server and its session in the app, as a log-in leaves them. */
public final class SignedIn {

	private SignedIn() {
	}

	public static void as(StubServer server, String phone) {
		MainApi.Account account = new MainApi.Account();
		account.username = phone;
		account.password = "secret1";
		account.cookie = "session-" + phone;
		server.main.accounts.put(phone, account);
		App.user.setUsername(phone);
		App.user.setPassword(account.password);
		App.user.setAppcookie(account.cookie);
		App.context.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("USER_NAME", phone)
				.putString("PASSWORD", account.password).putString("APP_COOKIE", account.cookie).commit();
	}

	/** Whether the account's session is still open. */
	public static boolean open(StubServer server, String phone) {
		return server.main.accounts.get(phone).cookie != null;
	}
}
