/*
 * Parses the exam calendar response into a list of ExamCalendar entries. The code and msg are
 * stored as a Result under "result" in App.hash first, so callers can read the message whatever
 * the outcome. When code is 0, each element of the result array becomes one entry, and the whole
 * list is stored under "examCalendar". parse returns that list, an empty list for a non-zero code,
 * or null for empty input or a JSON error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.ExamCalendar;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamCalendarHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		ArrayList<ExamCalendar> examCalendarList = null;
		if (content != null && content.length() != 0) {
			// Logs the whole raw response body at error level on every call.
			Log.e("tag", "data==" + content);
			try {
				 JSONObject jsonObject = new JSONObject(content);
				Result bean = new Result();
				// getInt and getString make code and msg mandatory. If either is missing, the
				// JSONException skips the Result store and parse returns null.
				bean.setCode(jsonObject.getInt("code"));
				bean.setMsg(jsonObject.getString("msg"));
				App.hash.put("result", bean);

				examCalendarList = new ArrayList<ExamCalendar>();

				if (jsonObject.getInt("code") == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					JSONObject object=null;
					ExamCalendar examCalendar = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.getJSONObject(i);
						 examCalendar = new ExamCalendar();
						// _id is the only required field per entry, so a missing _id aborts the
						// whole parse. Every other field falls back to "" or, for show_calendar,
						// to 0.
						examCalendar.setId(object.getString("_id"));
						examCalendar.setEtx_code(object.optString("etx_code"));
						examCalendar.setTitle(object.optString("title"));
						examCalendar.setReg_date_desc(object
								.optString("reg_date_desc"));
						examCalendar.setTest_date_desc(object
								.optString("test_date_desc"));
						examCalendar.setTest_date_begin(object
								.optString("test_date_begin"));
						examCalendar.setTest_date_end(object
								.optString("test_date_end"));
						examCalendar
								.setLink_type(object.optString("link_type"));
						examCalendar.setLink_url(object.optString("link_url"));
						examCalendar.setRemind(object.optString("remind"));
						examCalendar.setStatus(object.optString("status"));
						examCalendar.setShow_calendar(object
								.optInt("show_calendar"));
						examCalendar.setLogo_url(object.optString("logo_url"));
						examCalendar
								.setIntro_url(object.optString("intro_url"));
						examCalendar.setDate_url(object.optString("date_url"));
						examCalendar.setTest_sponsor(object
								.optString("test_sponsor"));
						examCalendar.setIs_etx(object.optString("is_etx"));
						examCalendar.setTest_name_short(object
								.optString("test_name_short"));
						examCalendar.setUpdate_time(object
								.optString("update_time"));
						examCalendarList.add(examCalendar);
					}
					App.hash.put("examCalendar", examCalendarList);
					Log.i("tag", "lists.size=" + examCalendarList.size());
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				// Clearing the list here means entries built before the error are dropped rather
				// than returned. The App.hash store never ran, because it comes after the loop.
				examCalendarList = null;
			}
		}
		return examCalendarList;
	}
}
