/*
 * An entity that takes a callback for reporting upload progress.
 */
package com.ralvarex.httpclient.client.entity;

import com.ralvarex.httpclient.callback.RequestCallBackHandler;

/**
 * 含有上传功能的HttpEntity
 * 
 * @Description: 含有上传功能的HttpEntity
 */
public interface UploadEntity {

    public void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
