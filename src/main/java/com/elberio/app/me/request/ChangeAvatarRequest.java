package com.elberio.app.me.request;

import common.AvatarRequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(
        host = "http://open.appserver.example",
        path = "v1/user/change_avatar",
        builder = AvatarRequestBuilder.class)
public class ChangeAvatarRequest  extends BaseRequestParams {
}
