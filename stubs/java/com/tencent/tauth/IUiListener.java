/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: sign-in is a service
 * that is not rebuilt here. The callbacks of a QQ sign-in or user-info call.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object o);

	void onError(UiError uiError);

	void onCancel();
}
