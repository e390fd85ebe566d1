/*
 * Part of the server stand-in (see StubServer): the main part's exam catalogue and each account's
 * exams (exam/list, my/exam/list, add, delete and summary, and the unread count of
 * my/message/count). The catalogue comes from stubs/data/main_exams.json; the exams that each
 * account added are kept here.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.ToIntFunction;

public class MainExams {

	/** The catalogue, read once a server; tests may change it. */
	public final JSONObject data = StubServer.data("main_exams");

	/** The codes of the exams each account added, by username, in the order they were added. */
	public final Map<String, List<String>> followed = new ConcurrentHashMap<String, List<String>>();

	/** The number of unread notices of an account (by username); MainApi takes it from MainMessages. */
	public ToIntFunction<String> unread = username -> 0;

	/** An account's (username's) binding for an exam: account, name, cid, valid; MainApi takes it from MainBoard. */
	public BiFunction<String, String, JSONObject> bind = (username, code) -> JSON.parseObject(
			"{\"account\":\"\",\"name\":\"\",\"cid\":\"\",\"valid\":\"0\"}");

	/**
	 * An exam's content of one kind ("ad", "news", "faq", "sample"), whose checksum the summary
	 * gives (my/exam/add lists the ads); MainApi takes it from MainBoard.
	 */
	public BiFunction<String, String, Object> content = (kind, code) -> null;

	/** An exam's buttons, whose checksum the summary gives; MainApi takes them from MainBoard. */
	public Function<String, JSONArray> buttons = code -> new JSONArray();

	static void register(StubServer s, MainApi api) {
		MainExams exams = new MainExams();
		api.exams = exams;
		s.route("/exam/list", r -> exams.catalogue(r.get("since_time")));
		s.route("/my/exam/list", r -> api.account(r) == null ? MainApi.notLoggedIn() : exams.list(api.account(r)));
		s.route("/my/exam/summary", r -> api.account(r) == null ? MainApi.notLoggedIn() : exams.summary(api.account(r)));
		s.route("/my/exam/add", r -> api.account(r) == null ? MainApi.notLoggedIn() : exams.add(api.account(r), r.get("etx_code")));
		s.route("/my/exam/delete", r -> api.account(r) == null ? MainApi.notLoggedIn() : exams.delete(api.account(r), r.get("etx_code")));
		s.route("/my/message/count", r -> api.account(r) == null ? MainApi.notLoggedIn() : MainApi.ok(exams.unread.applyAsInt(api.account(r).username)));
	}

	/** The categories with the exams changed after since_time (seconds), all of them for "0". */
	JSONObject catalogue(String since) {
		long after = since.isEmpty() ? 0 : Long.parseLong(since);
		JSONArray result = new JSONArray();
		for (Object c : data.getJSONArray("categories")) {
			JSONObject category = (JSONObject) c;
			JSONArray subjects = new JSONArray();
			for (Object e : category.getJSONArray("subjects")) {
				if (Long.parseLong(((JSONObject) e).getString("update_time")) > after) {
					subjects.add(e);
				}
			}
			if (!subjects.isEmpty()) {
				JSONObject group = new JSONObject();
				group.put("test_type_name", category.getString("test_type_name"));
				group.put("subjects", subjects);
				result.add(group);
			}
		}
		return MainApi.ok(result);
	}

	/** The catalogue's exam with this code and its category as test_type, or null. */
	JSONObject exam(String code) {
		for (Object c : data.getJSONArray("categories")) {
			JSONObject category = (JSONObject) c;
			for (Object e : category.getJSONArray("subjects")) {
				JSONObject exam = (JSONObject) e;
				if (exam.getString("etx_code").equals(code)) {
					JSONObject copy = exam.clone();
					copy.put("test_type", category.getString("test_type_name"));
					return copy;
				}
			}
		}
		return null;
	}

	List<String> followed(MainApi.Account a) {
		return followed.computeIfAbsent(a.username, k -> new ArrayList<String>());
	}

	/** The exam's date windows in seconds, each from 9:00 of its day, "in_days" from today. */
	static JSONArray testTime(JSONObject exam) {
		JSONArray out = new JSONArray();
		for (Object d : exam.getJSONArray("dates")) {
			JSONObject date = (JSONObject) d;
			long begin = LocalDate.now().plusDays(date.getIntValue("in_days")).atTime(9, 0)
					.atZone(ZoneId.systemDefault()).toEpochSecond();
			JSONObject window = new JSONObject();
			window.put("test_time_begin", String.valueOf(begin));
			window.put("test_time_end", String.valueOf(begin + date.getIntValue("hours") * 3600L));
			window.put("description", date.getString("description"));
			out.add(window);
		}
		return out;
	}

	JSONObject list(MainApi.Account a) {
		JSONArray result = new JSONArray();
		for (String code : followed(a)) {
			JSONObject exam = exam(code);
			exam.put("bind_status", bind.apply(a.username, code));
			result.add(exam);
		}
		return MainApi.ok(result);
	}

	/** Each added exam with its dates and the checksums of its content, by which clients see what changed. */
	JSONObject summary(MainApi.Account a) throws Exception {
		JSONArray result = new JSONArray();
		for (String code : followed(a)) {
			JSONObject exam = exam(code);
			exam.put("test_time", testTime(exam));
			exam.put("bind_sum", bind.apply(a.username, code));
			exam.put("buttons_sum", md5(buttons.apply(code)));
			for (String kind : new String[] { "ad", "news", "faq", "sample" }) {
				Object content = this.content.apply(kind, code);
				exam.put(kind + "_sum", content == null ? "" : md5(content));
			}
			result.add(exam);
		}
		return MainApi.ok(result);
	}

	JSONObject add(MainApi.Account a, String code) {
		JSONObject exam = exam(code);
		if (exam == null) {
			return MainApi.answer(4010, "没有该考试", null);
		}
		if (followed(a).contains(code)) {
			return MainApi.answer(4011, "该考试已在我的考试中", null);
		}
		followed(a).add(code);
		JSONObject result = new JSONObject();
		result.put("etx_code", code);
		result.put("test_type", exam.getString("test_type"));
		result.put("test_date", exam.getString("test_date"));
		Object ads = content.apply("ad", code);
		result.put("ad", ads instanceof JSONArray ? ads : new JSONArray());
		result.put("test_time", testTime(exam));
		return MainApi.ok(result);
	}

	JSONObject delete(MainApi.Account a, String code) {
		if (!followed(a).remove(code)) {
			return MainApi.answer(4012, "该考试不在我的考试中", null);
		}
		return MainApi.ok(null);
	}

	static String md5(Object content) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(JSON.toJSONString(content).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
