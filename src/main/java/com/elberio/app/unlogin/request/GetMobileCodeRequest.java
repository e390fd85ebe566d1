package com.elberio.app.unlogin.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 获取短信验证码
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "http://open.appserver.example",
        path = "v1/user/get_mobile_code"
)
public class GetMobileCodeRequest extends BaseRequestParams {

    private String mobile;

    public GetMobileCodeRequest(String mobile) {
        this.mobile = mobile;
    }
}
