package com.elberio.app.unlogin.response;

import common.MobileCodeResponseParser;

import com.elberio.core.response.BaseResponse;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = MobileCodeResponseParser.class)
public class GetMobileCodeResponse extends BaseResponse {
}
