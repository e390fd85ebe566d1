/*
 * Part of the server stand-in (see StubServer): the paths of one exam's board in the main part
 * (buttons, ads, news, FAQs, sample paper, button articles, and the exam-registration account
 * bound to an app account with its registration info, tickets and scores), answered from
 * stubs/data/main_board.json and from the bindings that clients made.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainBoard {

	/** The data file, read once a server; tests may change it to set what the server offers. */
	public final JSONObject data = StubServer.data("main_board");

	private final MainApi api;

	/** The registration account each app account has bound, by username + "/" + etx_code. */
	public final Map<String, JSONObject> bindings = new ConcurrentHashMap<String, JSONObject>();

	MainBoard(MainApi api) {
		this.api = api;
	}

	static MainBoard register(StubServer s, MainApi api) {
		MainBoard b = new MainBoard(api);
		s.route("/exam/buttons", r -> b.signedIn(r, () -> b.buttons(r.get("etx_code"))));
		s.route("/exam/ad", r -> b.signedIn(r, () -> b.ads(r.get("etx_code"))));
		s.route("/exam/news", r -> b.signedIn(r, () -> b.page(r, "news", (JSONArray) b.content("news", r.get("etx_code")))));
		s.route("/exam/faq", r -> b.signedIn(r, () -> b.page(r, "faq", (JSONArray) b.content("faq", r.get("etx_code")))));
		s.route("/exam/buttons_article",
				r -> b.signedIn(r, () -> b.page(r, "news", b.list("articles", r.get("button_id")))));
		s.route("/exam/sample", r -> b.signedIn(r, () -> b.sample(r.get("etx_code"))));
		s.route("/my/etx/etxids", r -> b.signedIn(r, () -> MainApi.ok(b.list("etx_ids", r.get("etx_code")))));
		s.route("/my/etx/bind", r -> b.signedIn(r, () -> b.bind(r)));
		s.route("/my/etx/unbind", r -> b.signedIn(r, () -> b.unbind(r)));
		s.route("/my/etx/reginfo", r -> b.signedIn(r, () -> b.reginfo(r)));
		s.route("/my/etx/ticket", r -> b.signedIn(r, () -> b.tickets(r)));
		s.route("/my/etx/score2", r -> b.signedIn(r, () -> b.scores(r)));
		// the ads' pictures: one placeholder image
		for (Object list : b.data.getJSONObject("ads").values()) {
			for (Object ad : (JSONArray) list) {
				String path = ((JSONObject) ad).getString("url").replaceFirst("^[a-zA-Z]+://[^/]+", "");
				s.route(path, r -> Files.readAllBytes(new File("src/main/res/drawable/ad1.png").toPath()));
			}
		}
		return b;
	}

	interface Answer {
		JSONObject get() throws Exception;
	}

	private Object signedIn(StubServer.Request r, Answer answer) throws Exception {
		return api.account(r) == null ? MainApi.notLoggedIn() : answer.get();
	}

	/** A list of the data file by its kind and key, or an empty one. */
	public JSONArray list(String kind, String key) {
		JSONArray list = data.getJSONObject(kind).getJSONArray(key);
		return list == null ? new JSONArray() : list;
	}

	/** The buttons of one exam (2015); etx_code holding a comma asks for several exams, a list each (1015). */
	JSONObject buttons(String etxCode) {
		if (!etxCode.contains(",")) {
			return MainApi.ok(buttonsOf(etxCode));
		}
		JSONArray all = new JSONArray();
		for (String code : etxCode.split(",")) {
			if (!code.isEmpty()) {
				all.add(buttonsOf(code));
			}
		}
		return MainApi.ok(all);
	}

	private JSONArray buttonsOf(String etxCode) {
		JSONArray buttons = new JSONArray();
		for (Object o : list("buttons", etxCode)) {
			JSONObject button = ((JSONObject) o).clone();
			button.put("etx_code", etxCode);
			buttons.add(button);
		}
		return buttons;
	}

	JSONObject ads(String etxCode) {
		JSONObject result = new JSONObject();
		result.put("etx_code", etxCode);
		result.put("ad_md5", md5(content("ad", etxCode)));
		result.put("ad", content("ad", etxCode));
		return MainApi.ok(result);
	}

	/**
	 * An exam's content of one kind ("ad", "news", "faq", "sample") as the board gives it; its
	 * checksum is the one the board's answers carry.
	 */
	public Object content(String kind, String etxCode) {
		if (kind.equals("sample")) {
			return data.getJSONObject("samples").getString(etxCode);
		}
		JSONArray list = new JSONArray();
		for (Object o : list(kind.equals("ad") ? "ads" : kind, etxCode)) {
			JSONObject item = ((JSONObject) o).clone();
			item.put("etx_code", etxCode);
			list.add(item);
		}
		return list;
	}

	/**
	 * One page of news, FAQs or articles: the newest "limit" items published after since_time and
	 * before to_time (when given), oldest first; the_end is 1 when no older item is left out.
	 */
	JSONObject page(StubServer.Request r, String name, JSONArray all) {
		long since = number(r.get("since_time"), 0);
		long to = number(r.get("to_time"), Long.MAX_VALUE);
		int limit = (int) number(r.get("limit"), Integer.MAX_VALUE);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Object o : all) {
			JSONObject item = ((JSONObject) o).clone();
			long time = item.getLongValue("publish_time");
			if (time > since && time < to) {
				item.put("etx_code", r.get("etx_code"));
				item.put("button_id", r.get("button_id"));
				items.add(item);
			}
		}
		items.sort((a, b) -> Long.compare(a.getLongValue("publish_time"), b.getLongValue("publish_time")));
		JSONObject result = new JSONObject();
		result.put("etx_code", r.get("etx_code"));
		result.put(name + "_md5", md5(all));
		result.put("the_end", items.size() <= limit ? 1 : 0);
		result.put(name, new JSONArray(new ArrayList<Object>(items.subList(Math.max(0, items.size() - limit), items.size()))));
		return MainApi.ok(result);
	}

	private static long number(String value, long otherwise) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	JSONObject sample(String etxCode) {
		String url = data.getJSONObject("samples").getString(etxCode);
		if (url == null) {
			return MainApi.answer(2007, "暂无样卷", null);
		}
		JSONObject result = new JSONObject();
		result.put("etx_code", etxCode);
		result.put("sample_md5", md5(url));
		result.put("url", url);
		return MainApi.ok(result);
	}

	/** The registration account of the exam with this account name (any case) and password, or null. */
	private JSONObject registration(String etxCode, String account, String password) {
		for (Object o : list("registrations", etxCode)) {
			JSONObject registration = (JSONObject) o;
			if (registration.getString("account").equalsIgnoreCase(account)
					&& (password == null || registration.getString("password").equals(password))) {
				return registration;
			}
		}
		return null;
	}

	private String key(StubServer.Request r) {
		return api.account(r).username + "/" + r.get("etx_code");
	}

	JSONObject bind(StubServer.Request r) {
		JSONObject registration = registration(r.get("etx_code"), r.get("etx_account"), r.get("etx_password"));
		if (registration == null) {
			return MainApi.answer(6000, "帐号或密码错误", null);
		}
		bindings.put(key(r), registration);
		JSONObject result = new JSONObject();
		result.put("cid", registration.getString("cid"));
		result.put("name", registration.getString("name"));
		return MainApi.ok(result);
	}

	JSONObject unbind(StubServer.Request r) {
		JSONObject bound = bindings.get(key(r));
		if (bound == null || !bound.getString("account").equalsIgnoreCase(r.get("etx_account"))) {
			return MainApi.answer(6001, "未绑定该报考帐号", null);
		}
		bindings.remove(key(r));
		return MainApi.ok(null);
	}

	/** What the app account has bound for this exam, as the exam lists give it (bind_status). */
	public JSONObject bindStatus(String username, String etxCode) {
		JSONObject bound = bindings.get(username + "/" + etxCode);
		JSONObject status = new JSONObject();
		status.put("account", bound == null ? "" : bound.getString("account"));
		status.put("cid", bound == null ? "" : bound.getString("cid"));
		status.put("name", bound == null ? "" : bound.getString("name"));
		status.put("valid", bound == null ? "0" : "1");
		return status;
	}

	private static JSONObject notBound() {
		return MainApi.answer(6002, "请先绑定报考帐号", null);
	}

	/** The bound account's registration info; result is false when the app account has bound none. */
	JSONObject reginfo(StubServer.Request r) {
		JSONObject bound = bindings.get(key(r));
		if (bound == null) {
			JSONObject json = MainApi.ok(null);
			json.put("result", false);
			return json;
		}
		JSONObject result = new JSONObject();
		result.put("account_info", bindStatus(api.account(r).username, r.get("etx_code")));
		result.put("subjects", bound.getJSONArray("subjects"));
		return MainApi.ok(result);
	}

	JSONObject tickets(StubServer.Request r) {
		JSONObject bound = bindings.get(key(r));
		if (bound == null || !bound.getString("account").equalsIgnoreCase(r.get("etx_account"))) {
			return notBound();
		}
		JSONArray tickets = new JSONArray();
		for (Object o : bound.getJSONArray("tickets")) {
			JSONObject ticket = ((JSONObject) o).clone();
			ticket.put("etx_code", r.get("etx_code"));
			ticket.put("name", bound.getString("name"));
			ticket.put("cid", bound.getString("cid"));
			tickets.add(ticket);
		}
		return MainApi.ok(tickets);
	}

	/** The scores of one exam session, for the bound account and its password. */
	JSONObject scores(StubServer.Request r) {
		JSONObject bound = bindings.get(key(r));
		if (bound == null) {
			return notBound();
		}
		if (bound != registration(r.get("etx_code"), r.get("etx_account"), r.get("etx_password"))) {
			return MainApi.answer(1, "帐号或密码错误", null);
		}
		JSONArray session = bound.getJSONObject("scores").getJSONArray(r.get("etx_id"));
		if (session == null || session.isEmpty()) {
			return MainApi.answer(2006, "目前暂无成绩", null);
		}
		JSONArray scores = new JSONArray();
		for (Object o : session) {
			JSONObject score = ((JSONObject) o).clone();
			score.put("name", bound.getString("name"));
			score.put("cid", bound.getString("cid"));
			scores.add(score);
		}
		return MainApi.ok(scores);
	}

	/** The checksum by which the app tells new content (news_md5, faq_md5, ...): that of its JSON text. */
	public static String md5(Object content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest(JSON.toJSONString(content).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
