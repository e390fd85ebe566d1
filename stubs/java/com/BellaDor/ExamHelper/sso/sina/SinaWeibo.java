/*
 * Stand-in for the Sina Weibo sign-in (the app's class over the Weibo SDK, which no registry
 * serves; sign-in is a service that is not rebuilt here): authorize signs this device in at once as
 * its own Weibo account, a fixed id per device and a new token per sign-in, and hands the user to
 * the listener as the SDK's callback would.
 */
package com.BellaDor.ExamHelper.sso.sina;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.sso.SsoLoginListener;

import java.util.UUID;

public class SinaWeibo {
	private final Activity activity;
	private final SsoLoginListener listener;

	public SinaWeibo(Activity activity, SsoLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void authorize() {
		SharedPreferences prefs = activity.getSharedPreferences("sso_stand_in", Context.MODE_PRIVATE);
		String uid = prefs.getString("weibo_uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("weibo_uid", uid).apply();
		}
		User user = new User();
		user.setSid(uid);
		user.setStoken(UUID.randomUUID().toString().replace("-", ""));
		user.setSource("sn");
		user.setNickname("微博用户");
		if (listener != null) {
			listener.success(user);
		}
	}
}
