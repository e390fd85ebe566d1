/*
 * Part of the server stand-in (see StubServer): the paths of the ExamHelper part, answered from
 * stubs/data/examhelper.json and from what clients sent before. Answers carry errCode (0 ok, 1 a
 * refusal with its msg, 2 login expired) beside their data.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ExamHelperApi {

	/** The data file, read once a server; tests may change it to set what the server offers. */
	public final JSONObject data = StubServer.data("examhelper");

	/** An account: by e-mail and password, or by a sign-in service (source and its user id). */
	public static class Account {
		public long id;
		public String email;
		public String password;
		public String source;
		public String sid;
		public String token;
		/** Its reminder messages, each with a numeric "id" that grows. */
		public final List<JSONObject> messages = new CopyOnWriteArrayList<JSONObject>();
		/** The ids of its messages withdrawn since, which every message list names under delmsg. */
		public final Set<Long> deletedMessages = ConcurrentHashMap.newKeySet();
		/** The ids of the exams it follows. */
		public final Set<Long> follows = ConcurrentHashMap.newKeySet();
	}

	/** Accounts by e-mail, or by "source:sid" for a sign-in service. */
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** Activated installs: device id to the client version that reported it. */
	public final Map<String, String> activations = new ConcurrentHashMap<String, String>();
	/** The textbooks, ads and update file (ExamHelperBooks). */
	public ExamHelperBooks books;
	private final AtomicLong ids = new AtomicLong(1000);
	/** The home, account and settings paths (ExamHelperHome). */
	public ExamHelperHome home;
	/** One exam, its reminders and its content (ExamHelperExam). */
	public ExamHelperExam exam;

	public static ExamHelperApi register(StubServer s) {
		ExamHelperApi api = new ExamHelperApi();
		s.examhelper = api;
		// start and accounts
		s.route("/api/app/active", r -> {
			api.activations.put(String.valueOf(r.get("udid")), String.valueOf(r.get("ver")));
			return ok();
		});
		s.route("/Public/Home/app/android/version.config", r -> api.data.getJSONObject("version"));
		s.route("/api/user/login", r -> api.login(r));
		s.route("/api/remind/new_count", r -> {
			Account a = api.account(r);
			if (a == null) {
				return loginExpired();
			}
			long last = parseLong(r.get("lastresult"));
			int count = 0;
			for (JSONObject m : a.messages) {
				if (m.getLongValue("id") > last) {
					count++;
				}
			}
			return ok().fluentPut("newremine", String.valueOf(count));
		});
		// end of start and accounts

		// home, accounts and settings
		api.home = ExamHelperHome.register(s, api);
		// end of home, accounts and settings

		// one exam, its reminders and its content
		ExamHelperExam.register(s, api);
		// end of one exam, its reminders and its content

		// textbooks, scanning, ads, updates and push
		ExamHelperBooks.register(s, api);
		// end of textbooks, scanning, ads, updates and push
		return api;
	}

	/** Creates an account that logs in by e-mail and password. */
	public Account addAccount(String email, String password) {
		Account a = new Account();
		a.id = ids.incrementAndGet();
		a.email = email;
		a.password = password;
		accounts.put(email, a);
		return a;
	}

	JSONObject login(StubServer.Request r) {
		String source = r.get("source");
		Account a;
		if (source != null && !source.isEmpty()) {
			String sid = r.get("sid");
			if (sid == null || sid.isEmpty() || r.get("stoken") == null || r.get("stoken").isEmpty()) {
				return refused("第三方登录失败");
			}
			a = accounts.get(source + ":" + sid);
			if (a == null) {
				a = new Account();
				a.id = ids.incrementAndGet();
				a.source = source;
				a.sid = sid;
				accounts.put(source + ":" + sid, a);
			}
		} else {
			a = r.get("email") == null ? null : accounts.get(r.get("email"));
			if (a == null || a.password == null || !a.password.equals(r.get("password"))) {
				return refused("邮箱或密码错误");
			}
		}
		a.token = UUID.randomUUID().toString().replace("-", "");
		JSONObject user = new JSONObject();
		user.put("id", String.valueOf(a.id));
		user.put("email", a.email);
		return ok().fluentPut("token", a.token).fluentPut("user", user);
	}

	/** The account whose token the request carries, or null. */
	Account account(StubServer.Request r) {
		String token = r.get("token");
		for (Account a : accounts.values()) {
			if (a.token != null && a.token.equals(token)) {
				return a;
			}
		}
		return null;
	}

	static long parseLong(String s) {
		try {
			return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JSONObject ok() {
		return new JSONObject().fluentPut("errCode", 0).fluentPut("msg", "");
	}

	static JSONObject refused(String msg) {
		return new JSONObject().fluentPut("errCode", 1).fluentPut("msg", msg);
	}

	static JSONObject loginExpired() {
		return new JSONObject().fluentPut("errCode", 2).fluentPut("msg", "登录已过期，请重新登录");
	}
}
