/*
 * Parses the user's own exam list into Exam objects, each with a Bind built from its bind_status
 * object. The Result is stored under "result". With code 0, every result element becomes an Exam,
 * and the list, in reverse server order, is stored under "myExamList". parse returns that list, an
 * empty list for a non-zero code, or null for empty input or a JSON error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExamListHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		ArrayList<Exam> examList = null;
		if (content != null && content.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				Result bean = new Result();
				bean.setCode(jsonObject.getInt("code"));
				bean.setMsg(jsonObject.getString("msg"));
				App.hash.put("result", bean);
				examList = new ArrayList<Exam>();
				if (jsonObject.getInt("code") == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					JSONObject objectBind = null;
					JSONObject objectResult = null;
					Bind bind = null;
					Exam exam = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						objectResult = jsonArray.getJSONObject(i);
						exam = new Exam();
						// Apart from account_notice, each Exam field here is read with getString,
						// so any missing key aborts the whole parse and returns null.
						exam.setTest_date(objectResult.getString("test_date"));
						exam.setEtx_code(objectResult.getString("etx_code"));
						exam.setTest_sponsor(objectResult.getString("test_sponsor"));
						exam.setTest_type(objectResult.getString("test_type"));
						exam.setTest_name(objectResult.getString("test_name"));
						exam.setTest_name_short(objectResult.getString("test_name_short"));
						exam.setIntro_url(objectResult.getString("intro_url"));
						exam.setSample_url(objectResult.getString("sample_url"));
						exam.setStatus(objectResult.getString("status"));
						exam.setLogo_url(objectResult.getString("logo_url"));
						exam.setTest_notice(objectResult.getString("test_notice"));
						exam.setDate_url(objectResult.getString("date_url"));
						exam.setIs_etx(objectResult.getString("is_etx"));
						exam.setEtx_id_desc(objectResult
								.getString("etx_id_desc"));
						exam.setAccount_notice(objectResult
								.optString("account_notice"));
						// bind_status must be present as an object. Its four fields are optional
						// and default to "".
						objectBind = objectResult.getJSONObject("bind_status");
						bind = new Bind();
						bind.setCid(objectBind.optString("cid"));
						bind.setAccount(objectBind.optString("account"));
						bind.setName(objectBind.optString("name"));
						bind.setValid(objectBind.optString("valid"));
						exam.setBind(bind);
						// Adding at index 0 reverses the order: elements e1, e2, e3 end up as e3,
						// e2, e1.
						examList.add(0, exam);
					}
					App.hash.put("myExamList", examList);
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
