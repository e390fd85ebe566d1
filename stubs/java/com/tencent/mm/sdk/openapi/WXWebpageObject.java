/*
 * Stand-in for the old WeChat SDK's web page share (com.tencent.mm.sdk.openapi).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
