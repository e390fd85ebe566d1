/*
 * Reply to the score call, filled by ResponseParser. It carries four strings, ata_account, url,
 * is_score_accessible and bind_id, with fields and accessors interleaved.
 */
package com.elberio.app.exam.response;

import helper.ResponseParser;

import com.elberio.core.response.BaseResponse;

import org.xutils.http.annotation.HttpResponse;

/**
 * 成绩接口回执
 */
@HttpResponse(parser = ResponseParser.class)
public class ScoreResponse extends BaseResponse {

    public String getAta_account() {
        return ata_account;
    }

    public void setAta_account(String ata_account) {
        this.ata_account = ata_account;
    }

    private String ata_account;

    private String url;

    /**
     * Held as a String rather than a boolean, so any test of it must compare text.
     */
    private String is_score_accessible;

    public String getBind_id() {
        return bind_id;
    }

    public void setBind_id(String bind_id) {
        this.bind_id = bind_id;
    }

    /**
     * UnbindAtaAccountRequest takes a field of the same name.
     */
    private String bind_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_score_accessible() {
        return is_score_accessible;
    }

    public void setIs_score_accessible(String is_score_accessible) {
        this.is_score_accessible = is_score_accessible;
    }
}
