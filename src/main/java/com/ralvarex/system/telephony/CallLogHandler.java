package com.ralvarex.system.telephony;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;

/**
 * 系统通话记录操作
 * 
 */
public class CallLogHandler {

	/**
	 * Column names of the system call log provider. The type codes match the provider's incoming,
	 * outgoing and missed values.
	 */
	public static final String NUMBER = "number";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String DATE = "date";
	public static final String DURATION = "duration";
	public static final String NEW = "new";
	public static final int CALLLOG_INCOMING_TYPE = 1;
	public static final int CALLLOG_OUTGOING_TYPE = 2;
	public static final int CALLLOG_MISSED_TYPE = 3;
	
	private static Uri mCallLogUri = CallLog.Calls.CONTENT_URI;

	private Context mContext;

	/**
	 * Highest call log _id seen at registration. registerCallLogObserver seeds it and copies it to
	 * each observer from getCallLogObserver, which then tracks its own value.
	 */
	private long mMaxID = 0;

	/**
	 * Reports only rows whose _id is higher than any seen before. A deletion or an edit just
	 * resyncs mLastID to the current maximum. Example: mLastID 40 and row 41 added sends a message;
	 * row 41 then deleted sets mLastID back to 40 and sends nothing.
	 */
	public class CallLogObserver extends ContentObserver {
		private Handler mHandler = null;
		private int mMsgType = 0;
		private long mLastID = mMaxID;

		public CallLogObserver(Handler handler, int msgType) {
			super(handler);
			mHandler = handler;
			mMsgType = msgType;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Despite its name, getMaxDate returns the highest _id, or 0 when the log is empty.
			long id = getMaxDate();
			if (id > mLastID) {
				mLastID = id;
			} else {
				mLastID = id;
				return;
			}
			Cursor cursor = getLatestCallLog();
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				if (mHandler != null) {
					cursor.moveToFirst();
					// get latest call log's number
					String number = cursor
							.getString(cursor.getColumnIndex(NUMBER));
					long _id = cursor.getLong(cursor.getColumnIndex("_id"));
					// what = msgType, arg1 = the row _id narrowed to int, obj = the number.
					Message message = mHandler.obtainMessage(mMsgType,
							(int) _id, 0, number);
					mHandler.sendMessage(message);
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
	}

	public CallLogHandler(Context context) {
		mContext = context;
	}

	/**
	 * get count of call logs.
	 * 
	 * @return
	 */
	public int getCallLogCount() {
		// The sort order has no effect on the count.
		Cursor cur = mContext.getContentResolver().query(mCallLogUri, null,
				null, null, "date DESC");
		int c = cur.getCount();
		cur.close();
		return c;
	}

	/**
	 * get the latest call log .
	 * 
	 * @return
	 */
	public Cursor getLatestCallLog() {
		// LIMIT 1 is appended to the sort order, so the cursor holds at most the row with the
		// highest _id. The caller must close it.
		Cursor cur = mContext.getContentResolver().query(mCallLogUri, null,
				null, null, "_id DESC LIMIT 1");
		return cur;
	}

	/**
	 * 获取通话记录中最大的_id
	 * 
	 * @return
	 */
	public long getMaxDate() {
		// Returns 0 when the query gives null or no rows, so with a 0 baseline any real row counts
		// as new.
		Cursor cursor = mContext.getContentResolver().query(mCallLogUri,
				new String[] { "_id", "date" }, null, null,
				"_id DESC LIMIT 1");
		long id = 0;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			id = cursor.getLong(cursor.getColumnIndex("_id"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return id;
	}

	public int deleteAllCallLog() {
		return mContext.getContentResolver().delete(mCallLogUri, null, null);
	}

	public boolean deleteCallLog(long _id) {
		// True only when at least one row was removed.
		int result = mContext.getContentResolver().delete(mCallLogUri,
				"_id=" + _id, null);
		return result > 0;

	}

	public Cursor getCallLog(long _id) {
		Cursor cur = mContext.getContentResolver().query(mCallLogUri, null,
				"_id=" + _id, null, null);
		return cur;
	}

	public Cursor getIncomingCallLog() {
		Cursor cur = mContext
				.getContentResolver()
				.query(mCallLogUri, null, "type = " + CALLLOG_INCOMING_TYPE,
						null, "date DESC");
		return cur;
	}

	public Cursor getOutGoingCallLog() {
		Cursor cur = mContext
				.getContentResolver()
				.query(mCallLogUri, null, "type = " + CALLLOG_OUTGOING_TYPE,
						null, "date DESC");
		return cur;
	}

	public Cursor getMissedCallLog() {
		Cursor cur = mContext.getContentResolver().query(mCallLogUri, null,
				"type = " + CALLLOG_MISSED_TYPE, null, "date DESC");
		return cur;
	}

	public Cursor getAllCallLog() {
		Cursor cur = mContext
				.getContentResolver()
				.query(mCallLogUri,
						new String[] { NUMBER, NAME, TYPE, NEW, DURATION, DATE },
						"number IS NOT NULL ", null, "date DESC");
		return cur;
	}

	public boolean createCallLogItem(ContentValues cv) {
		Uri result = mContext.getContentResolver().insert(mCallLogUri, cv);
		// insert returns null when the provider rejects the row.
		return null == result ? false : true;
	}

	public void registerCallLogObserver(ContentObserver contentObserver) {
		mContext.getContentResolver().registerContentObserver(mCallLogUri, true,
				contentObserver);
		// Seeded after registering, so entries that already exist are never reported as new.
		mMaxID = getMaxDate();
		if (contentObserver instanceof CallLogObserver) {
			((CallLogObserver) contentObserver).mLastID = mMaxID;
		}
	}

	public void unregisterCallLogObserver(ContentObserver contentObserver) {
		mContext.getContentResolver().unregisterContentObserver(contentObserver);
	}
	public ContentObserver getCallLogObserver(Handler handler, int msgType) {
		return new CallLogObserver(handler, msgType);
	}
}
