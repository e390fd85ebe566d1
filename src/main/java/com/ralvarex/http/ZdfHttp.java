/*
 * Performs blocking HTTP GET and POST requests over HttpURLConnection and reports the outcome as
 * an int code instead of throwing. Each public do* method opens a connection, through the APN
 * proxy when one is found, and configures it. It then streams a body from a byte array, a file
 * slice or a multipart form, and reads the response in chunks. The observer is polled for
 * cancellation throughout and receives the sent byte counts and every received chunk, so the
 * caller gets the response body only through callbacks. Range and Referer are instance state: they
 * apply to the next request configured by initHttpRequest and are then cleared.
 */
package com.ralvarex.http;

import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.system.DeviceInfo;
import com.ralvarex.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * @desc HttpURLConnection网络请求
 * 网络请求基类
 */

public class ZdfHttp {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    /**
     * Boundary token for the multipart bodies built in doPostForm; it must match the boundary
     * advertised in that method's Content-type header.
     */
    public static final String BOUNDARYSTR = "aifudao7816510d1hq";
    /**
     * Part delimiter line made of two dashes, the token and CRLF; the closing delimiter with
     * trailing dashes is written separately.
     */
    public static final String BOUNDARY = "--" + BOUNDARYSTR + "\r\n";
    /**
     * Chunk size in bytes for every upload and download loop.
     */
    public static final int BUFFER_SIZE = 2048;

    // 错误码定义
    public static final int ERROR_NONE = 0; // 无错误
    public static final int ERROR_GENERAL = 1; // 一般错误
    public static final int ERROR_TIMEOUT = 2; // 超时
    public static final int ERROR_CANCELED = 3; // 取消传输
    public static final int ERROR_NOSIGNAL = 4; // 网络不可用
    public static final int ERROR_OFFLINE = 5; // 脱机

    /**
     * Used only to look up the APN proxy when opening connections.
     */
    private Context mContext; // Application的Context
    private ZdfHttpObserver mObserver; // 观察者

    /**
     * Sent as Content-Type by doPost and doPostFile; setContentType ignores null or empty values,
     * so a value is always present.
     */
    private String mContentType = "application/octet-stream"; // 传输类型
    private String mRange = null;
    private String mReferer = null;
    /**
     * Timeouts are in milliseconds: 15 s to connect and 45 s between reads.
     */
    private int mConnectTimeout = 15*1000; //建立连接超时连接
    private int mReadTimeout = 45 * 1000; //读取数据超时时间

    public ZdfHttp(Context context, ZdfHttpObserver observer) {
        mContext = context;
        mObserver = observer;
    }

