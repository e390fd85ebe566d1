package com.elberio.app.me.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 历史反馈
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "http://open.appserver.example",
        path = "v1/system/history_feedback"
)
public class HistoryFeedbackRequest extends BaseRequestParams {

    private String device_id;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
