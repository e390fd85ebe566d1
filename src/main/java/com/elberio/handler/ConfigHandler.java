/*
 * Parses the system configuration reply: code and msg go into a Result, and the nested result
 * object yields the server time and a Config built from its urls and version sections. Result,
 * server_time and config are cached in App.hash, and the server time is also saved in the "time"
 * shared preferences. Any missing key throws, posts an error message and returns null.
 */
package com.elberio.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Config;
import com.elberio.model.receive.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系統配置
 *
 */
public class ConfigHandler extends BaseHandler {

	@Override
	public Object parse(String content) {
		Config config = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				Result result = new Result();
				result.setCode(json.getInt("code"));
				result.setMsg(json.getString("msg"));
				// Result and server_time are stored before later fields are read, so they stay in
				// App.hash even when a later key is missing and null is returned.
				App.hash.put("result", result);
				JSONObject jsonResult = json.getJSONObject("result");
				int serverTime = jsonResult.getInt("server_time");
				App.hash.put("server_time", serverTime);
				config = new Config();
				JSONObject urls = jsonResult.getJSONObject("urls");
				config.setAbout(urls.getString("about"));
				config.setAgreement(urls.getString("agreement"));
				config.setHelp(urls.getString("help"));
				config.setRate(urls.getString("rate"));
				config.setRate2(urls.getString("rate2"));
				JSONObject version = jsonResult.getJSONObject("version");
				config.setClientVersion(version.getString("clientVersion"));
				config.setChangeLog(version.getString("changeLog"));
				config.setReleaseDate(version.getString("releaseDate"));
				config.setUrl(version.getString("url"));
				config.setFilesize(version.getString("filesize"));
				// force is read as an int and kept as a string, so 1 becomes "1".
				config.setForce(String.valueOf(version.getInt("force")));
				App.hash.put("config", config);
				SharedPreferences sp = App.context.getSharedPreferences("time", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("server_time", serverTime);
				edit.commit();
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				config = null;
			}
		}
		return config;
	}
}
