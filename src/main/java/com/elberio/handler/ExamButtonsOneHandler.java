/*
 * Turns a JSON response listing one exam's buttons into ExamButton objects and files the list in
 * the shared App.hash map. parse first stores the code and msg as a Result under "result". When
 * code is 0, it builds one button per array element: types 1 to 8 get a built-in label and a
 * bundled drawable, and any other type copies its fields from the JSON. The finished list goes
 * into a nested map under "examButtons", keyed by etx_code. The return value only signals the
 * outcome: "" after a parse, null for empty input or a JSON error.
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

public class ExamButtonsOneHandler extends BaseHandler {
	@Override
	public Object parse(String content) {
		ArrayList<ExamButton> examButtonList = null;
		if (content != null && content.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				Result bean = new Result();
				// optInt and optString fall back to 0 and "" when keys are missing, so a Result is
				// stored even for a response with no code. The getInt call below then throws, and
				// the catch path returns null.
				bean.setCode(jsonObject.optInt("code"));
				bean.setMsg(jsonObject.optString("msg"));
				App.hash.put("result", bean);
				examButtonList = new ArrayList<ExamButton>();
				// The list is created before this check, but it is filed in App.hash only when
				// code is 0. For any other code, nothing beyond the Result is stored, and parse
				// still returns "".
				if (jsonObject.getInt("code") == 0) {
					JSONArray jsonArray = jsonObject.optJSONArray("result");
					String etx_code = null;
					JSONObject object = null;
					ExamButton examButton = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.optJSONObject(i);
						// getString makes etx_code mandatory on every element. The value left in
						// this variable after the loop is the key used for the whole list, so the
						// list is filed under the last element's etx_code.
						etx_code = object.getString("etx_code");
						// type arrives as a string and is parsed to choose a branch. For types 1
						// to 8 the same number also becomes the button's sort, so type 3 sorts as
						// 3.
						int type = Integer
								.parseInt(object.optString("type"));
						switch (type) {
						// Each fixed case pairs type n with drawable icon_(n-1) and a built-in
						// label. Only types 3 and 4 pass "1" for the last two constructor
						// arguments; the others pass "0".
						case 1:
							BitmapDrawable drawable0 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_0);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "考试介绍",
									drawable0.getBitmap(), "", "0", "0");
							examButton.setSort(type);
							break;
						case 2:
							BitmapDrawable drawable1 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_1);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "考试时间",
									drawable1.getBitmap(), "", "0", "0");
							examButton.setSort(type);
							break;
						case 3:
							BitmapDrawable drawable2 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_2);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "考试资讯",
									drawable2.getBitmap(), "", "1", "1");
							examButton.setSort(type);
							break;
						case 4:
							BitmapDrawable drawable3 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_3);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "常见问题",
									drawable3.getBitmap(), "", "1", "1");
							examButton.setSort(type);
							break;
						case 5:
							BitmapDrawable drawable4 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_4);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "报考信息",
									drawable4.getBitmap(), "", "0", "0");
							examButton.setSort(type);
							break;
						case 6:
							BitmapDrawable drawable5 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_5);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "电子准考证",
									drawable5.getBitmap(), "", "0", "0");
							examButton.setSort(type);
							break;
						case 7:
							BitmapDrawable drawable6 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_6);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "成绩查询",
									drawable6.getBitmap(), "", "0", "0");
							examButton.setSort(type);
							break;
						case 8:
							BitmapDrawable drawable7 = (BitmapDrawable) App.res
									.getDrawable(R.drawable.icon_7);
							examButton = new ExamButton(etx_code,
									String.valueOf(type), "邮汇样张",
									drawable7.getBitmap(), "", "0", "0");
							examButton.setSort(type);
							break;
						default:
							// A type outside 1 to 8 takes everything from the JSON, including _id,
							// logo, url and an explicit sort. Missing keys fall back to "" or 0.
							examButton = new ExamButton();
							examButton.setButton_id(object.optString("_id"));
							examButton
									.setEtx_code(object.optString("etx_code"));
							examButton.setType(object.optString("type"));
							examButton.setLogo(object.optString("logo"));
							examButton.setName(object.optString("name"));
							examButton.setUrl(object.optString("url"));
							examButton.setStatus(object.optString("status"));
							examButton.setTip_status(object
									.optString("tip_status"));
							examButton.setSort(object.optInt("sort"));
							examButton.setUrl_type(object.optInt("url_type"));
							break;
						}
						examButtonList.add(examButton);
					}
					// The nested map is created on first use. A later parse for the same etx_code
					// replaces that exam's list, while lists for other exams stay in place. With
					// an empty array the key is null, because etx_code is never assigned.
					HashMap<String, ArrayList<ExamButton>> hash = (HashMap<String, ArrayList<ExamButton>>) App.hash
							.get("examButtons");
					if (null == hash) {
						hash = new HashMap<String, ArrayList<ExamButton>>();
						App.hash.put("examButtons", hash);
					}
					hash.put(etx_code, examButtonList);
				}
				return "";
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
			}
		}
		return null;
	}
}
