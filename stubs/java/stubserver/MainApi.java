/*
 * Part of the server stand-in (see StubServer): the paths of the main part's NetThread, answered
 * in the {code, msg, result} shape its handlers parse, from stubs/data/main.json and from what
 * clients sent before.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainApi {

	/** The data file, read once a server; tests may change it to set what the server offers. */
	public final JSONObject data = StubServer.data("main");

	/** The catalogue and each account's exams (MainExams). */
	public MainExams exams;

	/** A registered account: its phone number, password and the session cookie of its last log-in. */
	static class Account {
		String username;
		String password;
		String cookie;
	}

	/** Registered accounts by phone number. */
	final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();

	/** The calendar, each account's notices, feedback and log-out. */
	public MainMessages messages;

	/** The account paths (log in, register, reset a password) and their codes. */
	public MainAccounts accountPaths;

	/** The account whose session the request's appcookie names, or null. */
	Account account(StubServer.Request r) {
		for (Account a : accounts.values()) {
			if (a.cookie != null && a.cookie.equals(r.get("appcookie"))) {
				return a;
			}
		}
		return null;
	}

	/** The answer to a request without a valid session; the screens send the user to log in again. */
	static JSONObject notLoggedIn() {
		return answer(4001, "请先登录", null);
	}

	/** One exam's board: its paths and the bindings of exam-registration accounts. */
	public MainBoard board;

	public static MainApi register(StubServer s) {
		MainApi api = new MainApi();
		s.main = api;
		s.route("/sys/config", r -> ok(api.config()));
		// accounts
		api.accountPaths = MainAccounts.register(s, api);
		// end of accounts

		// my exams and the catalogue
		MainExams.register(s, api);
		// end of my exams and the catalogue

		// calendar, notices, settings
		api.messages = MainMessages.register(s, api);
		api.exams.unread = username -> api.messages.unread(api.accounts.get(username));
		// end of calendar, notices, settings

		// one exam's board
		api.board = MainBoard.register(s, api);
		api.exams.buttons = code -> api.board.list("buttons", code);
		api.exams.bind = api.board::bindStatus;
		api.exams.content = api.board::content;
		// end of one exam's board
		MainPages.register(s, api);
		return api;
	}

	JSONObject config() {
		JSONObject result = new JSONObject();
		result.put("server_time", System.currentTimeMillis() / 1000);
		result.put("urls", data.getJSONObject("urls"));
		result.put("version", data.getJSONObject("version"));
		return result;
	}

	static JSONObject ok(Object result) {
		return answer(0, "ok", result);
	}

	static JSONObject answer(int code, String msg, Object result) {
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("msg", msg);
		json.put("result", result == null ? new JSONObject() : result);
		return json;
	}
}
