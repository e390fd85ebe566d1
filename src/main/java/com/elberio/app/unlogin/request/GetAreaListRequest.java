package com.elberio.app.unlogin.request;

import common.AreaListRequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(builder = AreaListRequestBuilder.class, host = "http://api.example",path = "v1/system/get_area_list")
public class GetAreaListRequest extends BaseRequestParams {
}
