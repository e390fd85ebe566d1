/*
 * Common request parameters that other request classes extend: an app id, a timestamp in seconds,
 * a user id and a 32-character random nonce, each set when an instance is built.
 */
package com.elberio.core.request;

import common.RandomUtils;

import org.xutils.http.RequestParams;

public class BaseRequestParams extends RequestParams {

    private String app_id = "YOUR_APP_ID";
    /**
     * Fixed at construction, so an instance that is reused keeps its first timestamp.
     */
    private String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    protected String user_id = "0";
    private String nonce_str = RandomUtils.randomString(32);

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
