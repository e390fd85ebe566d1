/*
 * Parses an exam ad reply into an Ads object holding ad_md5, etx_code and a list of Ad entries
 * built from the ad array. The Result is cached under "result", and for code 0 the Ads is cached
 * under the etx_code followed by "ads". Malformed JSON posts an error message and returns null.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Ad;
import com.elberio.model.receive.Ads;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamAdHandler extends BaseHandler {

	@Override
	public Object parse(String content) {
		Ads ads = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				Result result = new Result();
				result.setCode(json.optInt("code"));
				result.setMsg(json.optString("msg"));
				App.hash.put("result", result);
				ads = new Ads();
				// The Result uses optInt but this check uses getInt, so a reply without code
				// throws here after "result" is cached; a non-zero code returns an Ads with no
				// fields set.
				if(json.getInt("code")==0){
					JSONObject jsonResult = json.optJSONObject("result");
					String etx_code = jsonResult.optString("etx_code");
					ads.setAd_md5(jsonResult.optString("ad_md5"));
					ads.setEtx_code(etx_code);
					ArrayList<Ad> lists = new ArrayList<Ad>();
					JSONArray ja = jsonResult.optJSONArray("ad");
					for(int i=0;i<ja.length();i++){
						Ad ad = new Ad();
						JSONObject object = ja.getJSONObject(i);
						ad.setId(object.optString("_id"));
						ad.setUrl(object.optString("url"));
						ad.setType(object.optString("type"));
						ad.setNews_id(object.optString("news_id"));
						ad.setLink(object.optString("link"));
						ad.setEtx_code(object.optString("etx_code"));
						ad.setPublish_time(object.optString("publish_time"));
						ad.setCreate_time(object.optString("create_time"));
						ad.setPublisher(object.optString("publisher"));
						ad.setSort(object.optString("sort"));
						ad.setStatus(object.optString("status"));
						lists.add(ad);
					}
					ads.setList(lists);
					// For example, etx_code "A1" gives the key "A1ads".
					App.hash.put(etx_code+"ads", ads);
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				ads = null;
			}
		}
		return ads;
	}

}
