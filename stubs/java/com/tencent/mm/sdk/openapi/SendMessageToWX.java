/*
 * Stand-in for the old WeChat SDK's share request (com.tencent.mm.sdk.openapi): the message and
 * the scene (0 a chat, 1 the timeline).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public WXMediaMessage message;
		public int scene;
	}
}
