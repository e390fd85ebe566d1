/*
 * Lists the two modes, STRICT and BROWSER_COMPATIBLE, that multipart code can choose between.
 */
package com.ralvarex.httpclient.client.multipart;

public enum HttpMultipartMode {STRICT, BROWSER_COMPATIBLE }
