package com.elberio.app.index;

import com.elberio.app.me.entity.User;
import com.elberio.app.unlogin.request.GetMobileCodeRequest;
import com.elberio.app.unlogin.request.RegisterRequest;
import com.elberio.app.unlogin.response.RegisterResponse;
import com.elberio.core.response.BaseResponse;

import org.xutils.x;

import stubserver.StubServer;
import utils.DbManagerHolder;

/** Test helper: registers a user with the server through the app's requests and stores it as logging in does. */
public final class SignIn {

	private SignIn() {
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
}
