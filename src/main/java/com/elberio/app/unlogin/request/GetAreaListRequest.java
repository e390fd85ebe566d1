/*
 * Request parameters for the area-list endpoint: the annotation sets the builder, host and path,
 * and the base class adds the shared fields.
 */
package com.elberio.app.unlogin.request;

import helper.RequestBuilder;

import com.elberio.core.request.BaseRequestParams;

import org.xutils.http.annotation.HttpRequest;

@HttpRequest(builder = RequestBuilder.class, host = "http://api.example",path = "v1/system/get_area_list")
public class GetAreaListRequest extends BaseRequestParams {
}
