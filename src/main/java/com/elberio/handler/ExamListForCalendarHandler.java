/*
 * Flattens a grouped exam list into one list of Exam objects for calendar use. The result array
 * holds groups, each with a test_type_name and a subjects array. Every subject becomes an Exam
 * tagged with its group's name, and a group without subjects becomes a single placeholder entry.
 * When code is 0, the list is stored in App.hash under "examListForCanlendar". parse returns the
 * list, an empty list for a non-zero code, or null for empty input or a JSON error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamListForCalendarHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		ArrayList<Exam> examList = null;
		if (content != null && content.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				Result bean = new Result();
				bean.setCode(jsonObject.getInt("code"));
				bean.setMsg(jsonObject.getString("msg"));
				examList = new ArrayList<Exam>();
				if (jsonObject.getInt("code") == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					JSONObject object = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.getJSONObject(i);
						String exam_type = object.optString("test_type_name");
						// getJSONArray makes subjects mandatory in every group. A group without
						// the key aborts the whole parse with a JSONException.
						JSONArray subject = object.getJSONArray("subjects");
						if (subject.length() > 0) {
							JSONObject subjectObject = null;
							Exam examBean = null;
							for (int j = 0; j < subject.length(); j++) {
								subjectObject = subject.getJSONObject(j);
								examBean = new Exam();
								examBean.setAd_md5(subjectObject
										.optString("ad_md5"));
								examBean.setButtons_md5(subjectObject
										.optString("buttons_md5"));
								examBean.setEtx_code(subjectObject
										.optString("etx_code"));
								examBean.setFaq_md5(subjectObject
										.optString("faq_md5"));
								examBean.setIs_etx(subjectObject
										.optString("is_etx"));
								examBean.setShow_calendar(subjectObject
										.optInt("show_calendar"));

								examBean.setIs_hot(subjectObject
										.optInt("is_hot"));
								examBean.setLogo_url(subjectObject
										.optString("logo_url"));
								examBean.setNews_md5(subjectObject
										.optString("news_md5"));
								examBean.setSample_md5(subjectObject
										.optString("sample_md5"));
								examBean.setSample_url(subjectObject
										.optString("sample_url"));
								examBean.setSort(subjectObject.optString("sort"));
								examBean.setStatus(subjectObject
										.optString("status"));
								examBean.setTest_name(subjectObject
										.optString("test_name"));
								examBean.setTest_name_short(subjectObject
										.optString("test_name_short"));
								examBean.setTest_sponsor(subjectObject
										.optString("test_sponsor"));
								// All subjects of one group share the group's test_type_name as
								// their test type, so in the flat list the grouping survives only
								// through this field.
								examBean.setTest_type(exam_type);
								examBean.setTest_date(subjectObject
										.optString("test_date"));

								examBean.setEtx_id_desc(subjectObject
										.optString("etx_id_desc"));
								// 考试介绍
								examBean.setIntro_url(subjectObject
										.optString("intro_url"));
								examBean.setTest_notice(subjectObject
										.optString("test_notice"));
								// 报考时间
								examBean.setDate_url(subjectObject
										.optString("date_url"));
								examBean.setEtx_id(subjectObject
										.optString("etx_id"));

								examBean.setAccount_notice(subjectObject
										.optString("account_notice"));

								examList.add(examBean);
							}
						} else {
							// A group with an empty subjects array still yields one Exam. Its
							// etx_code is "", and its test type is the group index followed by the
							// name, so group 2 named "X" gives "2X". The index prefix makes two
							// empty groups with the same name differ.
							Exam examBean = new Exam();
							examBean.setEtx_code("");
							examBean.setTest_type(i + exam_type);
							examList.add(examBean);
						}
					}
					// The list is stored only after the full loop on code 0, so a JSON error in a
					// later group leaves any previously stored list untouched.
					App.hash.put("examListForCanlendar", examList);
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				examList = null;
			}
		}
		return examList;
	}
}
