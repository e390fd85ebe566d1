/*
 * Response type for a mobile-code call, built by the parser the annotation names.
 */
package com.elberio.app.unlogin.response;

import helper.ResponseParser;

import com.elberio.core.response.BaseResponse;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = ResponseParser.class)
public class GetMobileCodeResponse extends BaseResponse {
}
