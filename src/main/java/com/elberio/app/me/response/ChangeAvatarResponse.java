package com.elberio.app.me.response;

import helper.ResponseParser;

import com.elberio.core.response.BaseResponse;

import org.xutils.http.annotation.HttpResponse;

/**
 * 修改头像回执: the new avatar's URL
 */
@HttpResponse(parser = ResponseParser.class)
public class ChangeAvatarResponse extends BaseResponse {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
