/*
 * Callback contract that ZdfHttp polls for cancellation and feeds with upload progress and
 * response chunks.
 */
package com.ralvarex.http;

/**
 * @desc HTTP http请求接口
 */
public interface ZdfHttpObserver {

    boolean isUserCanceled();

    void notifySentBodyData(int byteNum) throws Exception;

    void notifyRecvBodyData(byte[] data, int byteNum) throws Exception;

    void notifyContentLength(int contentLen);

}
