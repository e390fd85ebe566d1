/*
 * Part of the server stand-in (see StubServer): the paths of the Rewrite part, answered from
 * stubs/data/rewrite.json and from what clients sent before, in the {status, msg, ...} shape its
 * response classes read (status "1" is success).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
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
		// end of accounts
		// system
		s.route("/v1/system/check_version", r -> ok(api.data.getJSONObject("version").clone(), "version"));
		s.route("/v1/system/get_area_list", r -> ok(api.data.getJSONArray("areas"), "area"));
		// end of system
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
		JSONObject out = (JSONObject) user.clone();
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
		user.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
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
}
