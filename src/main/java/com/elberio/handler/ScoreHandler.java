/*
 * Parses a score reply into a list of Subject objects, each holding cid, name, exam date, pass
 * flag, score and subject. It stores the Result and the list in App.hash and returns the list.
 * Empty input gives null, and so does any parse failure, after the catch logs and calls
 * sendErrorMessage.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.Subject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreHandler extends BaseHandler {
  
	@Override
	public Object parse(String response) {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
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
			App.hash.put("result", result);
			ArrayList<Subject> scores = new ArrayList<Subject>();
			if (jsonObject.getInt("code") == 0 && jsonObject.getInt("code") == 0) {
				// Every field is required: one item missing any key sends the whole reply to the
				// catch, and "scores" is not updated.
				jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObjectResult = jsonArray.getJSONObject(i);
					Subject score = new Subject();
					score.setCid(jsonObjectResult.getString("cid"));
					score.setName(jsonObjectResult.getString("name"));
					score.setExam_date(jsonObjectResult.getString("exam_date"));
					score.setExam_passed(jsonObjectResult.getString("exam_passed"));
					score.setScore(jsonObjectResult.getString("score"));
					score.setSubject(jsonObjectResult.getString("subject"));
					scores.add(score);
				}
				App.hash.put("scores", scores);
				return scores;
			}
			// A non-zero code returns an empty list without touching "scores".
			return scores;

		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
