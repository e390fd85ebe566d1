/*
 * Reads an unread message total from a reply, stores its code/msg Result and the count in
 * App.hash, and returns the count; returns null for empty input or a parse error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

//个人消息未读总数解析
public class MyMessageCountHandler extends BaseHandler {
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
			result.setCode(jsonObject.optInt("code"));
			result.setMsg(jsonObject.optString("msg"));
			App.hash.put("result", result);
			int i = 0;
			// getInt throws if "code" is absent, even though optInt above tolerated it. A non-zero
			// code stores and returns 0.
			if (jsonObject.getInt("code") == 0) {
				i = jsonObject.getInt("result");
			}
			App.hash.put("messageCount", i);
			return i;

		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
