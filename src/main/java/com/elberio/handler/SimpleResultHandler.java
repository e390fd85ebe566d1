/*
 * Parses a reply carrying only code and msg into a Result, which is stored under "result" in
 * App.hash and returned; returns null for empty input or malformed JSON.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

//获取考试关注结果解析
public class SimpleResultHandler extends BaseHandler {

	@Override
	public Object parse(String response) {
		JSONObject jsonObject = null;
		if (response == null || response.length() == 0) {
			return null;
		}
		// [JSON数据解析]
		try {
			jsonObject = new JSONObject(response);
			Result result = new Result();
			// Both keys are required, so a missing code or msg goes to the catch instead of taking
			// a default.
			result.setCode(jsonObject.getInt("code"));
			result.setMsg(jsonObject.getString("msg"));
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
