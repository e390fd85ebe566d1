/*
 * Describes the change-avatar endpoint: xUtils takes host and path from the annotation and builds
 * the request with RequestBuilder. The class adds no parameters beyond those of BaseRequestParams.
 */
package com.elberio.app.me.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(
        host = "http://open.appserver.example",
        path = "v1/user/change_avatar",
        builder = RequestBuilder.class)
public class ChangeAvatarRequest  extends BaseRequestParams {
}
