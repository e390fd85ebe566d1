/*
 * Parses the user's followed-exam summaries into Summary objects, stores the Result and the list
 * in App.hash, and returns the list. While walking each summary it also builds that exam's sorted
 * test dates and writes them into the matching entry of the shared App.myExamList, so this parse
 * is also how those exam objects get their dates. Empty input returns null, and so does any
 * JSONException, after logging and calling sendErrorMessage.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.ExamDate;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.Summary;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取用户考试关注解析
public class SummaryHandler extends BaseHandler {
	
	@Override
	public Object parse(String response) {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		JSONObject jsonObjectResult = null;
		JSONObject jsonObjectBindSum = null;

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
			ArrayList<Summary> summarys = new ArrayList<Summary>();
			if (jsonObject.getInt("code") == 0) {
				jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObjectResult = jsonArray.getJSONObject(i);
					Summary summary = new Summary();
					// Fields read with getString are required and abort the parse if absent; the
					// five optString fields below default to empty strings.
					summary.setEtx_code(jsonObjectResult.getString("etx_code"));
					summary.setTest_date(jsonObjectResult.getString("test_date"));
					summary.setTest_type(jsonObjectResult.getString("test_type"));
					summary.setTest_name(jsonObjectResult.getString("test_name"));
					summary.setLogo_url(jsonObjectResult.getString("logo_url"));
					summary.setTest_name_short(jsonObjectResult.getString("test_name_short"));
					summary.setTest_sponsor(jsonObjectResult.getString("test_sponsor"));
					summary.setStatus(jsonObjectResult.getString("status"));
					summary.setAd_sum(jsonObjectResult.getString("ad_sum"));
					summary.setNews_sum(jsonObjectResult.getString("news_sum"));
					summary.setSample_sum(jsonObjectResult.getString("sample_sum"));
					summary.setFaq_sum(jsonObjectResult.getString("faq_sum"));
					summary.setButtons_sum(jsonObjectResult.getString("buttons_sum"));
					summary.setTest_notice(jsonObjectResult.getString("test_notice"));
					summary.setDate_url(jsonObjectResult.optString("date_url"));
					summary.setIs_etx(jsonObjectResult.optString("is_etx"));
					summary.setAccount_notice(jsonObjectResult.optString("account_notice"));
					summary.setShow_calendar(jsonObjectResult.optString("show_calendar"));
					summary.setCalendar_sum(jsonObjectResult.optString("calendar_sum"));
					// test_time must be present as an array, but it may be empty, which gives an
					// empty date list.
					JSONArray examTimes_json = jsonObjectResult.getJSONArray("test_time");
					ArrayList<ExamDate> examDates = new ArrayList<ExamDate>();
					for(int k = 0 ; k < examTimes_json.length() ; k++)
					{
						JSONObject jsonObjectExamTims = examTimes_json.getJSONObject(k);
						ExamDate examDate = new ExamDate();
						examDate.setTest_time_begin(jsonObjectExamTims.getString("test_time_begin"));
						examDate.setTest_time_end(jsonObjectExamTims.getString("test_time_end"));
						examDate.setDescription(jsonObjectExamTims.getString("description"));
						examDates.add(examDate);
					}
					// The dates are sorted by ExamDate's natural ordering, so the list handed to
					// the exam does not depend on the order in the reply.
					Collections.sort(examDates);
					// Only the first exam whose etx_code equals the summary's gets the dates; if
					// none matches, the dates are dropped. Exams updated here keep their new dates
					// even if a later item fails and the parse returns null.
					for(int j = 0; j < App.myExamList.size(); j++)
					{
						Exam exam = App.myExamList.get(j);
						if(exam.getEtx_code().equals(summary.getEtx_code()))
						{
							App.myExamList.get(j).setExamDates(examDates);
							break;
						}
					}
					// bind_sum must be an object holding all four keys, or the whole reply fails.
					jsonObjectBindSum = jsonObjectResult.getJSONObject("bind_sum");
					summary.setAccount(jsonObjectBindSum.getString("account"));
					summary.setName(jsonObjectBindSum.getString("name"));
					summary.setValid(jsonObjectBindSum.getString("valid"));
					summary.setCid(jsonObjectBindSum.getString("cid"));
					summarys.add(summary);
				}
				App.hash.put("summarys", summarys);
				return summarys;
			}
			// A non-zero code returns an empty list, leaves App.myExamList unchanged and does not
			// replace "summarys".
			return summarys;

		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
