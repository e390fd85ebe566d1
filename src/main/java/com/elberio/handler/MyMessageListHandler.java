/*
 * Turns a personal message list reply into MyMessage objects and stores the Result, the end flag
 * and the list in App.hash. Fields are read with opt methods, so missing fields become empty
 * strings or 0 rather than errors. Only malformed JSON or a missing or non-numeric "code" reaches
 * the catch, which logs, calls sendErrorMessage and returns null.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人消息解析
 * 
 */
public class MyMessageListHandler extends BaseHandler {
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
			result.setCode(jsonObject.optInt("code"));
			result.setMsg(jsonObject.optString("msg"));
			result.setUnReadTotal(jsonObject.optString("unReadTotal"));
			App.hash.put("result", result);
			// This is stored before the code check, so it is refreshed even when the request
			// fails; a missing "the_end" gives 0.
			App.hash.put("my_message_the_end", jsonObject.optInt("the_end"));
			ArrayList<MyMessage> myMessageList = new ArrayList<MyMessage>();

			if (jsonObject.getInt("code") == 0) {
				jsonArray = jsonObject.optJSONArray("result");
				// A missing or non-array "result" leaves the list empty instead of failing.
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					jsonObjectResult = jsonArray.optJSONObject(i);
					MyMessage myMessage = new MyMessage();
					myMessage.set_id(jsonObjectResult.optString("_id"));
					myMessage.setTitle(jsonObjectResult.optString("title"));
					myMessage.setTitle_short(jsonObjectResult
							.optString("title_short"));
					myMessage.setPush_time(jsonObjectResult
							.optString("push_time"));
					myMessage.setCreate_time(jsonObjectResult
							.optString("create_time"));
					myMessage
							.setCreate_by(jsonObjectResult.optString("create_by"));
					myMessage.setStatus(jsonObjectResult.optString("status"));
					myMessage
							.setMessage_id(jsonObjectResult.optString("message_id"));
					myMessage.setUrl(jsonObjectResult.optString("url"));
					myMessage.setAlert(jsonObjectResult.optString("alert"));
					myMessageList.add(myMessage);
				}
				App.hash.put("myMessageList", myMessageList);
				return myMessageList;
			}
			// A non-zero code returns an empty list and does not replace "myMessageList" in
			// App.hash.
			return myMessageList;

		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			this.sendErrorMessage();
			e.printStackTrace();
		}
		return null;
	}
}
