/*
 * Parameters for the get_area call, which RequestBuilder turns into a request to the annotated
 * host and path. test_id, set by the caller, is the only field.
 */
package com.elberio.app.exam.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 获取考试考区
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.exam-app.example",
        path = "v1/test/get_area"
)
public class GetTestAreaRequest extends BaseRequestParams {

    private String test_id;

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }
}
