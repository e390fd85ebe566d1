/*
 * Stand-in for the RenRen sign-in (the app's class over the RenRen SDK, which no registry
 * serves; sign-in is a service that is not rebuilt here): authorize signs this device in at once as
 * its own RenRen account, a fixed id per device and a new token per sign-in, and hands the user to
 * the listener as the SDK's callback would.
 */
package com.BellaDor.ExamHelper.sso.renren;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.sso.SsoLoginListener;

import java.util.UUID;

public class RenRen {
	private final Activity activity;
	private final SsoLoginListener listener;

	public RenRen(Activity activity, SsoLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void authorize() {
		SharedPreferences prefs = activity.getSharedPreferences("sso_stand_in", Context.MODE_PRIVATE);
		String uid = prefs.getString("renren_uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("renren_uid", uid).apply();
		}
		User user = new User();
		user.setSid(uid);
		user.setStoken(UUID.randomUUID().toString().replace("-", ""));
		user.setSource("rr");
		user.setNickname("人人用户");
		if (listener != null) {
			listener.success(user);
		}
	}
}
