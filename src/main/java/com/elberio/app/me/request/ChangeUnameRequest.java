package com.elberio.app.me.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 修改昵称
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "http://open.appserver.example",
        path = "v1/user/change_uname"
)
public class ChangeUnameRequest extends BaseRequestParams {

    private String uname;

    public void setUname(String uname) {
        this.uname = uname;
    }
}
