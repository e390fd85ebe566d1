/*
 * Parses the exam buttons reply, a result array holding one inner array per exam, into a map from
 * etx_code to that exam's ExamButton list, cached in App.hash under "examButtons" with the Result
 * under "result". Types 1 to 8 become fixed buttons with a bundled icon bitmap and built-in label,
 * while any other type is filled from the JSON fields. Malformed JSON posts an error message and
 * returns null.
 */
package com.elberio.handler;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.elberio.app.App;
import com.elberio.app.R;
import com.elberio.model.receive.ExamButton;
import com.elberio.model.receive.Result;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamButtonsHandler extends BaseHandler {

	@Override
	public Object parse(String content) {
		HashMap<String, ArrayList<ExamButton>> hashs = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				Result result = new Result();
				result.setCode(json.optInt("code"));
				result.setMsg(json.optString("msg"));
				App.hash.put("result", result);
				hashs = new HashMap<String, ArrayList<ExamButton>>();
				// The Result uses optInt but this check uses getInt, so a reply without code
				// throws here after "result" is cached.
				if(json.getInt("code")==0){
					JSONArray jar = json.optJSONArray("result");	//最外层json json["result"]
					for (int i = 0; i < jar.length(); i++) {	//循环每个考试的json
						BitmapDrawable bd;
						ArrayList<ExamButton> lists = new ArrayList<ExamButton>();
						JSONArray jaexambtn = jar.optJSONArray(i);
						// etx_code is overwritten by each button, so the map key is the last
						// button's etx_code; an empty inner array gives a null key.
						String etx_code = null;
						for (int j = 0; j < jaexambtn.length(); j++) {	//循环取出button对象
							JSONObject o = jaexambtn.optJSONObject(j);
							etx_code = o.getString("etx_code");
							// type is parsed from a string; for example "3" selects the fixed news
							// button and "9" falls to the default branch.
							int type = Integer.parseInt(o.optString("type"));
							ExamButton exam;
							switch (type) {
							case 1:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_0);
								// Fixed buttons take their sort value from the type, so types 1 to
								// 8 sort in that order; the last two constructor strings are "0"
								// here and "1" only for types 3 and 4.
								exam = new ExamButton(etx_code, type+"", "考试介绍", bd.getBitmap(), "", "0" , "0");
								exam.setSort(type);
								break;
							case 2:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_1);
								exam = new ExamButton(etx_code, type+"", "考试时间", bd.getBitmap(), "", "0", "0");
								exam.setSort(type);
								break;
							case 3:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_2);
								exam = new ExamButton(etx_code, type+"", "考试资讯", bd.getBitmap(), "", "1", "1");
								exam.setSort(type);
								break;
							case 4:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_3);
								exam = new ExamButton(etx_code, type+"", "常见问题", bd.getBitmap(), "", "1", "1");
								exam.setSort(type);
								break;
							case 5:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_4);
								exam = new ExamButton(etx_code, type+"", "报考信息", bd.getBitmap(), "", "0", "0");
								exam.setSort(type);
								break;
							case 6:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_5);
								exam = new ExamButton(etx_code, type+"", "电子准考证", bd.getBitmap(), "", "0", "0");
								exam.setSort(type);
								break;
							case 7:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_6);
								exam = new ExamButton(etx_code, type+"", "成绩查询", bd.getBitmap(), "", "0", "0");
								exam.setSort(type);
								break;
							case 8:
								bd = (BitmapDrawable)App.res.getDrawable(R.drawable.icon_7);
								exam = new ExamButton(etx_code, type+"", "邮汇样张", bd.getBitmap(), "", "0", "0");
								exam.setSort(type);
								break;
							// Other types read every field with opt getters, so missing keys
							// become empty strings or 0 instead of throwing.
							default:
								exam = new ExamButton();
								exam.setButton_id(o.optString("_id"));
								exam.setEtx_code(o.optString("etx_code"));
								exam.setType(o.optString("type"));
								exam.setLogo(o.optString("logo"));
								exam.setName(o.optString("name"));
								exam.setUrl(o.optString("url"));
								exam.setStatus(o.optString("status"));
								exam.setTip_status(o.optString("tip_status"));
								exam.setSort(o.optInt("sort"));
								exam.setUrl_type(o.optInt("url_type"));
								break;
							}
							lists.add(exam);
						}
						// An exam whose etx_code repeats an earlier one replaces that earlier list
						// in the map.
						hashs.put(etx_code, lists);
					}
					App.hash.put("examButtons", hashs);
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				hashs = null;
			}
		}
		return hashs;
	}

}
