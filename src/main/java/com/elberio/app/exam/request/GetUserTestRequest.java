package com.elberio.app.exam.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 获取已经绑定了当前用户的考试Id
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.exam-app.example",
        path = "v1/test/get_test_by_user"
)
public class GetUserTestRequest extends BaseRequestParams {


}
