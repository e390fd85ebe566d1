/*
 * Parses an exam news reply: for code 0 it caches news_md5, the_end and the list of
 * ExamButtonsArticle items under keys prefixed with the reply's etx_code, plus the Result under
 * "result". Article fields are read with getString, so any missing key aborts the parse, posts an
 * error message and returns null.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.ExamButtonsArticle;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试资讯
 */
public class ExamButtonsArticleHandler extends BaseHandler {

	@Override
	public Object parse(String content) {
		ArrayList<ExamButtonsArticle> lists = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				Result result = new Result();
				result.setCode(json.getInt("code"));
				result.setMsg(json.getString("msg"));
				App.hash.put("result", result);
				lists = new ArrayList<ExamButtonsArticle>();
				if(json.getInt("code")==0){
					JSONObject jsonResult = json.optJSONObject("result");
					String news_md5 = jsonResult.optString("news_md5");
					String etx_code = jsonResult.optString("etx_code");
					int the_end = jsonResult.optInt("the_end");
					// With etx_code "A1" the keys are "A1news_md5",
					// "A1exam_buttons_article_the_end" and "A1examButtonsArticle"; a missing
					// the_end becomes 0.
					App.hash.put(etx_code+"news_md5", news_md5);
					App.hash.put(etx_code+"exam_buttons_article_the_end", the_end);
					JSONArray jsonArray = jsonResult.getJSONArray("news");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ExamButtonsArticle eb = new ExamButtonsArticle();
						eb.setId(jsonObject.getString("id"));
						eb.setButton_id(jsonObject.getString("button_id"));
						eb.setTitle(jsonObject.getString("title"));
						eb.setEtx_code(jsonObject.getString("etx_code"));
						eb.setSort(jsonObject.getString("sort"));
						eb.setStatus(jsonObject.getString("status"));
						eb.setTitle_short(jsonObject.getString("title_short"));
						eb.setUrl(jsonObject.getString("url"));
						eb.setPublish_time(jsonObject.getString("publish_time"));
						eb.setCreate_time(jsonObject.getString("create_time"));
						// The JSON key publisher feeds setPublish_by.
						eb.setPublish_by(jsonObject.getString("publisher"));
						eb.setNews_time(jsonObject.getString("news_time"));
						// Each parsed article starts with read set to "0".
						eb.setRead("0");
						// Inserting at index 0 reverses the server order: news [a, b, c] becomes
						// the list [c, b, a].
						lists.add(0, eb);
					}
					App.hash.put(etx_code+"examButtonsArticle", lists);
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				lists = null;
			}
		}
		return lists;
	}

}
