package com.elberio.app.me.response;

import helper.ResponseParser;

import com.elberio.core.response.BaseResponse;

import java.util.List;
import java.util.Map;

import org.xutils.http.annotation.HttpResponse;

/**
 * 历史反馈: each feedback with its content and time
 */
@HttpResponse(parser = ResponseParser.class)
public class HistoryFeedbackResponse extends BaseResponse {

    private List<Map<String, String>> feedback;

    public List<Map<String, String>> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<Map<String, String>> feedback) {
        this.feedback = feedback;
    }
}
