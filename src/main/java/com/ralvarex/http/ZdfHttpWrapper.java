/*
 * Runs one HTTP transfer at a time on a background thread through ZdfHttp, and relays its
 * callbacks to a ZdfHttpWrapperObserver as progress and a final result. Each start method clears
 * the previous state, opens one response sink (a memory buffer, a truncating file stream or a
 * random-access file at an offset), stores the request and launches a worker thread. Body chunks
 * from ZdfHttp go to whichever sink is set. When the request returns, finishTransaction runs on
 * that worker: it copies the buffered bytes and error code, clears the state and reports.
 * Callbacks from any thread other than the latest worker are ignored.
 */
package com.ralvarex.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class ZdfHttpWrapper implements ZdfHttpObserver {
	/**
	 * Volatile because cancel runs on a different thread from the worker that reads it; nothing
	 * resets it to false, so after cancel the start methods on this instance launch nothing and no
	 * result is reported.
	 */
	private volatile boolean mCanceled = false;
	private Context mContext;
	private ZdfHttpWrapperObserver mObserver;
	
	/**
	 * Set true just before the worker starts and back to false only if Thread.start throws;
	 * finishTransaction does nothing while it is false.
	 */
	private boolean mIsRunning;
	/**
	 * Latest launched worker; callbacks and finishTransaction compare it with the current thread
	 * so that a worker replaced by a later start writes and reports nothing.
	 */
	private Thread mWorkThread;
	/**
	 * Holds the return value of the ZdfHttp call, or 1 if that call threw; finishTransaction reads
	 * it and clear resets it to 0.
	 */
	private int mErrorCode;
	private String mUrl = null;
	private byte[] mRequestData = null;
	private String mPostFileName = null;
	private int mPostOffset = 0;
	private int mPostLength = 0;
	private int mRecvLength = 0;
	private int mSentLength = 0;
	private int mContentLength = 0;
	/**
	 * At most one of these three sinks is non-null after a start method, depending on the overload
	 * called; only this in-memory one is handed back to the observer as bytes.
	 */
	private ByteArrayOutputStream mResponseDataStream = null;
	private FileOutputStream mResponseFileStream = null;
	private RandomAccessFile mResponseRandomAccessFile = null;
	private String mContentType = null;
	private String mRange = null;
	private String mReferer = null;
	private int mConnectTimeout = 0;
	private int mReadTimeout = 0;


	private String TAG = "ZdfHttpWrapper";
	
	public void setContentType(String contentType) {
		mContentType = contentType;
	}
	
	public void setRange(String range) {
		mRange = range;
	}
	
	public void setReferer(String referer) {
		mReferer = referer;
	}
	
	public void setTimeout(int connectTimeout, int readTimeout) {
		mConnectTimeout = connectTimeout;
		mReadTimeout = readTimeout;
	}

	/**
	 * Range and referer are reset to null after being copied, so they apply to the next request
	 * only, while content type and timeouts stay for every later request.
	 */
	private void initializeHttp(ZdfHttp http) {
		if (http != null) {
			http.setContentType(mContentType);
			http.setRange(mRange);
			mRange = null;
			http.setReferer(mReferer);
			mReferer = null;
			http.setTimeout(mConnectTimeout, mReadTimeout);
		}
	}

	public ZdfHttpWrapper(Context context, ZdfHttpWrapperObserver observer) {
		mContext = context;
		mObserver = observer;
	}
	
	@Override
	public void notifyContentLength(int nContentLength) {
		if (!mCanceled) {
			mContentLength = nContentLength;
			mObserver.notifyContentLength(mContentLength);
		}
	}

	@Override
	public synchronized void notifyRecvBodyData(byte[] bData, int nLen) throws Exception {
		if (!mCanceled && Thread.currentThread() == mWorkThread) {
			if (mResponseDataStream != null) {
				mResponseDataStream.write(bData, 0, nLen);
				mResponseDataStream.flush();
			} else if (mResponseFileStream != null) {
				mResponseFileStream.write(bData, 0, nLen);
				mResponseFileStream.flush();
			} else if (mResponseRandomAccessFile != null)
			{
				try {
					mResponseRandomAccessFile.write(bData, 0, nLen);
				}catch(Exception e)
				{
					throw e;
				}
			}
			mRecvLength += nLen;
			// Checked again because cancel can run on another thread while the chunk is being
			// written.
			if (!mCanceled) {
				mObserver.notifyRecvProgress(mRecvLength);
			}
		}
	}

	@Override
	public void notifySentBodyData(int nDataLen)throws Exception {
		
		// Unlike received data, this is not filtered by worker thread, so the total grows until
		// clear resets it.
		mSentLength += nDataLen;
		if (!mCanceled) {
			mObserver.notifySentProgress(mSentLength);
		}
		
	}

	@Override
	public boolean isUserCanceled() {
		return mCanceled;
	}

	public void cancel() {
		// The flag is set before clear so the worker's later callbacks and finishTransaction
		// already see the cancel and stay silent.
		mCanceled = true;
		clear();
	}
	
	/**
	 * Closes and drops every sink, ignoring close errors, and resets request fields, counters and
	 * the error code; it leaves mCanceled, mContentLength, mWorkThread, mIsRunning and the stored
	 * options unchanged.
	 */
	private void clear(){
		if (mResponseDataStream != null) {
			try {
				mResponseDataStream.close();
			} catch (Exception e) {
			}
			mResponseDataStream = null;
		}		
		if (mResponseFileStream != null) {
			try {
				mResponseFileStream.close();
			} catch (Exception e) {
			}
			mResponseFileStream = null;
		}
		if (mResponseRandomAccessFile != null) {
			try {
				mResponseRandomAccessFile.close();
			} catch (Exception e) {
			}
			mResponseRandomAccessFile = null;
		}
		mUrl = null;
		mRequestData = null;
		mPostFileName = null;
		mPostOffset = 0;
		mPostLength = 0;
		mRecvLength = 0;
		mSentLength = 0;
		mErrorCode = 0;
	}
	
	/**
	 * Every start method follows this order: clear, open the sink, store the request, then start a
	 * worker unless canceled; the call returns once the thread is started and the result arrives
	 * later through notifyTransResult.
	 */
	public synchronized void startHttpGet(String strUrl) throws Exception {
		clear();
		mResponseDataStream = new ByteArrayOutputStream();
		mUrl = strUrl;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doGet();
		}
	}
	
	public synchronized void startHttpPostForm(String strUrl, Map map) throws Exception {
		clear();
		mResponseDataStream = new ByteArrayOutputStream();
		mUrl = strUrl;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doPostForm(map);
		}
	}

	
	/**
	 * FileOutputStream truncates an existing file, so the response replaces its contents.
	 */
	public synchronized void startHttpGet(String strUrl, String strResponseFileName) throws Exception {
		clear();
		mResponseFileStream = new FileOutputStream(strResponseFileName);
		mUrl = strUrl;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doGet();
		}
	}
	
	public synchronized void startHttpGet(String strUrl, String strResponseFileName,long nStartPos) throws Exception {
		clear();
		// Opened read-write without truncation and positioned at nStartPos, so the body is written
		// from that offset; for example, a partial download continues at byte 1048576. Any Range
		// header must be set separately through setRange before this call.
		mResponseRandomAccessFile = new RandomAccessFile(strResponseFileName,"rw");
		mResponseRandomAccessFile.seek(nStartPos);
		mUrl = strUrl;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doGet();
		}
	}
	
	public synchronized void startHttpPost(String strUrl, byte[] pPostData) throws Exception {
		clear();
		mResponseDataStream = new ByteArrayOutputStream();
		mUrl = strUrl;
		// The array reference is stored, so the caller's array is what the worker sends.
		mRequestData = pPostData;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doDataPost();
		}
	}
	
	public synchronized void startHttpPost(String strUrl, byte[] pPostData, String strResponseFileName) throws Exception {
		clear();
		mResponseFileStream = new FileOutputStream(strResponseFileName);
		mUrl = strUrl;
		mRequestData = pPostData;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doDataPost();
		}
	}
	
	public synchronized void startHttpPostFile(String strUrl, String strPostFileName, int nOffset, int nLength) throws Exception {
		clear();
		mResponseDataStream = new ByteArrayOutputStream();
		mUrl = strUrl;
		mPostFileName = strPostFileName;
		mPostOffset = nOffset;
		// Offset and length go to ZdfHttp.doPostFile to choose which part of the file is uploaded.
		mPostLength = nLength;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doFilePost();
		}
	}
	
	public synchronized void startHttpPostFile(String strUrl, String strPostFileName, 
			int nOffset, int nLength, String strResponseFileName) throws Exception {
		clear();
		mResponseFileStream = new FileOutputStream(strResponseFileName);
		mUrl = strUrl;
		mPostFileName = strPostFileName;
		mPostOffset = nOffset;
		mPostLength = nLength;
		mRecvLength = 0;
		mSentLength = 0;
		if (!mCanceled) {
			doFilePost();
		}
	}

	private void doDataPost() throws Exception {
		// The worker builds a new ZdfHttp with this wrapper as its observer, so body and progress
		// callbacks come back here on this thread; any exception becomes error code 1.
		mWorkThread = new Thread() {
			public void run() {
				try {
					ZdfHttp pHttp = new ZdfHttp(mContext, ZdfHttpWrapper.this);
					initializeHttp(pHttp);
					mErrorCode = pHttp.doPost(mUrl, mRequestData);
				}catch(Exception lException)
				{
					mErrorCode = 1;
				}
				
				try 
				{
					// Only the current worker may finish; one replaced by a later start ends
					// without reporting.
					if (Thread.currentThread() == mWorkThread && mIsRunning) {

						finishTransaction();
					}
				}catch(Exception lException)
				{
					
				}
			}
		};

		// If the thread cannot start, the worker fields are rolled back and the exception reaches
		// the caller of the start method.
		try {
			mIsRunning = true;
			mWorkThread.start();
		} catch (Exception ex) {
			mWorkThread = null;
			mIsRunning = false;
			throw ex;
		}		
	}
	
	private void doFilePost() throws Exception {
		mWorkThread = new Thread() {
			public void run() {
				try 
				{
					ZdfHttp pHttp = new ZdfHttp(mContext, ZdfHttpWrapper.this);
					initializeHttp(pHttp);
					mErrorCode = pHttp.doPostFile(mUrl, mPostFileName, mPostOffset, mPostLength);
				}catch(Exception lException)
				{
					mErrorCode = 1;
				}

				try 
				{
					if (Thread.currentThread() == mWorkThread && mIsRunning) 
					{
						finishTransaction();
					}
				}catch(Exception lException)
				{
					
				}
			}
		};

		try {
			mIsRunning = true;
			mWorkThread.start();
		} catch (Exception ex) {
			mWorkThread = null;
			mIsRunning = false;
			throw ex;
		}		
	}
	
	private void doGet() throws Exception {
		mWorkThread = new Thread() {
			public void run() {
				try 
				{
					ZdfHttp pHttp = new ZdfHttp(mContext, ZdfHttpWrapper.this);
					initializeHttp(pHttp);
					mErrorCode = pHttp.doGet(mUrl);
				}catch(Exception lException)
				{
					mErrorCode = 1;
				}

				
				try 
				{
					if (Thread.currentThread() == mWorkThread && mIsRunning) 
					{
						finishTransaction();
					}
				}catch(Exception lException)
				{
					// This variant is the only one that prints a failure from finishTransaction;
					// the others discard it silently.
					lException.printStackTrace();
				}
			}
		};
		
		try {
			mIsRunning = true;
			mWorkThread.start();
		} catch (Exception ex) {
			mWorkThread = null;
			mIsRunning = false;
			throw ex;
		}
	}
	
	/**
	 * The map is final so the anonymous worker thread can capture it.
	 */
	private void doPostForm(final Map map) throws Exception {
		mWorkThread = new Thread() {
			public void run() {
				try 
				{
					ZdfHttp pHttp = new ZdfHttp(mContext, ZdfHttpWrapper.this);
					initializeHttp(pHttp);
					mErrorCode = pHttp.doPostForm(mUrl, map);
				}catch(Exception lException)
				{
					mErrorCode = 1;
				}

				
				try 
				{
					if (Thread.currentThread() == mWorkThread && mIsRunning) 
					{
						finishTransaction();
					}
				}catch(Exception lException)
				{
					
				}
			}
		};
		
		try {
			mIsRunning = true;
			mWorkThread.start();
		} catch (Exception ex) {
			mWorkThread = null;
			mIsRunning = false;
			throw ex;
		}
	}

	/**
	 * The identity check is repeated under the lock because a start call may have replaced
	 * mWorkThread before this worker got the lock.
	 */
	private synchronized void finishTransaction() {
		if (Thread.currentThread() != mWorkThread || !mIsRunning) {
			return;
		}
		
		// Stays null for file sinks, so file downloads report only the error code; their file is
		// closed by clear.
		byte[] bRet = null;
		if (mResponseDataStream != null) {
			bRet = mResponseDataStream.toByteArray();
		}
		
		// The error code is copied before clear resets it to 0.
		int nErrorNo = mErrorCode;
	    
		clear();
		
		if (!mCanceled) {
			mObserver.notifyTransResult(nErrorNo, bRet);
		}
	}
}
