/*
 * Part of the server stand-in (see StubServer): the paths of the Rewrite part, answered from
 * stubs/data/rewrite.json and from what clients sent before, in the {status, msg, ...} shape its
 * response classes read (status "1" is success), and its web pages (/ksdh/...) as plain HTML.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RewriteApi {

	public final JSONObject data = StubServer.data("rewrite");

	/** Registered users by mobile number: the user as the app reads it, plus its password. */
	final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	/** The last SMS code sent to each mobile number; tests read it as the user reads the SMS. */
	public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Password-reset tokens, each for the mobile number whose code was checked. */
	final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	/** The exams each user follows (by user id), each with the chosen area's id or "". */
	public final Map<String, Map<String, String>> follows = new ConcurrentHashMap<String, Map<String, String>>();
	/** Exam-account bindings by bind id: user_id, test_code, ata_account. */
	final Map<String, JSONObject> ataBindings = new ConcurrentHashMap<String, JSONObject>();
	/** Feedback as it was sent, oldest first. */
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** Uploaded avatars by user id. */
	public final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();

	private final SecureRandom random = new SecureRandom();

	public static RewriteApi register(StubServer s) {
		RewriteApi api = new RewriteApi();
		s.rewrite = api;
		// accounts
		s.route("/v1/user/get_mobile_code", api::mobileCode);
		s.route("/v1/user/register", api::register);
		s.route("/v1/user/login", api::login);
		s.route("/v1/user/check_mobile", api::checkMobile);
		s.route("/v1/user/password_retrieve", api::passwordRetrieve);
		s.route("/v1/user/change_uname", api::changeUname);
		s.route("/v1/user/change_password", api::changePassword);
		s.route("/v1/user/change_avatar", api::changeAvatar);
		s.route("/v1/user/avatar", r -> api.avatars.get(r.get("user_id")));
		// end of accounts
		// system
		s.route("/v1/system/check_version", api::checkVersion);
		s.route("/v1/system/get_area_list", r -> ok(api.data.getJSONArray("areas"), "area"));
		s.route("/download/exam.apk", api::download);
		s.route("/v1/system/feedback", api::sendFeedback);
		s.route("/v1/system/history_feedback", api::historyFeedback);
		// end of system
		// exams
		s.route("/v1/test/get_test", api::examTypes);
		s.route("/v1/test/get_test_by_user", api::userExams);
		s.route("/v1/test/bind_test", api::bindTest);
		s.route("/v1/test/unbind_test", api::unbindTest);
		s.route("/v1/test/get_area", api::examAreas);
		s.route("/v2/test/get_date", api::examDates);
		s.route("/v1/test/score_request", api::score);
		s.route("/v1/test/bind_ata_account", api::bindAtaAccount);
		s.route("/v1/test/unbind_ata_account", api::unbindAtaAccount);
		// end of exams
		// web pages
		s.route("/ksdh/home_v2", api::portal);
		s.route("/ksdh/article_list", api::articles);
		s.route("/ksdh/about_us", r -> StubServer.page("关于考试导航", "考试导航：关注考试，查看各考区的报名和考试日期。当前版本 "
				+ api.data.getJSONObject("version").getString("version_code")));
		// end of web pages
		return api;
	}

	static JSONObject answer(String status, String msg) {
		JSONObject json = new JSONObject();
		json.put("status", status);
		json.put("msg", msg);
		return json;
	}

	static JSONObject ok(Object value, String key) {
		JSONObject json = answer("1", "成功");
		json.put(key, value);
		return json;
	}

	/** The user without its password, as the app stores it. */
	static JSONObject visible(JSONObject user) {
		JSONObject out = user.clone();
		out.remove("password");
		return out;
	}

	JSONObject mobileCode(StubServer.Request r) {
		String mobile = r.get("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return answer("0", "手机号格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return answer("1", "验证码已发送");
	}

	/** Takes the code sent to that number, once; false when it doesn't match. */
	boolean useCode(String mobile, String code) {
		return !code.isEmpty() && code.equals(codes.get(mobile)) && codes.remove(mobile, code);
	}

	JSONObject register(StubServer.Request r) {
		String mobile = r.get("mobile");
		if (users.containsKey(mobile)) {
			return answer("0", "该手机号已注册");
		}
		if (r.get("password").isEmpty() || r.get("uname").isEmpty()) {
			return answer("0", "请填写密码和昵称");
		}
		if (!useCode(mobile, r.get("code"))) {
			return answer("0", "验证码不正确");
		}
		JSONObject user = new JSONObject();
		user.put("user_id", String.valueOf(users.size() + 1));
		user.put("uname", r.get("uname"));
		user.put("mobile", mobile);
		user.put("create_time", now());
		user.put("avatar", "http://" + r.headers.get("host") + "/v1/user/avatar?user_id=" + user.get("user_id"));
		user.put("password", r.get("password"));
		users.put(mobile, user);
		return ok(visible(user), "user");
	}

	JSONObject login(StubServer.Request r) {
		JSONObject user = users.get(r.get("mobile"));
		if (user == null || !user.getString("password").equals(r.get("password"))) {
			return answer("0", "手机号或密码错误");
		}
		return ok(visible(user), "user");
	}

	JSONObject checkMobile(StubServer.Request r) {
		String mobile = r.get("mobile");
		if (!users.containsKey(mobile)) {
			return answer("0", "该手机号未注册");
		}
		if (!useCode(mobile, r.get("code"))) {
			return answer("0", "验证码不正确");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, mobile);
		return ok(token, "token");
	}

	JSONObject passwordRetrieve(StubServer.Request r) {
		String mobile = tokens.remove(r.get("token"));
		if (mobile == null) {
			return answer("0", "请重新验证手机号");
		}
		if (r.get("password").isEmpty()) {
			return answer("0", "新密码不能为空");
		}
		JSONObject user = users.get(mobile);
		user.put("password", r.get("password"));
		return ok(visible(user), "user");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The registered user of that id, or null. */
	JSONObject user(String userId) {
		for (JSONObject user : users.values()) {
			if (user.getString("user_id").equals(userId)) {
				return user;
			}
		}
		return null;
	}

	JSONObject changeUname(StubServer.Request r) {
		JSONObject user = user(r.get("user_id"));
		if (user == null || r.get("uname").isEmpty()) {
			return answer("0", user == null ? "请先登录" : "昵称不能为空");
		}
		user.put("uname", r.get("uname"));
		return answer("1", "修改成功");
	}

	JSONObject changePassword(StubServer.Request r) {
		JSONObject user = user(r.get("user_id"));
		if (user == null || !user.getString("password").equals(r.get("old_password"))) {
			return answer("0", "原密码不正确");
		}
		user.put("password", r.get("new_password"));
		return answer("1", "修改成功");
	}

	JSONObject changeAvatar(StubServer.Request r) {
		JSONObject user = user(r.get("user_id"));
		byte[] avatar = r.files.get("avatar");
		if (user == null || avatar == null || avatar.length == 0) {
			return answer("0", "请选择头像");
		}
		avatars.put(user.getString("user_id"), avatar);
		// a new address for each picture, so that no cache keeps the old one
		user.put("avatar", "http://" + r.headers.get("host") + "/v1/user/avatar?user_id=" + user.get("user_id") + "&t=" + System.nanoTime());
		return ok(user.getString("avatar"), "avatar");
	}

	/** The version on offer, its download on this server. */
	JSONObject checkVersion(StubServer.Request r) {
		JSONObject version = data.getJSONObject("version").clone();
		version.put("download_path", "http://" + r.headers.get("host") + "/download/exam.apk");
		return ok(version, "version");
	}

	/** The installer of the version on offer: its description, padded to 200 KB. */
	byte[] download(StubServer.Request r) {
		byte[] apk = new byte[200 * 1024];
		byte[] text = data.getJSONObject("version").toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
		System.arraycopy(text, 0, apk, 0, Math.min(text.length, apk.length));
		return apk;
	}

	JSONObject sendFeedback(StubServer.Request r) {
		if (r.get("content").trim().isEmpty()) {
			return answer("0", "反馈内容不能为空");
		}
		JSONObject item = new JSONObject();
		item.put("user_id", r.get("user_id"));
		item.put("device_id", r.get("device_id"));
		item.put("content", r.get("content"));
		item.put("create_time", now());
		synchronized (feedback) {
			feedback.add(item);
		}
		return answer("1", "反馈成功");
	}

	/** The feedback sent from that device or by that user. */
	JSONObject historyFeedback(StubServer.Request r) {
		JSONArray list = new JSONArray();
		synchronized (feedback) {
			for (JSONObject item : feedback) {
				if (item.getString("device_id").equals(r.get("device_id"))
						|| (!r.get("user_id").isEmpty() && item.getString("user_id").equals(r.get("user_id")))) {
					list.add(item);
				}
			}
		}
		return ok(list, "feedback");
	}

	/** The exam of that id in the data file, or null. */
	JSONObject exam(String testId) {
		for (Object type : data.getJSONArray("types")) {
			for (Object exam : ((JSONObject) type).getJSONArray("test")) {
				if (((JSONObject) exam).getString("id").equals(testId)) {
					return (JSONObject) exam;
				}
			}
		}
		return null;
	}

	Map<String, String> follows(String userId) {
		return follows.computeIfAbsent(userId, k -> new LinkedHashMap<String, String>());
	}

	/** The area of that id in the data file, or null. */
	JSONObject area(String areaId) {
		for (Object area : data.getJSONArray("areas")) {
			if (((JSONObject) area).getString("id").equals(areaId)) {
				return (JSONObject) area;
			}
		}
		return null;
	}

	/** The exam types, each exam marked with whether the user follows it. */
	JSONObject examTypes(StubServer.Request r) {
		JSONArray types = (JSONArray) data.getJSONArray("types").clone();
		Map<String, String> mine = follows(r.get("user_id"));
		for (int i = 0; i < types.size(); i++) {
			JSONObject type = types.getJSONObject(i).clone();
			JSONArray exams = new JSONArray();
			for (Object exam : type.getJSONArray("test")) {
				JSONObject copy = ((JSONObject) exam).clone();
				copy.put("is_bind", mine.containsKey(copy.getString("id")) ? "1" : "0");
				exams.add(copy);
			}
			type.put("test", exams);
			types.set(i, type);
		}
		return ok(types, "test");
	}

	JSONObject userExams(StubServer.Request r) {
		JSONArray exams = new JSONArray();
		for (String testId : follows(r.get("user_id")).keySet()) {
			exams.add(exam(testId));
		}
		return ok(exams, "test");
	}

	JSONObject bindTest(StubServer.Request r) {
		JSONObject exam = exam(r.get("test_id"));
		if (user(r.get("user_id")) == null || exam == null) {
			return answer("0", exam == null ? "考试不存在" : "请先登录");
		}
		String areaId = r.get("area_id");
		if (!areaId.isEmpty() && !exam.getJSONArray("areas").contains(areaId)) {
			return answer("0", "该考试没有此考区");
		}
		follows(r.get("user_id")).put(exam.getString("id"), areaId);
		return answer("1", "成功");
	}

	JSONObject unbindTest(StubServer.Request r) {
		if (follows(r.get("user_id")).remove(r.get("test_id")) == null) {
			return answer("0", "没有关注该考试");
		}
		return answer("1", "成功");
	}

	JSONObject examAreas(StubServer.Request r) {
		JSONObject exam = exam(r.get("test_id"));
		if (exam == null) {
			return answer("0", "考试不存在");
		}
		JSONArray areas = new JSONArray();
		for (Object areaId : exam.getJSONArray("areas")) {
			areas.add(area((String) areaId));
		}
		return ok(areas, "area");
	}

	/** The exam's dates with the steps of the user's area (all steps while none is chosen). */
	JSONObject examDates(StubServer.Request r) {
		JSONObject exam = exam(r.get("test_id"));
		if (exam == null) {
			return answer("0", "考试不存在");
		}
		String areaId = follows(r.get("user_id")).getOrDefault(exam.getString("id"), "");
		JSONArray dates = new JSONArray();
		for (Object date : exam.getJSONArray("dates")) {
			JSONObject copy = ((JSONObject) date).clone();
			JSONArray steps = new JSONArray();
			for (Object step : copy.getJSONArray("data")) {
				JSONObject s = ((JSONObject) step).clone();
				String stepArea = s.getString("area_id");
				if (areaId.isEmpty() || stepArea.isEmpty() || stepArea.equals(areaId)) {
					s.put("area_name", stepArea.isEmpty() ? "" : area(stepArea).getString("name"));
					steps.add(s);
				}
			}
			copy.put("data", steps);
			dates.add(copy);
		}
		JSONObject answer = ok(dates, "data");
		answer.put("area_name", areaId.isEmpty() ? "全国" : area(areaId).getString("name"));
		return answer;
	}

	/** The user's portal page: links to the articles of each exam the user follows and to the about page. */
	String portal(StubServer.Request r) {
		JSONObject user = user(r.get("user_id"));
		if (user == null) {
			return null;
		}
		String host = "http://" + r.headers.get("host");
		StringBuilder links = new StringBuilder("<ul>");
		for (String testId : follows(r.get("user_id")).keySet()) {
			links.append("<li><a href=\"").append(host).append("/ksdh/article_list?test_id=").append(testId).append("&user_id=")
					.append(r.get("user_id")).append("\">").append(exam(testId).getString("name")).append("</a></li>");
		}
		links.append("<li><a href=\"").append(host).append("/ksdh/about_us\">关于考试导航</a></li></ul>");
		return StubServer.page(user.getString("uname") + "的首页", links.toString());
	}

	/** An exam's article list: its description, then its dates (a periodical exam's without days). */
	String articles(StubServer.Request r) {
		JSONObject exam = exam(r.get("test_id"));
		if (exam == null) {
			return null;
		}
		StringBuilder list = new StringBuilder(exam.getString("description")).append("<ul>");
		for (Object date : exam.getJSONArray("dates")) {
			JSONObject d = (JSONObject) date;
			list.append("<li>").append(d.getString("name"));
			if ("0".equals(d.getString("is_periodical"))) {
				String end = d.getString("end_time");
				list.append("：").append(d.getString("start_time")).append(" ~ ").append(end.isEmpty() ? "未公布" : end);
			}
			list.append("</li>");
		}
		return StubServer.page(exam.getString("name"), list.append("</ul>").toString());
	}

	/** The user's binding of an exam account for that exam code, or null. */
	Map.Entry<String, JSONObject> ataBinding(String userId, String testCode) {
		for (Map.Entry<String, JSONObject> e : ataBindings.entrySet()) {
			if (e.getValue().getString("user_id").equals(userId) && e.getValue().getString("test_code").equals(testCode)) {
				return e;
			}
		}
		return null;
	}

	/** Scores of an exam: through a bound exam account where the exam has them, else its page. */
	JSONObject score(StubServer.Request r) {
		JSONObject exam = exam(r.get("test_id"));
		if (exam == null) {
			return answer("0", "考试不存在");
		}
		JSONObject answer = answer("1", "成功");
		String page = data.getString("score_page") + "?test_id=" + exam.getString("id");
		answer.put("is_score_accessible", exam.getString("ata"));
		Map.Entry<String, JSONObject> binding = ataBinding(r.get("user_id"), exam.getString("code"));
		if ("1".equals(exam.getString("ata")) && binding != null) {
			answer.put("ata_account", binding.getValue().getString("ata_account"));
			answer.put("bind_id", binding.getKey());
			page += "&bind_id=" + binding.getKey();
		}
		answer.put("url", page);
		return answer;
	}

	JSONObject bindAtaAccount(StubServer.Request r) {
		if (user(r.get("user_id")) == null || r.get("ata_account").isEmpty() || r.get("ata_password").isEmpty()) {
			return answer("0", "请填写账号和密码");
		}
		if (ataBinding(r.get("user_id"), r.get("test_code")) != null) {
			return answer("0", "已绑定账号");
		}
		JSONObject binding = new JSONObject();
		binding.put("user_id", r.get("user_id"));
		binding.put("test_code", r.get("test_code"));
		binding.put("ata_account", r.get("ata_account"));
		ataBindings.put(UUID.randomUUID().toString(), binding);
		return answer("1", "绑定成功");
	}

	JSONObject unbindAtaAccount(StubServer.Request r) {
		JSONObject binding = ataBindings.get(r.get("bind_id"));
		if (binding == null || !binding.getString("user_id").equals(r.get("user_id"))) {
			return answer("0", "没有该绑定");
		}
		ataBindings.remove(r.get("bind_id"));
		return answer("1", "解绑成功");
	}
}
