/*
 * Wraps an entity with a gzip body so that its content reads as decompressed bytes, by having
 * DecompressingEntity decorate the wrapped stream with a GZIPInputStream.
 */
package com.ralvarex.httpclient.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * {@link HttpEntity}接口的实现，用于包装含{@link HttpEntity}的内容,创建
 * {@link java.util.zip.GZIPInputStream}解压内容，
 * 
 */
public class GZipDecompressingEntity extends DecompressingEntity {

	public GZipDecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	InputStream decorate(final InputStream wrapped) throws IOException {
		return new GZIPInputStream(wrapped);
	}

	@Override
	public Header getContentEncoding() {

		/* this HttpEntityWrapper has dealt with the Content-Encoding */
		return null;
	}
}
