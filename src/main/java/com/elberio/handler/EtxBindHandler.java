/*
 * Parses a bind reply into a Result cached under "result" and, when code is 0, a Bind holding cid
 * and name cached under "bind". Only the Result is returned, so callers read the Bind from
 * App.hash.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写入android平台json解析过后的一个实例对象
 *
 */
public class EtxBindHandler extends BaseHandler {
	
	@Override
	public Object parse(String content) {
		Result result = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				result = new Result();
				result.setCode(json.getInt("code"));
				result.setMsg(json.getString("msg"));
				App.hash.put("result", result);
				if(json.getInt("code")==0){
					JSONObject jsonResult = json.optJSONObject("result");
					Bind bind = new Bind();
					// optString fills in an empty string for a missing cid or name.
					bind.setCid(jsonResult.optString("cid"));
					bind.setName(jsonResult.optString("name"));
					App.hash.put("bind", bind);
				}
				
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

}
