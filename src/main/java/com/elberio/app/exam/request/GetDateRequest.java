/*
 * Parameters for the get_date call, the only one of these requests on a v2 path. The caller sets
 * test_id before RequestBuilder builds the request.
 */
package com.elberio.app.exam.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 获取考试日期
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.exam-app.example",
        path = "v2/test/get_date"
)
public class GetDateRequest extends BaseRequestParams {

    private String test_id;

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }
}
