/*
 * One part of a multipart body: beyond its descriptor it gives a file name, writes its bytes to a
 * stream and takes a MultipartEntity.CallBackInfo.
 */
package com.ralvarex.httpclient.client.multipart.content;

import com.ralvarex.httpclient.client.multipart.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {
	
	String getFilename();
	
	void writeTo(OutputStream outputStream) throws IOException;

	void setCallBackInfo(MultipartEntity.CallBackInfo callBackInfo);

}
