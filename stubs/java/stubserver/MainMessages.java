/*
 * Part of the server stand-in (see StubServer): the main part's exam calendar (1028, 1029), notices
 * (1009, 1010), feedback (1011) and log-out (1012), from stubs/data/main_messages.json and from
 * each account's notices, which clients read, delete and add to by their feedback.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainMessages {

	/** The data file: the calendar, its categories, the notices each account starts with, the feedback reply. */
	public final JSONObject data = StubServer.data("main_messages");

	/** Each account's notices by phone number, newest first (public for tests that read what it keeps). */
	public final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<String, List<JSONObject>>();

	private final MainApi api;
	private int lastId;

	private MainMessages(MainApi api) {
		this.api = api;
	}

	static MainMessages register(StubServer s, MainApi api) {
		MainMessages m = new MainMessages(api);
		s.route("/exam/calendar", m::calendar);
		s.route("/exam/list_for_calendar", r -> MainApi.ok(m.data.getJSONArray("categories")));
		s.route("/my/message/list", m::list);
		s.route("/my/message/update", m::update);
		s.route("/feedback/send", m::feedback);
		s.route("/account/logout", m::logout);
		return m;
	}

	/** The calendar entries changed after since_time, dated from today by their offset and length in days. */
	JSONObject calendar(StubServer.Request r) {
		long since = number(r.get("since_time"));
		JSONArray result = new JSONArray();
		for (Object o : data.getJSONArray("calendar")) {
			JSONObject e = ((JSONObject) o).clone();
			if (number(e.getString("update_time")) > since) {
				LocalDate begin = LocalDate.now().plusDays(e.getIntValue("offset"));
				LocalDate end = begin.plusDays(e.getIntValue("days") - 1);
				e.put("test_date_begin", seconds(begin));
				e.put("test_date_end", seconds(end));
				e.put("test_date_desc", days(begin, end));
				e.put("reg_date_desc", days(begin.minusDays(30), begin.minusDays(10)));
				result.add(e);
			}
		}
		return MainApi.ok(result);
	}

	/** The account's notices pushed after since_time and before to_time, newest first, at most limit of them. */
	synchronized JSONObject list(StubServer.Request r) {
		MainApi.Account a = api.account(r);
		if (a == null) {
			return MainApi.notLoggedIn();
		}
		long since = number(r.get("since_time"));
		long to = r.get("to_time").isEmpty() ? Long.MAX_VALUE : number(r.get("to_time"));
		int limit = r.get("limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.get("limit"));
		JSONArray result = new JSONArray();
		int matched = 0;
		for (JSONObject m : of(a)) {
			long time = m.getLongValue("push_time");
			if (time > since && time < to && matched++ < limit) {
				result.add(m);
			}
		}
		JSONObject answer = MainApi.ok(result);
		answer.put("unReadTotal", String.valueOf(unread(a)));
		answer.put("the_end", matched <= limit ? 1 : 0);
		return answer;
	}

	/** How many of the account's notices are unread. */
	synchronized int unread(MainApi.Account a) {
		int unread = 0;
		for (JSONObject m : of(a)) {
			unread += "0".equals(m.getString("status")) ? 1 : 0;
		}
		return unread;
	}

	/** Marks a notice read (status 9) or deletes it (status 99). */
	synchronized JSONObject update(StubServer.Request r) {
		MainApi.Account a = api.account(r);
		if (a == null) {
			return MainApi.notLoggedIn();
		}
		List<JSONObject> list = of(a);
		for (JSONObject m : list) {
			if (m.getString("message_id").equals(r.get("msg_id"))) {
				if ("99".equals(r.get("status"))) {
					list.remove(m);
				} else {
					m.put("status", "1");
				}
				return MainApi.ok(null);
			}
		}
		return MainApi.answer(1, "通知不存在", null);
	}

	/** Takes a feedback and answers it with a notice to the account. */
	synchronized JSONObject feedback(StubServer.Request r) {
		MainApi.Account a = api.account(r);
		if (a == null) {
			return MainApi.notLoggedIn();
		}
		List<JSONObject> list = of(a);
		long now = System.currentTimeMillis() / 1000;
		long newest = list.isEmpty() ? 0 : list.get(0).getLongValue("push_time");
		JSONObject reply = data.getJSONObject("feedback_reply").clone();
		reply.put("alert", reply.getString("alert") + r.get("content"));
		add(list, reply, Math.max(now, newest + 1));
		return MainApi.ok(null);
	}

	/** Ends the session of the request's cookie. */
	JSONObject logout(StubServer.Request r) {
		MainApi.Account a = api.account(r);
		if (a == null) {
			return MainApi.notLoggedIn();
		}
		a.cookie = null;
		return MainApi.ok(null);
	}

	/** The account's notices, which start as those of the data file. */
	private List<JSONObject> of(MainApi.Account a) {
		return messages.computeIfAbsent(a.username, name -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object o : data.getJSONArray("messages")) {
				add(list, (JSONObject) o, ((JSONObject) o).getLongValue("push_time"));
			}
			return list;
		});
	}

	private void add(List<JSONObject> list, JSONObject from, long pushTime) {
		JSONObject m = new JSONObject();
		m.putAll(from);
		String id = String.valueOf(++lastId);
		m.put("_id", id);
		m.put("message_id", id);
		m.put("url", MainPages.PAGES + "notice/" + id);
		m.put("push_time", String.valueOf(pushTime));
		m.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(pushTime * 1000)));
		m.put("status", "0");
		int i = 0;
		while (i < list.size() && list.get(i).getLongValue("push_time") > pushTime) {
			i++;
		}
		list.add(i, m);
	}

	private static long number(String value) {
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	private static long seconds(LocalDate day) {
		return day.atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	private static String days(LocalDate begin, LocalDate end) {
		String first = begin.getYear() + "年" + begin.getMonthValue() + "月" + begin.getDayOfMonth() + "日";
		return begin.equals(end) ? first : first + "至" + end.getMonthValue() + "月" + end.getDayOfMonth() + "日";
	}
}
