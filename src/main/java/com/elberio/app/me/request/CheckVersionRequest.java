package com.elberio.app.me.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 检查新版本, for the app's channel
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.appserver.example",
        path = "v1/system/check_version"
)
public class CheckVersionRequest extends BaseRequestParams {

    private String channel;

    public CheckVersionRequest(String channel) {
        this.channel = channel;
    }
}
