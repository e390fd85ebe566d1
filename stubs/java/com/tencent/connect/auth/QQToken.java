/*
 * Stand-in for the QQ open SDK's token (com.tencent.connect.auth): the signed-in app id.
 */
package com.tencent.connect.auth;

public class QQToken {
	final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}
}
