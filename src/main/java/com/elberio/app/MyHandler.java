/*
 * Handles the shared codes 99 and 100 by closing the parent's progress indicator and showing a
 * toast. Activity handlers built on it reach these cases through super.handleMessage.
 */
package com.elberio.app;

import android.os.Handler;
import android.os.Message;

public class MyHandler extends Handler {
	private BaseActivity mParent;
	
	public MyHandler(BaseActivity mParent) {
		this.mParent = mParent;
	}

	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		
		// 无法连接服务器
		case 99:
			mParent.closeProgress();
			mParent.showToast("无法连接服务器");
			break;
		// 服务器数据有误
		case 100:
			mParent.closeProgress();
			mParent.showToast("服务器数据有误！");
			break;
		}
		super.handleMessage(msg);
	}
}
