/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): there is no QQ app or sign-in
 * service here, so login signs this device in at once as its own QQ account: a fixed open id per
 * device (kept in preferences) and a new access token per login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private final Context context;
	private String openId;
	private String accessToken;

	private Tencent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences prefs = context.getSharedPreferences("qq_stand_in", Context.MODE_PRIVATE);
		openId = prefs.getString("openid", null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("openid", openId).apply();
		}
		accessToken = UUID.randomUUID().toString().replace("-", "");
		JSONObject json = new JSONObject();
		try {
			json.put("openid", openId);
			json.put("access_token", accessToken);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
			return;
		}
		listener.onComplete(json);
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
