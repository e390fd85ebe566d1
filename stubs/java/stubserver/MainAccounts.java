/*
 * Part of the server stand-in (see StubServer): the main part's account paths (log in, register,
 * reset a forgotten password), on MainApi's accounts and sessions. A verification code that the
 * real server would send by text message is kept here and printed on the server's console.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MainAccounts {

	private final MainApi api;
	private final SecureRandom random = new SecureRandom();

	/** The verification codes sent by text message, by phone number. */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();

	MainAccounts(MainApi api) {
		this.api = api;
	}

	static MainAccounts register(StubServer s, MainApi api) {
		MainAccounts paths = new MainAccounts(api);
		s.route("/account/login", paths::login);
		s.route("/account/validvcode", paths::registerCode);
		s.route("/account/reg", paths::register);
		s.route("/account/getbackvcode", paths::resetCode);
		s.route("/account/getback", paths::reset);
		return paths;
	}

	/** Registers a phone number with its password; false if the number is taken. */
	public boolean create(String username, String password) {
		MainApi.Account account = new MainApi.Account();
		account.username = username;
		account.password = password;
		return api.accounts.putIfAbsent(username, account) == null;
	}

	JSONObject login(StubServer.Request r) {
		MainApi.Account account = api.accounts.get(r.get("username"));
		if (account == null || !account.password.equals(r.get("password"))) {
			return MainApi.answer(4007, "用户名或密码错误", null);
		}
		return session(account);
	}

	/** 1002: a code for registering a new number. */
	JSONObject registerCode(StubServer.Request r) {
		if (api.accounts.containsKey(r.get("username"))) {
			return registered();
		}
		return send(r.get("username"));
	}

	/** 1003: the client sends no code of its own ("0000"), so registering needs none. */
	JSONObject register(StubServer.Request r) {
		if (!create(r.get("username"), r.get("password"))) {
			return registered();
		}
		return session(api.accounts.get(r.get("username")));
	}

	/** 1004: a code for resetting the password of a registered number. */
	JSONObject resetCode(StubServer.Request r) {
		if (!api.accounts.containsKey(r.get("username"))) {
			return notRegistered();
		}
		return send(r.get("username"));
	}

	/** 1005: the code sent last sets the new password and ends the account's session. */
	JSONObject reset(StubServer.Request r) {
		MainApi.Account account = api.accounts.get(r.get("username"));
		if (account == null) {
			return notRegistered();
		}
		String code = codes.get(account.username);
		if (code == null || !code.equals(r.get("vcode"))) {
			return MainApi.answer(4006, "验证码错误", null);
		}
		codes.remove(account.username);
		account.password = r.get("new_password");
		account.cookie = null;
		return MainApi.ok(null);
	}

	/** Logs the account in with a fresh session cookie, which the client keeps as its appcookie. */
	private JSONObject session(MainApi.Account account) {
		account.cookie = UUID.randomUUID().toString().replace("-", "");
		JSONObject result = new JSONObject();
		result.put("hash_code", account.cookie);
		return MainApi.ok(result);
	}

	private JSONObject send(String username) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(username, code);
		System.out.println("[stub server] text message to " + username + ": verification code " + code);
		return MainApi.ok(null);
	}

	private static JSONObject registered() {
		return MainApi.answer(4005, "该手机号已注册", null);
	}

	private static JSONObject notRegistered() {
		return MainApi.answer(4008, "该手机号未注册", null);
	}
}
