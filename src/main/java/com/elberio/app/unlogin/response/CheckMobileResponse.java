package com.elberio.app.unlogin.response;

import helper.ResponseParser;

import com.elberio.core.response.BaseResponse;

import org.xutils.http.annotation.HttpResponse;

/**
 * 校验验证码回执: the token for the password reset
 */
@HttpResponse(parser = ResponseParser.class)
public class CheckMobileResponse extends BaseResponse {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
