package com.ralvarex.httpclient.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * A response entity whose content is decoded while it is read: a subclass wraps the raw stream in
 * decorate. The decoded length is not known beforehand.
 */
public abstract class DecompressingEntity extends HttpEntityWrapper {

	public DecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	abstract InputStream decorate(final InputStream wrapped) throws IOException;

	@Override
	public InputStream getContent() throws IOException {
		return decorate(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		return -1;
	}

	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		try (InputStream in = getContent()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				outputStream.write(buffer, 0, n);
			}
		}
	}
}
