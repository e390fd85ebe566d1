/*
 * Turns a JSON reply holding code and msg into a Result, caches it in App.hash under "result" and
 * returns it. Null or empty content returns null, and malformed JSON posts an error message and
 * returns null.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class BackCheckCodeHandler extends BaseHandler {

	@Override
	public Object parse(String content) {
		Result result = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				result = new Result();
				// optInt and optString fill in 0 and an empty string for missing keys, so only
				// unparsable text reaches the catch.
				result.setCode(json.optInt("code"));
				result.setMsg(json.optString("msg"));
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
