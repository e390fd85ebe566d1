/*
 * Builds a Result from the code and msg of a JSON reply, caches it in App.hash under "result" and
 * returns it, or returns null for null, empty or unparsable content.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写入android平台json解析过后的一个实例对象
 *
 */
public class BackPasswordHandler extends BaseHandler {
	
	@Override
	public Object parse(String content) {
		Result result = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				result = new Result();
				// getInt and getString throw JSONException when a key is missing, so such a reply
				// takes the catch path.
				result.setCode(json.getInt("code"));
				result.setMsg(json.getString("msg"));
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
