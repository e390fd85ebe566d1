/*
 * Parses the login response into a Result, which is stored under "result" in App.hash and
 * returned. When code is 0, the result object's hash_code becomes App.user's app cookie. Empty
 * input or a JSON error gives null.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试登录解析
 */
public class LoginHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		Result result = null;
		if (content != null && content.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				result = new Result();
				result.setCode(jsonObject.getInt("code"));
				result.setMsg(jsonObject.getString("msg"));
				JSONObject object = jsonObject.optJSONObject("result");
				if (jsonObject.optInt("code") == 0) {
					// The cookie is set before the Result is stored, so anyone who reads "result"
					// and sees code 0 finds the user already updated.
					App.user.setAppcookie(object.optString("hash_code"));
				}
				App.hash.put("result", result);
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
}
