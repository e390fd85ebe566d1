package com.ralvarex.httpclient.client.multipart.content;

/**
 * A part of a multipart body, as the body describes it; ContentBody adds its file name and how it
 * is written.
 */
public interface ContentDescriptor {
}
