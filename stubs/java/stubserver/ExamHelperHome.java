/*
 * Part of the server stand-in (see StubServer): the ExamHelper part's home, account and settings
 * paths: the exam feed, the exam list, following, messages, favourite books, feedback, registering
 * and resetting a password. The exams and their news are ExamHelperExam's; each exam's type, whether
 * it is hot and its notices, and the service terms come from stubs/data/examhelper_home.json; each
 * message and the terms have a page. Follows (Account.follows), messages, favourites
 * (ExamHelperBooks.favs) and feedback come from what clients sent before. A mail that the real
 * server would send is kept in mails and printed on the console.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ExamHelperHome {

	/** Each exam's type, hot flag and notices (title and text), by exam id; the service terms. */
	public final JSONObject data = StubServer.data("examhelper_home");
	/** The feedback sent, each with the fields of its request. */
	public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<Map<String, String>>();
	/** The last mail sent to each address. */
	public final Map<String, String> mails = new ConcurrentHashMap<String, String>();

	private final ExamHelperApi api;
	private final AtomicLong messageIds = new AtomicLong();
	private final SecureRandom random = new SecureRandom();

	ExamHelperHome(ExamHelperApi api) {
		this.api = api;
	}

	static ExamHelperHome register(StubServer s, ExamHelperApi api) {
		ExamHelperHome home = new ExamHelperHome(api);
		s.route("/api/exam/index", home::index);
		s.route("/api/exam/list", home::list);
		s.route("/api/attention/add", r -> home.follow(r, true));
		s.route("/api/attention/remove", r -> home.follow(r, false));
		s.route("/api/message/list", home::messages);
		s.route("/api/book/favs", home::favs);
		s.route("/api/app/feedback", r -> {
			home.feedbacks.add(new LinkedHashMap<String, String>(r.params));
			return ExamHelperApi.ok();
		});
		s.route("/api/user/register", home::register);
		s.route("/api/user/forget_password", home::resetPassword);
		// a message's page, by id, and the service terms
		s.route("/page/message/*", r -> {
			String id = r.path.substring("/page/message/".length());
			for (ExamHelperApi.Account a : api.accounts.values()) {
				for (JSONObject m : a.messages) {
					if (m.getString("id").equals(id)) {
						return StubServer.page(m.getString("title"), m.getString("test_name") + "<br>" + m.getString("text"));
					}
				}
			}
			return null;
		});
		s.route("/page/service", r -> StubServer.page("服务条款", home.data.getString("service")));
		return home;
	}

	/** The exams (ExamHelperExam's), each with its type, hot flag and notices from this part's data. */
	List<JSONObject> exams() {
		List<JSONObject> exams = new ArrayList<JSONObject>();
		for (Object o : api.exam.data.getJSONArray("exams")) {
			JSONObject exam = new JSONObject(new LinkedHashMap<String, Object>((JSONObject) o));
			for (Object e : data.getJSONArray("exams")) {
				if (((JSONObject) e).getLongValue("id") == exam.getLongValue("id")) {
					exam.putAll((JSONObject) e);
				}
			}
			exams.add(exam);
		}
		return exams;
	}

	JSONObject exam(long id) {
		for (JSONObject exam : exams()) {
			if (exam.getLongValue("id") == id) {
				return exam;
			}
		}
		return null;
	}

	static boolean follows(ExamHelperApi.Account a, long examId) {
		return a != null && a.follows.contains(examId);
	}

	/**
	 * The feed: the exams the account follows (the hot ones without an account) and their news,
	 * newest first, 20 a page; a test_id other than 0 keeps that exam's news alone. A token the
	 * server doesn't know (any more) is a login that expired.
	 */
	JSONObject index(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null && r.get("token") != null && !r.get("token").isEmpty()) {
			return ExamHelperApi.loginExpired();
		}
		List<JSONObject> exams = new ArrayList<JSONObject>();
		for (JSONObject exam : exams()) {
			if (a == null ? exam.getBooleanValue("hot") : follows(a, exam.getLongValue("id"))) {
				exams.add(exam);
			}
		}
		long testId = ExamHelperApi.parseLong(r.get("test_id"));
		JSONArray tests = new JSONArray();
		List<JSONObject> news = new ArrayList<JSONObject>();
		for (JSONObject exam : exams) {
			tests.add(subject(a, exam));
			for (Object o : exam.getJSONArray("news")) {
				JSONObject item = (JSONObject) o;
				if (testId == 0 || testId == exam.getLongValue("id")) {
					news.add(new JSONObject().fluentPut("id", item.get("id")).fluentPut("title", item.get("title"))
							.fluentPut("pubtime", item.getString("pubtime"))
							.fluentPut("headpic", exam.get("headpic")).fluentPut("test_id", exam.get("id"))
							.fluentPut("test_name", exam.get("name")));
				}
			}
		}
		news.sort(Comparator.comparingLong((JSONObject n) -> Long.parseLong(n.getString("pubtime"))).reversed());
		int page = (int) Math.max(1, ExamHelperApi.parseLong(r.get("page")));
		List<JSONObject> list = news.subList(Math.min(news.size(), (page - 1) * 20), Math.min(news.size(), page * 20));
		return ExamHelperApi.ok().fluentPut("curtime", System.currentTimeMillis()).fluentPut("tests", tests)
				.fluentPut("list", new JSONArray(new ArrayList<Object>(list)));
	}

	/** An exam as the feed shows it: its date and the days left to it. */
	JSONObject subject(ExamHelperApi.Account a, JSONObject exam) {
		JSONObject subject = new JSONObject();
		for (String key : new String[] { "id", "name", "type", "organizers", "headpic" }) {
			subject.put(key, exam.get(key));
		}
		String testtime = exam.getString("testtime");
		// Without a date of its own, the exam's next day of all its places.
		for (Object d : exam.getString("testtime") == null && exam.containsKey("days") ? exam.getJSONArray("days") : new JSONArray()) {
			String t = ((JSONObject) d).getString("timestr");
			if (time(t) >= System.currentTimeMillis() && (testtime == null || t.compareTo(testtime) < 0)) {
				testtime = t;
			}
		}
		long days = testtime == null ? -1 : (time(testtime) - System.currentTimeMillis()) / (24L * 3600 * 1000);
		subject.put("testtime", testtime == null ? "" : testtime);
		subject.put("timestr", testtime == null ? "考试时间待定" : days >= 0 ? "距考试还有" + days + "天" : "考试已结束");
		subject.put("attention", follows(a, exam.getLongValue("id")) ? "1" : "0");
		// As the exam's own answer has it: 0 no exam account, 1 one to bind, 2 bound.
		boolean bound = a != null && api.exam.bindings.containsKey(a.id + ":" + exam.getString("id"));
		subject.put("bind_etx", !exam.getBooleanValue("etx") ? "0" : bound ? "2" : "1");
		return subject;
	}

	/** All exams by type, each marked followed ("1") or not ("0") for the account. */
	JSONObject list(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		JSONObject tests = new JSONObject(new LinkedHashMap<String, Object>());
		for (JSONObject exam : exams()) {
			JSONArray ofType = tests.getJSONArray(exam.getString("type"));
			if (ofType == null) {
				ofType = new JSONArray();
				tests.put(exam.getString("type"), ofType);
			}
			ofType.add(new JSONObject().fluentPut("id", exam.get("id")).fluentPut("name", exam.get("name"))
					.fluentPut("headpic", exam.get("headpic")).fluentPut("type", exam.get("type"))
					.fluentPut("organizers", exam.get("organizers"))
					.fluentPut("attention", follows(a, exam.getLongValue("id")) ? "1" : "0"));
		}
		return ExamHelperApi.ok().fluentPut("tests", tests);
	}

	/**
	 * Follows or unfollows an exam; following hands the account the exam's notices as new
	 * messages. Answers the followed exams' ids as push tags.
	 */
	JSONObject follow(StubServer.Request r, boolean on) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		JSONObject exam = exam(ExamHelperApi.parseLong(r.get("test_id")));
		if (exam == null) {
			return ExamHelperApi.refused("没有这个考试");
		}
		Set<Long> followed = a.follows;
		if (on && followed.add(exam.getLongValue("id")) && exam.containsKey("notices")) {
			for (JSONObject notice : exam.getJSONArray("notices").toJavaList(JSONObject.class)) {
				a.messages.add(new JSONObject().fluentPut("id", messageIds.incrementAndGet())
						.fluentPut("title", notice.get("title")).fluentPut("text", notice.get("text")).fluentPut("test_name", exam.get("name"))
						.fluentPut("test_headpic", exam.get("headpic"))
						.fluentPut("createtime", System.currentTimeMillis()).fluentPut("read", 0));
			}
		} else if (!on) {
			followed.remove(exam.getLongValue("id"));
		}
		JSONArray tags = new JSONArray();
		for (Long id : followed) {
			tags.add("test_" + id);
		}
		return ExamHelperApi.ok().fluentPut("msg", on ? "关注成功" : "已取消关注").fluentPut("tags", tags);
	}

	/**
	 * The account's messages newer than the lastresult it sends; lastresult answers the newest id,
	 * remine_count the number of its reminders (ExamHelperExam.reminds).
	 */
	JSONObject messages(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		long last = ExamHelperApi.parseLong(r.get("lastresult"));
		JSONArray list = new JSONArray();
		for (JSONObject m : a.messages) {
			if (m.getLongValue("id") > last) {
				list.add(m);
				last = m.getLongValue("id");
			}
		}
		return ExamHelperApi.ok().fluentPut("messages", list).fluentPut("delmsg", a.deletedMessages).fluentPut("lastresult", String.valueOf(last))
				.fluentPut("remine_count", String.valueOf(api.exam.reminds.getOrDefault(a.id, Collections.<String>emptySet()).size()))
				.fluentPut("curtime", String.valueOf(System.currentTimeMillis()));
	}

	/** The books the account keeps as favourites (ExamHelperBooks' book/fav adds them). */
	JSONObject favs(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		JSONArray list = new JSONArray();
		for (JSONObject book : api.books.books) {
			if (ExamHelperBooks.has(api.books.favs, a, book.getString("id"))) {
				list.add(api.books.withCounts(book));
			}
		}
		return ExamHelperApi.ok().fluentPut("list", list);
	}

	/** A new account by e-mail and password, logged in at once. */
	JSONObject register(StubServer.Request r) {
		String email = r.get("email");
		String password = r.get("password");
		if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
			return ExamHelperApi.refused("请填写邮箱和密码");
		}
		if (api.accounts.containsKey(email)) {
			return ExamHelperApi.refused("该邮箱已注册");
		}
		api.addAccount(email, password);
		return api.login(r);
	}

	/** Gives the account a new password and mails it. */
	JSONObject resetPassword(StubServer.Request r) {
		String email = r.get("email");
		ExamHelperApi.Account a = email == null ? null : api.accounts.get(email);
		if (a == null || a.password == null) {
			return ExamHelperApi.refused("该邮箱尚未注册");
		}
		a.password = Long.toString(100000 + random.nextInt(900000));
		mails.put(email, "新密码：" + a.password);
		System.out.println("Mail to " + email + ": " + mails.get(email));
		return ExamHelperApi.ok().fluentPut("msg", "新密码已发送到您的邮箱");
	}

	static long time(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}
}
