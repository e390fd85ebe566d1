/*
 * Runs a QQ login through the Tencent SDK and turns the result into a User for an
 * SsoLoginListener. authorize asks for all permissions; when the login reply is a JSONObject, it
 * fetches the profile with the QQAuth token. On success it fills the User from the Tencent
 * session's open id and access token plus the profile nickname. Cancellations and errors at either
 * step never reach the listener.
 */
package com.BellaDor.ExamHelper.sso.QQ;

import android.app.Activity;

import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.sso.SsoLoginListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralvarex.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QQ {
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Both SDK handles are built from the same app id in the constructor; the QQAuth token feeds
	 * UserInfo, and the Tencent instance supplies the open id and access token.
	 */
	private QQAuth mQQAuth;
	private Tencent mTencent;
	private Activity activity;
	private SsoLoginListener loginListener;

	public QQ(Activity activity,SsoLoginListener listener) {
		this.activity = activity;
		this.loginListener = listener;
		mQQAuth = QQAuth.createInstance(APP_ID,activity.getApplication());
		mTencent = Tencent.createInstance(APP_ID, activity);
	}

	public void authorize(){
		if (mTencent != null) {
			mTencent.login(activity, "all", new IUiListener() {
				
				@Override
				public void onCancel() {}
				
				@Override
				public void onError(UiError uiError) {}
				
				@Override
				public void onComplete(Object o) {
					if(o instanceof JSONObject){
						// the login response carries the access token, so it is not logged
						LogUtils.d("QQ login res received");
						UserInfo info = new UserInfo(activity, mQQAuth.getQQToken());
						info.getUserInfo(new IUiListener() {
							
							@Override
							public void onComplete(Object o) {
								JSONObject json = (JSONObject)o;
								LogUtils.d("QQ userinfo res : "+json.toString());
								User user = new User();
								user.setSid(mTencent.getOpenId());
								user.setStoken(mTencent.getAccessToken());
								user.setSource("tn");
								// A missing nickname is caught, and the User is still delivered
								// without one.
								try {
									user.setNickname(json.getString("nickname"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if(loginListener != null){
									loginListener.success(user);
								}
								System.gc();
							}
							
							@Override
							public void onError(UiError uiError) {
								System.gc();
							}
							
							@Override
							public void onCancel() {
								System.gc();
							}
						});
					}
				}
			});
		}
		
	}

}
