/*
 * Part of the server stand-in (see StubServer): the ExamHelper part's home, account and settings
 * paths: the exam feed, the exam list, following, messages, favourite books, feedback, registering
 * and resetting a password. Exams and their news and notices come from
 * stubs/data/examhelper_home.json; follows, messages, favourites and feedback from what clients
 * sent before. A mail that the real server would send is kept in mails and printed on the console.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

public class ExamHelperHome {

	/** The data file, read once a server. */
	public final JSONObject data = StubServer.data("examhelper_home");
	/** The exams each account follows, in the order followed: account id to exam ids. */
	public final Map<Long, Set<Long>> follows = new ConcurrentHashMap<Long, Set<Long>>();
	/** The books each account keeps as favourites (the book paths add them): account id to books. */
	public final Map<Long, List<JSONObject>> favBooks = new ConcurrentHashMap<Long, List<JSONObject>>();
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
		return home;
	}

	/** The exam of that id in the data file, or null. */
	public JSONObject exam(long id) {
		for (Object o : data.getJSONArray("exams")) {
			if (((JSONObject) o).getLongValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Whether the account follows the exam. */
	public boolean follows(ExamHelperApi.Account a, long examId) {
		return a != null && follows.containsKey(a.id) && follows.get(a.id).contains(examId);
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
		for (Object o : data.getJSONArray("exams")) {
			JSONObject exam = (JSONObject) o;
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
							.fluentPut("pubtime", String.valueOf(time(item.getString("pubtime"))))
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
		for (String key : new String[] { "id", "name", "type", "organizers", "headpic", "testtime", "bind_etx" }) {
			subject.put(key, exam.get(key));
		}
		long days = (time(exam.getString("testtime")) - System.currentTimeMillis()) / (24L * 3600 * 1000);
		subject.put("timestr", days >= 0 ? "距考试还有" + days + "天" : "考试已结束");
		subject.put("attention", follows(a, exam.getLongValue("id")) ? "1" : "0");
		return subject;
	}

	/** All exams by type, each marked followed ("1") or not ("0") for the account. */
	JSONObject list(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		JSONObject tests = new JSONObject(new LinkedHashMap<String, Object>());
		for (Object o : data.getJSONArray("exams")) {
			JSONObject exam = (JSONObject) o;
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
		Set<Long> followed = follows.computeIfAbsent(a.id, k -> new CopyOnWriteArraySet<Long>());
		if (on && followed.add(exam.getLongValue("id"))) {
			for (Object o : exam.getJSONArray("messages")) {
				a.messages.add(new JSONObject().fluentPut("id", messageIds.incrementAndGet())
						.fluentPut("title", ((JSONObject) o).get("title")).fluentPut("test_name", exam.get("name"))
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

	/** The account's messages newer than the lastresult it sends; lastresult answers the newest id. */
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
		return ExamHelperApi.ok().fluentPut("messages", list).fluentPut("delmsg", new JSONArray()).fluentPut("lastresult", String.valueOf(last))
				.fluentPut("curtime", String.valueOf(System.currentTimeMillis()));
	}

	JSONObject favs(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		List<JSONObject> books = favBooks.get(a.id);
		return ExamHelperApi.ok().fluentPut("list", books == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(books)));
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
