/*
 * Parameters for the unbind_ata_account call. It is keyed by bind_id, a field that ScoreResponse
 * also carries, rather than by account and password, and RequestBuilder builds it.
 */
package com.elberio.app.exam.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 解绑账号
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.exam-app.example",
        path = "v1/test/unbind_ata_account"
)
public class UnbindAtaAccountRequest extends BaseRequestParams {

    private String bind_id;

    public String getBind_id() {
        return bind_id;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }
}
