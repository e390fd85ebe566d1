package com.elberio.app.unlogin.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 校验验证码; the answer carries the token for the password reset
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "http://open.appserver.example",
        path = "v1/user/check_mobile"
)
public class CheckMobileRequest extends BaseRequestParams {

    private String mobile;
    private String code;

    public CheckMobileRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
