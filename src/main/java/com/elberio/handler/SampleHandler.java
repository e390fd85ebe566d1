/*
 * Parses a questionnaire address reply into a Result carrying etx_code, sample_md5 and url. On
 * success it caches that Result per exam in App.hash. Returns null for empty input or a parse
 * error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

//调查问卷地址解析
public class SampleHandler extends BaseHandler {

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
			if (jsonObject.getInt("code") == 0) {
				jsonObjectResult = jsonObject.getJSONObject("result");
				result.setEtx_code(jsonObjectResult.getString("etx_code"));
				result.setSample_md5(jsonObjectResult.getString("sample_md5"));
				result.setUrl(jsonObjectResult.getString("url"));
				// String concatenation appends the literal digits, so etx code "E1" gives the key
				// "E11020result". Unlike the other handlers, nothing is stored under plain
				// "result".
				App.hash.put(String.valueOf(App.exam.getEtx_code()) + 1020 + "result", result);
			}
			return result;
		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
