/*
 * Parses the full exam catalogue into a flat list of Exam objects. The result array is grouped:
 * each group carries a test_type_name and a subjects array, every subject becomes one Exam with
 * the group name as its test type, and an empty group becomes one placeholder. The code and msg go
 * into App.hash under "ExamListHandlerResult" rather than the shared "result" key. On code 0 the
 * list is stored under "examList". parse returns the list, an empty list for a non-zero code, or
 * null for empty input or a JSON error.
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

public class ExamListHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		ArrayList<Exam> examList = null;
		if (content != null && content.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				Result bean = new Result();
				bean.setCode(jsonObject.getInt("code"));
				bean.setMsg(jsonObject.getString("msg"));
				// A key of its own means this parse does not overwrite the Result that other
				// handlers keep under "result", and they do not overwrite this one.
				App.hash.put("ExamListHandlerResult", bean);
				examList = new ArrayList<Exam>();
				if (jsonObject.getInt("code") == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					JSONObject object = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.getJSONObject(i);

						String exam_type = object.optString("test_type_name");
						// subjects is read with getJSONArray, so it must be present in every
						// group. The subject fields below use optString or optInt and default to
						// "" or 0.
						JSONArray subject = object.getJSONArray("subjects");
						if (subject.length() > 0) {
							JSONObject subjectObject = null;
							Exam examBean = null;
							// Server order is kept: subjects are appended in array order, group
							// after group, so groups A{a1,a2} and B{b1} give a1, a2, b1.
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
								examBean.setSort(subjectObject
										.optString("sort"));
								examBean.setStatus(subjectObject
										.optString("status"));
								examBean.setTest_name(subjectObject
										.optString("test_name"));
								examBean.setTest_name_short(subjectObject
										.optString("test_name_short"));
								examBean.setTest_sponsor(subjectObject
										.optString("test_sponsor"));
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
								// update_time is copied for each subject here;
								// ExamListForCalendarHandler fills the same Exam fields without
								// it.
								examBean.setUpdate_time(subjectObject
										.optString("update_time"));
								examList.add(examBean);
							}
						} else {
							// For an empty group, the placeholder's test type is the group index
							// followed by its name, so group 0 named "X" becomes "0X", and its
							// etx_code is "".
							Exam examBean = new Exam();
							examBean.setEtx_code("");
							examBean.setTest_type(i + exam_type);
							examList.add(examBean);
						}
					}
					App.hash.put("examList", examList);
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
