/*
 * Parses a reply listing EtxIds entries, each with etx_id, etx_id_desc and is_current strings,
 * caching the Result under "result" and, for code 0, the list under "etxIds".
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.EtxIds;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EXTIdsHandler extends BaseHandler {

	@Override
	public Object parse(String content) {
		ArrayList<EtxIds> lists = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				Result result = new Result();
				result.setCode(json.getInt("code"));
				result.setMsg(json.getString("msg"));
				App.hash.put("result", result);
				lists = new ArrayList<EtxIds>();
				// For a non-zero code the returned list stays empty and is not cached; the list is
				// cached only after every element is read, so a bad element leaves any earlier
				// "etxIds" entry as it was.
				if(json.getInt("code")==0){
					JSONArray jsonResult = json.getJSONArray("result");
					int length = jsonResult.length();
					for(int i=0;i<length;i++){
						JSONObject object = jsonResult.getJSONObject(i);
						EtxIds etxIds = new EtxIds();
						etxIds.setEtx_id(object.optString("etx_id"));
						etxIds.setEtx_id_desc(object.optString("etx_id_desc"));
						etxIds.setIs_current(object.optString("is_current"));
						lists.add(etxIds);
					}
					App.hash.put("etxIds", lists);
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
