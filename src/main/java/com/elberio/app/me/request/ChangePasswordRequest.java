package com.elberio.app.me.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 修改密码
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "http://open.appserver.example",
        path = "v1/user/change_password"
)
public class ChangePasswordRequest extends BaseRequestParams {

    private String old_password;
    private String new_password;

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
