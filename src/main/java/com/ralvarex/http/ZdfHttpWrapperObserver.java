/*
 * Callbacks from ZdfHttpWrapper for total length, receive and send progress, and the final error
 * code with response bytes.
 */
package com.ralvarex.http;

public interface ZdfHttpWrapperObserver {
	// 返回错误码
	void notifyTransResult(int lErrorNo, byte[] bResponseData);

	// 返回需要传输的数据总长度
	void notifyContentLength(int lLength);

	// 返回当前已经下载的数据总长度
	void notifyRecvProgress(int lSize);

	// 返回当前已经上传的数据总长度
	void notifySentProgress(int lSize);
}
