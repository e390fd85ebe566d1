/*
 * Parses an exam news reply into ExamNews objects and caches them in App.hash, together with the
 * reply's news_md5 and the_end values, under keys prefixed with the reply's etx_code. Every field
 * is read with get methods, so any missing field aborts the whole parse. The catch then logs,
 * calls sendErrorMessage and returns null, but "result" has already been stored by that point.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.ExamNews;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListHandler extends BaseHandler {

	@Override
	public Object parse(String response) {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		JSONObject jsonObjectResult = null;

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

			ArrayList<ExamNews> examNewsList = new ArrayList<ExamNews>();
			if (jsonObject.getInt("code") == 0) {
				jsonObjectResult = jsonObject.getJSONObject("result");
				String news_md5 = jsonObjectResult.getString("news_md5");
				String etx_code = jsonObjectResult.getString("etx_code");
				int news_the_end = jsonObjectResult.getInt("the_end");
				// Keys are plain concatenations: etx_code "E1" gives "E1news_md5" and
				// "E1news_the_end", so each exam's news is cached separately.
				App.hash.put(etx_code+"news_md5", news_md5);
				App.hash.put(etx_code+"news_the_end", news_the_end);
				jsonArray = jsonObjectResult.getJSONArray("news");
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObjectResult = jsonArray.getJSONObject(i);
					ExamNews examNews = new ExamNews();
					examNews.setId(jsonObjectResult.getString("id"));
					examNews.setTitle(jsonObjectResult.getString("title"));
					examNews.setPublisher(jsonObjectResult.getString("publisher"));
					examNews.setStatus(jsonObjectResult.getString("status"));
					examNews.setPublish_time(jsonObjectResult.getString("publish_time"));
					examNews.setCreate_time(jsonObjectResult.getString("create_time"));
					examNews.setUrl(jsonObjectResult.getString("url"));
					examNews.setEtx_code(jsonObjectResult.getString("etx_code"));
					examNews.setTitle_short(jsonObjectResult.getString("title_short"));
					examNews.setNews_time(jsonObjectResult.getString("news_time"));
					examNews.setSort(jsonObjectResult.getString("sort"));
					// Every parsed item starts as unread.
					examNews.setRead("0");
					// Inserting at index 0 reverses the server order: items a, b, c come out as c,
					// b, a.
					examNewsList.add(0, examNews);
				}
				App.hash.put(etx_code+"examNewsList", examNewsList);
				return examNewsList;
			}
			// A non-zero code returns an empty list and leaves the cached news untouched.
			return examNewsList;

		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
