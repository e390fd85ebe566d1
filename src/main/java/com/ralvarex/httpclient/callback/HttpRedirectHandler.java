/*
 * A redirect response, such as a 302, is turned into the new request to send instead.
 */
package com.ralvarex.httpclient.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 此接口可实现对302请求返回后，重新建立请求。
 * 
 * @Description: 此接口可实现对302请求返回后，重新建立请求。
 */
public interface HttpRedirectHandler {

    public HttpRequestBase getDirectRequest(HttpResponse response);
}
