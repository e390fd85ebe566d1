/*
 * Parses the response for adding an exam into one AddExam. The Result built from code and msg is
 * stored under "result" first. With code 0, the result object fills the AddExam's fields, its ad
 * array becomes a list of Ad items, its test_time array becomes a sorted list of ExamDate, and the
 * AddExam is stored under "addExam". parse returns the AddExam, left unfilled for a non-zero code,
 * or null for empty input or a JSON error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Ad;
import com.elberio.model.receive.AddExam;
import com.elberio.model.receive.ExamDate;
import com.elberio.model.receive.Result;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExamAddHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		AddExam addExam = null;
		if (content != null && content.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				Result bean = new Result();
				bean.setCode(jsonObject.getInt("code"));
				bean.setMsg(jsonObject.getString("msg"));
				App.hash.put("result", bean);
				addExam = new AddExam();
				if (jsonObject.getInt("code") == 0) {
					JSONObject objectItem = jsonObject.optJSONObject("result");
					addExam.setEtx_code(objectItem.optString("etx_code"));
					// The server keys test_type and test_date map onto the model's exam_type and
					// exam_date.
					addExam.setExam_type(objectItem.optString("test_type"));
					addExam.setExam_date(objectItem.optString("test_date"));
					addExam.setNews_cnt(objectItem.optString("news_cnt"));
					addExam.setFaq_cnt(objectItem.optString("faq_cnt"));
					// 推送跑马灯数据解析
					ArrayList<Ad> list = new ArrayList<Ad>();
					// ad and test_time are both read with getJSONArray, so a response missing
					// either aborts with a JSONException and parse returns null. An empty array
					// just gives an empty list.
					JSONArray jsonArray = objectItem.getJSONArray("ad");
					JSONObject adObject = null;
					Ad ad = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						adObject = jsonArray.getJSONObject(i);
						ad = new Ad();
						ad.setType(adObject.optString("type"));
						ad.setNews_id(adObject.optString("news_id"));
						ad.setEtx_code(adObject.optString("etx_code"));
						ad.setSort(adObject.optString("sort"));
						ad.setPublish_time(adObject.optString("publish_time"));
						ad.setCreate_time(adObject.optString("create_time"));
						// The ad's url key is stored as its link.
						ad.setLink(adObject.optString("url"));
						list.add(ad);
					}
					addExam.setList(list);
					JSONArray test_timeArray = objectItem
							.getJSONArray("test_time");
					ArrayList<ExamDate> examDateList = new ArrayList<ExamDate>();
					ExamDate examDate = null;
					JSONObject examDateObject = null;
					for (int i = 0; i < test_timeArray.length(); i++) {
						examDate = new ExamDate();
						examDateObject = test_timeArray.getJSONObject(i);
						examDate.setTest_time_begin(examDateObject
								.optString("test_time_begin"));
						examDate.setTest_time_end(examDateObject
								.optString("test_time_end"));
						examDate.setDescription(examDateObject
								.optString("description"));
						examDateList.add(examDate);
					}
					// Sorting uses ExamDate's own compareTo, so the stored order depends on that
					// class rather than on the server's array order.
					Collections.sort(examDateList);
					addExam.setTest_time(examDateList);
					App.hash.put("addExam", addExam);
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				addExam = null;
			}
		}
		return addExam;
	}
}
