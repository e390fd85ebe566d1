/*
 * Parses one exam's FAQ response and stores the results in App.hash under keys built from the
 * exam's etx_code. With code 0, the result object supplies faq_md5, the_end and a faq array. The
 * md5 and the_end are stored first, then each item becomes an ExamFaq, and the list is stored as
 * etx_code + "examFaqList". parse returns that list, an empty list for a non-zero code, or null
 * for empty input or a JSON error.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.ExamFaq;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqListHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		ArrayList<ExamFaq> examFaqList = null;
		if (content != null && content.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				Result bean = new Result();
				bean.setCode(jsonObject.getInt("code"));
				bean.setMsg(jsonObject.getString("msg"));
				App.hash.put("result", bean);
				examFaqList = new ArrayList<ExamFaq>();
				if (jsonObject.getInt("code") == 0) {
					/**
					 * 解析json数据
					 */
					JSONObject object = jsonObject.optJSONObject("result");
					String faq_md5 = object.optString("faq_md5");
					String etx_code = object.optString("etx_code");

					int the_end = object.optInt("the_end");
					/**
					 * md5写入
					 */

					App.hash.put(etx_code + "faq_md5", faq_md5);
					// Keys are the etx_code with a suffix, so code "abc" gives "abcfaq_md5" and
					// "abcfaq_the_end". Both are written before the items are parsed, so they stay
					// stored even if an item later fails.
					App.hash.put(etx_code + "faq_the_end", the_end);

					JSONArray jsonArray = object.getJSONArray("faq");
					JSONObject objectItem = null;
					ExamFaq examFaq = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						objectItem = jsonArray.getJSONObject(i);
						examFaq = new ExamFaq();
						examFaq.setFaq_md5(faq_md5);
						// Every item field is read with getString, so one missing key in any item
						// aborts the parse and discards the list.
						examFaq.setId(objectItem.getString("_id"));
						examFaq.setEtx_code(objectItem.getString("etx_code"));
						examFaq.setTitle(objectItem.getString("title"));
						examFaq.setTitle_short(objectItem
								.getString("title_short"));
						examFaq.setSort(objectItem.getString("sort"));
						examFaq.setCreate_time(objectItem
								.getString("create_time"));
						examFaq.setPublisher(objectItem.getString("publisher"));
						examFaq.setPublish_time(objectItem
								.getString("publish_time"));
						examFaq.setStatus(objectItem.getString("status"));
						examFaq.setUrl(objectItem.getString("url"));
						// Each item starts marked unread ("0") and carries the envelope's faq_md5
						// rather than a value of its own.
						examFaq.setRead("0");
						// Inserting at index 0 reverses the server order: items a, b, c come out
						// as c, b, a.
						examFaqList.add(0, examFaq);
					}
					App.hash.put(etx_code + "examFaqList", examFaqList);
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				examFaqList = null;
			}
		}
		return examFaqList;
	}
}
