/*
 * Parameters for the bind_test call. The annotation fixes the host and path and hands building to
 * RequestBuilder, while the caller sets test_id and area_id on this object beforehand.
 */
package com.elberio.app.exam.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 绑定考试
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.exam-app.example",
        path = "v1/test/bind_test"
)
public class BindTestRequest extends BaseRequestParams {

    /**
     * Both ids are plain strings that stay null until their setters run.
     */
    private String test_id;
    private String area_id;

    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
