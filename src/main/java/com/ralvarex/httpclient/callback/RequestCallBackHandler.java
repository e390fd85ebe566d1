package com.ralvarex.httpclient.callback;

/**
 * 该接口用于上传与下载时，进度的回调。
 * 
 * @Description: 该接口用于上传与下载时，进度的回调。
 */
public interface RequestCallBackHandler {

    /**
     * 在过程中更新进度。
     * 
     * @param total
     * @param current
     * @param forceUpdateUI
     */
    public boolean updateProgress(long total, long current, boolean forceUpdateUI);
}