    public void setContentType(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            mContentType = contentType;
        }
    }

    /**
     * Becomes the Range header of the next request that goes through initHttpRequest and is
     * cleared there.
     */
    public void setRange(String range) {
        mRange = range;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }

    /**
     * 超时设置
     * @param connectTimeout 连接超时
     * @param readTimeout 业务超时
     */
    public void setTimeout(int connectTimeout, int readTimeout) {
        // Non-positive arguments are ignored, so passing 0 keeps the current value instead of
        // changing it.
        if(connectTimeout > 0) {
            mConnectTimeout = connectTimeout;
        }
        if(readTimeout>0) {
            mReadTimeout = readTimeout;
        }
    }

    /**
     * 发送POST请求
     */
    public int doPost(String url, byte[] data) {
        // A null data array throws inside the try block and yields ERROR_GENERAL; otherwise its
        // length fixes the streamed body size.
        int error = ERROR_NONE;

        try {
            URL srvUrl = new URL(url);
            HttpURLConnection httpConnection = openHttpURLConnection(srvUrl);
            initHttpRequest(httpConnection, METHOD_POST, data.length);
            sendRequest(httpConnection, data);
            recvResponse(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
            error = ERROR_GENERAL;
            // Timeouts map to ERROR_TIMEOUT. ResponseCodeException yields the code it carries,
            // either ERROR_CANCELED or an HTTP status outside 200–206. Anything else stays
            // ERROR_GENERAL.
            if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
                error = ERROR_TIMEOUT;
            } else if (e instanceof ResponseCodeException) {
                error = ((ResponseCodeException) e).getResponseCode();
            }
        }
        return error;
    }

    /**
     * 发送文件内容
     */
    public int doPostFile(String url, String fileName, int start, int len) {
        int error = ERROR_NONE;

        try {
            // An invalid slice is rejected before any connection is opened and returns
            // ERROR_GENERAL.
            if (!checkFile(fileName, start, len)) {
                throw new Exception("NqHttpWrongArgument");
            }
            URL srvUrl = new URL(url);
            HttpURLConnection httpConnection = openHttpURLConnection(srvUrl);
            // len becomes the fixed Content-Length, so exactly len bytes must be written;
            // checkFile has confirmed that the file holds them.
            initHttpRequest(httpConnection, METHOD_POST, len);
            sendRequest(httpConnection, fileName, start, len);
            recvResponse(httpConnection);
        } catch (Exception e) {
            error = ERROR_GENERAL;
            if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
                error = ERROR_TIMEOUT;
            } else if (e instanceof ResponseCodeException) {
                error = ((ResponseCodeException) e).getResponseCode();
            }
        }
        return error;
    }

    /**
     * 发送GET请求,不需要传入任何参数
     */
    public int doGet(String url) {
        int error = ERROR_NONE;
        try {
            URL srvUrl = new URL(url);
            HttpURLConnection httpConnection = openHttpURLConnection(srvUrl);
            initHttpRequest(httpConnection, METHOD_GET, 0);
            recvResponse(httpConnection);
        } catch (Exception e) {
            // Every failure here returns ERROR_GENERAL, including timeouts, cancellation and HTTP
            // error statuses.
            error = ERROR_GENERAL;
        }
        return error;
    }

    /**
     * The check passes only when start is non-negative, len is positive and the slice fits. For
     * example, start 100 and len 50 on a 120-byte file gives 150 > 120 and fails, while a 150-byte
     * file passes.
     */
    private boolean checkFile(String fileName, int start, int len) throws Exception {
        boolean checkPass = false;
        if ((start >= 0 && len > 0)) {
            File file = new File(fileName);
            if ((file != null) && (file.exists())) {
                int fileSize = (int) file.length();
                if ((start + len) <= fileSize) {
                    checkPass = true;
                }
            }
        }
        return checkPass;
    }


    /**
     * Carries a result code from the helper methods to the catch blocks of the do* methods: either
     * ERROR_CANCELED or the rejected HTTP status.
     */
    private class ResponseCodeException extends Exception {
        private static final long serialVersionUID = -4070450929355933491L;

        private int mResponseCode = HttpURLConnection.HTTP_OK;

        public ResponseCodeException(int responseCode) {
            mResponseCode = responseCode;
        }

        public int getResponseCode() {
            return mResponseCode;
        }
    }

    public int doPostForm(String url, Map mPostMap) {
        int error = ERROR_NONE;

        try {
            URL srvUrl = new URL(url);
            LogUtils.d("request url : " + url);
            HttpURLConnection httpConnection = openHttpURLConnection(srvUrl);
            // The connection is configured here directly rather than through initHttpRequest. The
            // configured timeouts, Range and Referer are therefore not applied and stay pending,
            // and no fixed body length is set.
            httpConnection.setRequestMethod(METHOD_POST);
            httpConnection.setDoOutput(true);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestProperty("Content-type", "multipart/form-data;" +
                    "boundary=" + BOUNDARYSTR);

            if (mObserver.isUserCanceled()) {
                throw new ResponseCodeException(ERROR_CANCELED);
            }
            httpConnection.connect();

            BufferedOutputStream dos = new BufferedOutputStream(httpConnection.getOutputStream());

            // 发送表单
            if (mObserver.isUserCanceled()) {
                throw new ResponseCodeException(ERROR_CANCELED);
            }
            // Each map entry becomes one part: the delimiter line, a Content-Disposition header
            // naming the key, a blank line, the value's string form and CRLF. For a map {a=1} the
            // body is the delimiter, the header for a, a blank line, 1, and then the closing
            // delimiter.
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = mPostMap.keySet().iterator();
            String name = null;
            while (it.hasNext()) {
                name = it.next();
                sb.append(BOUNDARY);
                sb.append("Content-Disposition:form-data;name=\"").append(name).append("\"\r\n\r\n");
                sb.append(mPostMap.get(name));
                sb.append("\r\n");
            }
            // getBytes uses the platform default charset, so names and values are encoded with it.
            dos.write(sb.toString().getBytes());
            // The closing delimiter ends the multipart body, and the stream is closed before the
            // response is read.
            dos.write(("--" + BOUNDARYSTR + "--\r\n").getBytes());
            dos.flush();
            dos.close();

            recvResponse(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
            error = ERROR_GENERAL;
            if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
                error = ERROR_TIMEOUT;
            } else if (e instanceof ResponseCodeException) {
                error = ((ResponseCodeException) e).getResponseCode();
            }
        }
        return error;
    }

    /**
     * A failure to read the APN proxy is logged and ignored, and the request falls back to a
     * direct connection.
     */
    private HttpURLConnection openHttpURLConnection(URL url) throws IOException {
        Proxy proxy = null;
        try {
            proxy = DeviceInfo.getApnProxy(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpURLConnection httpConnection;
        if (proxy != null) {
            httpConnection = (HttpURLConnection) url.openConnection(proxy);
        } else {
            httpConnection = (HttpURLConnection) url.openConnection();
        }
        return httpConnection;
    }

    private void initHttpRequest(HttpURLConnection httpConnection, String method, int len) throws ProtocolException {
        // Output is enabled only for POST; a GET sends no body.
        httpConnection.setDoOutput(method.equals(METHOD_POST));
        httpConnection.setDoInput(true);
        httpConnection.setRequestMethod(method);
        httpConnection.setUseCaches(false);
        httpConnection.setInstanceFollowRedirects(true);  //重定向
        httpConnection.setRequestProperty("Accept", "*/*");
        // Asks the server to close the connection after this response.
        httpConnection.setRequestProperty("Connection", "close");  //关闭长连接
        if(METHOD_POST.equals(method)) {
            httpConnection.setRequestProperty("Content-Type", mContentType);
            // Fixed-length streaming sends the body without buffering all of it, and the request
            // fails if a different number of bytes is written.
            httpConnection.setFixedLengthStreamingMode(len);
        }

        httpConnection.setConnectTimeout(mConnectTimeout);
        httpConnection.setReadTimeout(mReadTimeout);
        // Range and Referer are one-shot values: they apply to this request and are cleared so
        // later requests do not inherit them.
        if (!TextUtils.isEmpty(mRange)) {
            httpConnection.setRequestProperty("Range", mRange);
            mRange = null;
        }
        if (!TextUtils.isEmpty(mReferer)) {
            httpConnection.setRequestProperty("Referer", mReferer);
            mReferer = null;
        }
    }

    private void sendRequest(HttpURLConnection httpConnection, byte[] data) throws Exception {
        // Cancellation is checked after connecting, after getting the output stream and before
        // each chunk. On cancel both streams are closed and ERROR_CANCELED is thrown.
        httpConnection.connect();
        if (mObserver.isUserCanceled()) {
            throw new ResponseCodeException(ERROR_CANCELED);
        }

        OutputStream outputStream = httpConnection.getOutputStream();
        if (mObserver.isUserCanceled()) {
            throw new ResponseCodeException(ERROR_CANCELED);
        }
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(data);
        byte[] buffer = new byte[BUFFER_SIZE];
        int numRead;
        while ((numRead = byteInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
            if (mObserver.isUserCanceled()) {
                byteInputStream.close();
                outputStream.close();
                throw new ResponseCodeException(ERROR_CANCELED);
            }
            outputStream.write(buffer, 0, numRead);
            outputStream.flush();
            try {
                // Reports each chunk's size after it is flushed; an exception from the observer
                // closes both streams and aborts the request.
                mObserver.notifySentBodyData(numRead);
            } catch (Exception e) {
                byteInputStream.close();
                outputStream.close();
                throw e;
            }

        }

        byteInputStream.close();
        outputStream.close();
    }

    private void sendRequest(HttpURLConnection httpConnection,
                             String fileName, int start, int len) throws Exception {
        httpConnection.connect();
        if (mObserver.isUserCanceled()) {
            throw new ResponseCodeException(ERROR_CANCELED);
        }

        OutputStream outputStream = httpConnection.getOutputStream();
        if (mObserver.isUserCanceled()) {
            throw new ResponseCodeException(ERROR_CANCELED);
        }
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(
                fileName));
        // Skips to the slice start. The loop then reads min(BUFFER_SIZE, remaining) bytes per
        // pass, so len 5000 sends 2048, 2048 and then 904 bytes.
        inputStream.skip(start);
        int lengthReaded = 0;
        int numRead = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        while (len > lengthReaded) {
            if (mObserver.isUserCanceled()) {
                inputStream.close();
                outputStream.close();
                throw new ResponseCodeException(ERROR_CANCELED);
            }
            if (len - lengthReaded >= BUFFER_SIZE) {
                numRead = BUFFER_SIZE;
            } else {
                numRead = len - lengthReaded;
            }

            numRead = inputStream.read(buffer, 0, numRead);
            // An early end of file stops the loop with fewer than len bytes written.
            if (numRead == -1) {
                break;
            }

            lengthReaded += numRead;
            try {
                outputStream.write(buffer, 0, numRead);
                outputStream.flush();
            } catch (Exception e) {
                inputStream.close();
                outputStream.close();
                throw e;
            }

            try {
                mObserver.notifySentBodyData(numRead);
            } catch (Exception e) {
                inputStream.close();
                outputStream.close();
                throw e;
            }
        }

        inputStream.close();
        outputStream.close();
    }


    private void recvResponse(HttpURLConnection httpConnection) throws Exception {
        // getResponseCode sends the request if it has not gone out yet, which is how doGet's
        // request is actually sent.
        int responseCode = httpConnection.getResponseCode();

        // user canceled
        if (mObserver.isUserCanceled()) {
            throw new ResponseCodeException(ERROR_CANCELED);
        }
        // server error
        if (responseCode < 200 || responseCode > 206) {
            httpConnection.disconnect();
            throw new ResponseCodeException(responseCode);
        }

        // receive data
        InputStream inputStream = new BufferedInputStream(httpConnection.getInputStream());
        try {
            if (mObserver.isUserCanceled()) {
                throw new ResponseCodeException(ERROR_CANCELED);
            }
            // The content length is -1 when the server does not state one.
            mObserver.notifyContentLength(httpConnection.getContentLength());
            int numRead;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((numRead = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                if (mObserver.isUserCanceled()) {
                    throw new ResponseCodeException(ERROR_CANCELED);
                }
                // The same buffer is reused for every chunk, so the observer must copy the first
                // numRead bytes before returning.
                mObserver.notifyRecvBodyData(buffer, numRead);

            }
        } finally {
            // Closes the response stream on success, on cancellation and on an observer failure.
            inputStream.close();
        }
    }

}
