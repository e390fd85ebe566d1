package com.elberio.app.exam.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 可以关注的考试
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.exam-app.example",
        path = "v1/test/get_test"
)
public class GetTestRequest extends BaseRequestParams {


}
