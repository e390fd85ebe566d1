/*
 * Parses a registration reply into a Result stored under "result" in App.hash. On success it also
 * saves the returned hash_code as the current user's app cookie. Returns null for empty input or a
 * parse error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

//注册解析
public class RegisterHandler extends BaseHandler {
 
	@Override
	public Object parse(String response) {
		JSONObject jsonObject = null;
		JSONObject jsonObjectResult = null;

		if (response == null || response.length() == 0) {
			return null;
		}
		// [JSON数据解析]
		try {
			jsonObject = new JSONObject(response);
			Result result = new Result();
			result.setCode(jsonObject.getInt("code"));
			result.setMsg(jsonObject.getString("msg"));
			jsonObjectResult = jsonObject.optJSONObject("result");
			// The cookie is replaced only when code is 0, but the Result is returned whatever the
			// code.
			if(jsonObject.optInt("code") == 0 ){
				App.user.setAppcookie(jsonObjectResult.optString("hash_code"));
			}
			App.hash.put("result", result);
			return result;
		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
