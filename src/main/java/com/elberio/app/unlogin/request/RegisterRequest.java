package com.elberio.app.unlogin.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 用户注册
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "http://open.appserver.example",
        path = "v1/user/register"
)
public class RegisterRequest extends BaseRequestParams {

    private String mobile;
    private String password;
    private String uname;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
