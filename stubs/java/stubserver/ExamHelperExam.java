/*
 * Part of the server stand-in (see StubServer): one exam of the ExamHelper part, its reminders,
 * its news, outlines and past questions, its pages and the exam-system (etx) accounts bound to
 * it, answered from stubs/data/examhelper_exam.json and from what clients sent before.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExamHelperExam {

	/** The data file, read once a server; tests may change it. */
	public final JSONObject data = StubServer.data("examhelper_exam");
	/** Reminders: account id to the "exam:day" keys it set. */
	public final Map<Long, Set<String>> reminds = new ConcurrentHashMap<Long, Set<String>>();
	/** Bound exam-system accounts: "account:exam" to the etx account of the data file. */
	public final Map<String, JSONObject> bindings = new ConcurrentHashMap<String, JSONObject>();
	private final ExamHelperApi api;
	private final StubServer server;

	private ExamHelperExam(StubServer server, ExamHelperApi api) {
		this.server = server;
		this.api = api;
	}

	static void register(StubServer s, ExamHelperApi api) {
		ExamHelperExam e = new ExamHelperExam(s, api);
		api.exam = e;
		s.route("/api/exam/info", e::info);
		s.route("/api/remind/add", r -> e.remind(r, true));
		s.route("/api/remind/remove", r -> e.remind(r, false));
		s.route("/api/remind/list", e::remindList);
		s.route("/api/exam/news", r -> e.list(r, "news"));
		s.route("/api/exam/outlines", r -> e.list(r, "outlines"));
		s.route("/api/exam/questions", r -> e.list(r, "questions"));
		s.route("/api/etx/bind", e::bind);
		s.route("/api/etx/unbind", e::unbind);
		for (JSONObject exam : e.exams()) {
			String id = exam.getString("id");
			s.route("/page/exam/" + id + "/desc", r -> StubServer.page(exam.getString("name"), exam.getString("description")));
			s.route("/page/exam/" + id + "/time", r -> StubServer.page(exam.getString("name"), exam.getString("time")));
			for (JSONObject day : exam.getJSONArray("days").toJavaList(JSONObject.class)) {
				for (JSONObject step : exam.getJSONArray("steps").toJavaList(JSONObject.class)) {
					for (JSONObject sub : step.getJSONArray("submenu").toJavaList(JSONObject.class)) {
						s.route("/page/exam/" + id + "/day/" + day.getString("id") + "/step/" + sub.getString("key"),
								r -> StubServer.page(sub.getString("name"), day.getString("po") + day.getString("ct") + " "
										+ day.getString("timestr") + "：" + step.getString("name") + "，" + step.getString("timestr")));
					}
				}
			}
			for (String list : new String[] { "news", "outlines", "questions" }) {
				String page = list.equals("news") ? "news" : list.substring(0, list.length() - 1);
				for (JSONObject item : exam.getJSONArray(list).toJavaList(JSONObject.class)) {
					s.route("/page/" + page + "/" + item.getString("id"),
							r -> StubServer.page(item.getString("title"), item.getString("content")));
				}
			}
		}
	}

	/** The answer as text: its days stand in both lists, which fastjson would write as references. */
	Object info(StubServer.Request r) {
		JSONObject exam = exam(r.get("test_id"));
		if (exam == null) {
			return ExamHelperApi.refused("没有这个考试");
		}
		ExamHelperApi.Account a = api.account(r);
		JSONObject test = new JSONObject();
		for (String key : new String[] { "id", "name", "organizers", "headpic", "description", "testing", "testtime" }) {
			test.put(key, exam.get(key));
		}
		test.put("attention", a != null && a.follows.contains(exam.getLong("id")) ? "1" : "0");
		JSONObject etx = a == null ? null : bindings.get(a.id + ":" + exam.getString("id"));
		test.put("bind_etx", !exam.getBooleanValue("etx") ? "0" : etx == null ? "1" : "2");
		if (etx != null) {
			test.put("etx_name", etx.getString("etxname"));
			test.put("etx_pwd", etx.getString("etxpwd"));
			test.put("etx_realname", etx.getString("realname"));
		}
		// rgs: the days the account is reminded of, else every day; sgs: the days by province
		// and city, to pick one, while the exam is still to come.
		JSONArray rgs = new JSONArray();
		JSONArray all = new JSONArray();
		Map<String, JSONObject> provinces = new LinkedHashMap<String, JSONObject>();
		for (JSONObject d : exam.getJSONArray("days").toJavaList(JSONObject.class)) {
			JSONObject day = new JSONObject(new LinkedHashMap<String, Object>(d));
			day.put("tid", exam.getLong("id"));
			day.put("remine", reminded(a, exam, d) ? 1 : 0);
			day.put("tdata", exam.getJSONArray("steps"));
			all.add(day);
			if (day.getIntValue("remine") == 1) {
				rgs.add(day);
			}
			JSONObject province = provinces.computeIfAbsent(day.getString("po"), name -> new JSONObject().fluentPut("name", name));
			String city = day.getString("ct");
			if (city == null || city.isEmpty()) {
				add(province, "value", day);
			} else {
				JSONArray cities = province.getJSONArray("sub");
				JSONObject c = null;
				for (int i = 0; cities != null && i < cities.size(); i++) {
					if (city.equals(cities.getJSONObject(i).getString("name"))) {
						c = cities.getJSONObject(i);
					}
				}
				if (c == null) {
					c = new JSONObject().fluentPut("name", city);
					add(province, "sub", c);
				}
				add(c, "value", day);
			}
		}
		test.put("rgs", rgs.isEmpty() ? all : rgs);
		if (exam.getIntValue("testing") == 0 && !provinces.isEmpty()) {
			test.put("sgs", new JSONArray(new ArrayList<Object>(provinces.values())));
		}
		return JSON.toJSONString(ExamHelperApi.ok().fluentPut("test", test), SerializerFeature.DisableCircularReferenceDetect);
	}

	JSONObject remind(StubServer.Request r, boolean add) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		JSONObject exam = exam(r.get("test_id"));
		JSONObject day = exam == null ? null : find(exam.getJSONArray("days"), r.get("sid"));
		if (day == null) {
			return ExamHelperApi.refused("没有这个考期");
		}
		Set<String> mine = reminds.computeIfAbsent(a.id, id -> ConcurrentHashMap.newKeySet());
		String key = exam.getString("id") + ":" + day.getString("id");
		if (add) {
			mine.add(key);
		} else {
			mine.remove(key);
		}
		JSONArray tags = new JSONArray();
		for (String k : mine) {
			tags.add("exam_" + k.replace(':', '_'));
		}
		return ExamHelperApi.ok().fluentPut("msg", add ? "已订阅考期" : "已取消订阅").fluentPut("tags", tags);
	}

	JSONObject remindList(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		JSONArray list = new JSONArray();
		for (String key : reminds.getOrDefault(a.id, Collections.<String>emptySet())) {
			JSONObject exam = exam(key.substring(0, key.indexOf(':')));
			JSONObject day = find(exam.getJSONArray("days"), key.substring(key.indexOf(':') + 1));
			list.add(new JSONObject().fluentPut("id", exam.getLong("id")).fluentPut("name", exam.getString("name"))
					.fluentPut("headpic", exam.getString("headpic")).fluentPut("day", day.getString("sday"))
					.fluentPut("testtime", day.getString("timestr")).fluentPut("stage_name", day.getString("sn"))
					.fluentPut("stage_city", day.getString("po") + day.getString("ct")).fluentPut("sid", day.getString("id")));
		}
		return ExamHelperApi.ok().fluentPut("remines", list);
	}

	/** A page of 20 items of an exam's news, outlines or questions. */
	JSONObject list(StubServer.Request r, String name) {
		JSONObject exam = exam(r.get("test_id"));
		if (exam == null) {
			return ExamHelperApi.refused("没有这个考试");
		}
		long page = Math.max(1, ExamHelperApi.parseLong(r.get("page")));
		JSONArray items = exam.getJSONArray(name);
		JSONArray list = new JSONArray();
		for (int i = (int) (page - 1) * 20; i < items.size() && i < page * 20; i++) {
			list.add(new JSONObject(new LinkedHashMap<String, Object>(items.getJSONObject(i)))
					.fluentPut("test_id", exam.getLong("id")).fluentPut("test_name", exam.getString("name")));
		}
		return ExamHelperApi.ok().fluentPut("curtime", System.currentTimeMillis()).fluentPut("list", list);
	}

	JSONObject bind(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		JSONObject exam = exam(r.get("test_id"));
		JSONObject etx = null;
		for (int i = 0; exam != null && exam.containsKey("etx_accounts") && i < exam.getJSONArray("etx_accounts").size(); i++) {
			JSONObject e = exam.getJSONArray("etx_accounts").getJSONObject(i);
			if (e.getString("etxname").equals(r.get("etxname")) && e.getString("etxpwd").equals(r.get("etxpwd"))) {
				etx = e;
			}
		}
		if (etx == null) {
			return ExamHelperApi.refused("考试通账号或密码错误");
		}
		bindings.put(a.id + ":" + exam.getString("id"), etx);
		for (String kind : new String[] { "info", "ticket", "score" }) {
			String path = "/page/etx/" + exam.getString("id") + "/" + kind + "/" + a.id;
			try {
				server.route(path, q -> {
					JSONObject bound = bindings.get(a.id + ":" + exam.getString("id"));
					return bound == null ? StubServer.page(exam.getString("name"), "尚未绑定考试通账号")
							: StubServer.page(bound.getString("realname"), bound.getString(kind));
				});
			} catch (IllegalStateException bindAgain) {
				// bound before: the page reads the binding of the time it is asked for
			}
		}
		JSONObject result = new JSONObject().fluentPut("etx_name", etx.getString("etxname"))
				.fluentPut("etx_pwd", etx.getString("etxpwd")).fluentPut("etx_realname", etx.getString("realname"));
		return ExamHelperApi.ok().fluentPut("msg", "绑定成功").fluentPut("result", result);
	}

	JSONObject unbind(StubServer.Request r) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		bindings.remove(a.id + ":" + r.get("test_id"));
		return ExamHelperApi.ok().fluentPut("msg", "已解除绑定");
	}

	private boolean reminded(ExamHelperApi.Account a, JSONObject exam, JSONObject day) {
		return a != null && reminds.getOrDefault(a.id, Collections.<String>emptySet())
				.contains(exam.getString("id") + ":" + day.getString("id"));
	}

	private List<JSONObject> exams() {
		return data.getJSONArray("exams").toJavaList(JSONObject.class);
	}

	private JSONObject exam(String id) {
		return find(data.getJSONArray("exams"), id);
	}

	private static JSONObject find(JSONArray items, String id) {
		for (int i = 0; items != null && i < items.size(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static void add(JSONObject o, String key, JSONObject item) {
		if (!o.containsKey(key)) {
			o.put(key, new JSONArray());
		}
		o.getJSONArray(key).add(item);
	}
}
