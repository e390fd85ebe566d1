package com.elberio.app.index;

import com.elberio.app.me.entity.User;
import com.elberio.app.unlogin.request.GetMobileCodeRequest;
import com.elberio.app.unlogin.request.RegisterRequest;
import com.elberio.app.unlogin.response.RegisterResponse;
import com.elberio.core.response.BaseResponse;

import android.view.View;

import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import stubserver.StubServer;
import utils.DbManagerHolder;

/** Test helpers of the rewrite part: a user registered with the server and stored as logging in does; a tap. */
public final class Rewrite {

	private Rewrite() {
	}

	public static User newUser(StubServer server, String mobile, String uname) throws Throwable {
		x.http().postSync(new GetMobileCodeRequest(mobile), BaseResponse.class);
		RegisterRequest request = new RegisterRequest();
		request.setMobile(mobile);
		request.setPassword("secret1");
		request.setUname(uname);
		request.setCode(server.rewrite.codes.get(mobile));
		User user = x.http().postSync(request, RegisterResponse.class).getUser();
		DbManagerHolder.getDbManager().save(user);
		return user;
	}

	/** Taps a view and runs what the tap posted, as the next tap finds it. */
	public static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}
}
