/*
 * Parameter holder for the bind_ata_account call. The HttpRequest annotation fixes its host and
 * path and names RequestBuilder to build the request, and the caller sets the three string fields
 * before sending.
 */
package com.elberio.app.exam.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

/**
 * 绑定账号
 */
@HttpRequest(
        builder = RequestBuilder.class,
        host = "https://open.exam-app.example",
        path = "v1/test/bind_ata_account"
)
public class BindAtaAccountRequest extends BaseRequestParams {

    /**
     * All three fields start null, and nothing here checks that a caller has set them.
     */
    private String ata_account;
    private String ata_password;
    private String test_code;

    public String getAta_account() {
        return ata_account;
    }

    public void setAta_account(String ata_account) {
        this.ata_account = ata_account;
    }

    public String getAta_password() {
        return ata_password;
    }

    public void setAta_password(String ata_password) {
        this.ata_password = ata_password;
    }

    public String getTest_code() {
        return test_code;
    }

    public void setTest_code(String test_code) {
        this.test_code = test_code;
    }
}
