package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.Subject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试绑定信息解析(单个、多个)
 *
 */
public class ReginfoHandler extends BaseHandler {
	/**
	 * Returns the bound subjects, or an empty list when code is non-zero or "result" is not an object.
	 * Returns null for empty input or a parse error.
	 */
	@Override
	public Object parse(String response) {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		JSONObject jsonObjectResult = null;
		JSONObject jsonObjectAccountInfo = null;
		if (response == null || response.length() == 0) {
			return null;
		}
		// [JSON数据解析]
		try {
			jsonObject = new JSONObject(response);
			Result result = new Result();
			result.setCode(jsonObject.getInt("code"));
			result.setMsg(jsonObject.getString("msg"));
			App.hash.put("result", result);
			ArrayList<Subject> subjects = new ArrayList<Subject>();
			if (jsonObject.getInt("code") == 0) {
				// A "result" that is not an object takes this branch.
				if(jsonObject.optJSONObject("result") == null){
					// "result" is a plain boolean here; no subjects are bound
					jsonObject.getBoolean("result");
					App.hash.put("subjects", subjects);
					return subjects;
				}
				jsonObjectResult = jsonObject.optJSONObject("result");
				jsonObjectAccountInfo = jsonObjectResult.optJSONObject("account_info");
				Bind bind = new Bind();
				bind.setCid(jsonObjectAccountInfo.optString("cid"));
				bind.setName(jsonObjectAccountInfo.optString("name"));
				bind.setAccount(jsonObjectAccountInfo.optString("account"));
				bind.setValid(jsonObjectAccountInfo.optString("valid"));
				// bind is cached before the subjects array is read, so it stays cached even if
				// that read throws and the call returns null.
				App.hash.put("bind", bind);
				jsonArray = jsonObjectResult.getJSONArray("subjects");
				for (int i = 0; i < jsonArray.length(); i++) {
					// Subject fields use optString, so missing keys become empty strings instead
					// of failing the parse.
					jsonObjectResult = jsonArray.optJSONObject(i);
					Subject subject = new Subject();
					subject.setLocation(jsonObjectResult.optString("location"));
					subject.setSubject(jsonObjectResult.optString("subject"));
					subject.setPrice(jsonObjectResult.optString("price"));
					subject.setReg_date(jsonObjectResult.optString("reg_date"));
					subject.setStatus(jsonObjectResult.optString("status"));
					subjects.add(subject);
				}
				App.hash.put("subjects", subjects);
				return subjects;
			}
			return subjects;

		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
