/*
 * Downloads url to filePath with GET under command 20.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

/**
 * 下载文件
 * 
 */
public class DownloadProcessor extends ProcesserWrapper<Void> {

	private String url,filePath;

	public DownloadProcessor(Activity activity, Context context,
			ProcesserCallBack<Void> callback, String url,String filePath) {
		super(activity, context, callback);
		this.url = url;
		this.filePath = filePath;
	}


	@Override
	public void startRequest() {
			// Unlike the other processors, this one starts without checking isCanRequest.
			super.doGetFile(url,filePath);
	}

	@Override
	public int getCommand() {
		return 20;
	}

}
