package com.elberio.app.unlogin.response;

import helper.ResponseParser;

import com.elberio.app.me.entity.User;
import com.elberio.core.response.BaseResponse;

import org.xutils.http.annotation.HttpResponse;

/**
 * 重置密码回执: the user whose password was reset
 */
@HttpResponse(parser = ResponseParser.class)
public class PasswordRetrieveResponse extends BaseResponse {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
