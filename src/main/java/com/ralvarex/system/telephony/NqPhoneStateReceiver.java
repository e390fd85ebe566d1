package com.ralvarex.system.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide singleton. It registers the broadcast receiver and the call log observer once, in
 * the constructor.
 */
public class NqPhoneStateReceiver {
	public static final int OBSERVER_PRIORITY_HIGH = 120;
	public static final int OBSERVER_PRIORITY_NORMAL = 100;
	public static final int OBSERVER_PRIORITY_LOW = 80;
	private static final String TAG = "NqPhoneStateReceiver";
	private static final Uri mCallLogUri = CallLog.Calls.CONTENT_URI;

	private static NqPhoneStateReceiver mInstance;
	private Context mContext;
	private ArrayList<IPhoneStateObserver> mObservers = new ArrayList<IPhoneStateObserver>();
	private PhoneStateReceiver mPhoneStateReceiver;
	private CallLogObserver mCallLogObserver;

	private NqPhoneStateReceiver(Context context) {
		// The application context keeps the singleton from holding on to an Activity.
		mContext = context.getApplicationContext();

		mPhoneStateReceiver = new PhoneStateReceiver();
		IntentFilter filter = new IntentFilter(
				"android.intent.action.NEW_OUTGOING_CALL");
		filter.addAction("android.intent.action.PHONE_STATE");
		// Maximum priority so this receiver sees the ordered outgoing-call broadcast before others
		// and can abort it.
		filter.setPriority(Integer.MAX_VALUE);
		mContext.registerReceiver(mPhoneStateReceiver, filter);

		mCallLogObserver = new CallLogObserver(mContext, null);
		mContext.getContentResolver().registerContentObserver(mCallLogUri,
				true, mCallLogObserver);
	}

	public static synchronized NqPhoneStateReceiver getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NqPhoneStateReceiver(context);
		}
		return mInstance;
	}

	/**
	 * 数据添加规则，优先级高的放在前面
	 * 
	 * @param observer
	 */
	public void addPhoneStateObserver(IPhoneStateObserver observer) {
		// Duplicates are ignored. A new observer goes before the first one with lower priority, so
		// equal priorities keep insertion order. Example: with [120, 100, 80], adding another 100
		// lands at index 2.
		if (mObservers.contains(observer)){
		    return;
		}
		boolean isAdded = false;
		for(int i = 0 ; i < mObservers.size();++i){
			if(mObservers.get(i).getPriority()<observer.getPriority()){
				mObservers.add(i,observer);
				isAdded = true;
				break;
			}
		}
		if(!isAdded){
			mObservers.add(observer);
		}
	}

	public void removePhoneStateObserver(IPhoneStateObserver observer) {
		mObservers.remove(observer);
	}

	/**
	 * Stops at the first observer returning true.
	 */
	private boolean onNewOutgoingCall(Context context, String outGoingNumber) {
		Iterator<IPhoneStateObserver> iterator = mObservers.iterator();
		while (iterator.hasNext()) {
			IPhoneStateObserver observer = iterator.next();
			boolean canIntercept = observer.onNewOutGoingCall(outGoingNumber);
			if (canIntercept) {
				return true;
			}
		}
		return false;
	}

	private boolean onPhoneStateChanged(Context context, int callState,
			String number) {
		Iterator<IPhoneStateObserver> iterator = mObservers.iterator();
		while (iterator.hasNext()) {
			IPhoneStateObserver observer = iterator.next();
			boolean canIntercept = observer
					.onPhoneStateChanged(callState, number);
			if (canIntercept) {
				return true;
			}
		}
		return false;
	}

	private boolean onNewSystemCallLog(String number, int type) {
		Iterator<IPhoneStateObserver> iterator = mObservers.iterator();
		while (iterator.hasNext()) {
			IPhoneStateObserver observer = iterator.next();
			boolean canIntercept = observer.onNewSystemCallLog(number, type);
			if (canIntercept) {
				return true;
			}
		}
		return false;
	}

	private class PhoneStateReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.intent.action.NEW_OUTGOING_CALL")) {
				String number = intent
						.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				if (onNewOutgoingCall(context, number)) {
					// Aborting hides the outgoing call broadcast from lower-priority receivers.
					abortBroadcast();
				}
			} else if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String number = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// A blank stands in for a missing number, so observers never get null.
				if (number == null)
					number = " ";
				onPhoneStateChanged(context, tm.getCallState(), number);
			}
		}
	}

	private class CallLogObserver extends ContentObserver {
		private Context mContext;
		private long mMaxID = 0;

		public CallLogObserver(Context context, Handler handler) {
			super(handler);
			mContext = context;
		}

		/**
		 * get the latest call log .
		 * 
		 * @return
		 */
		public Cursor getLatestCallLog() {
			return mContext.getContentResolver().query(mCallLogUri, null, null,
					null, "_id DESC LIMIT 1");
		}

		/**
		 * 获取通话记录中最大的_id
		 * 
		 * @return
		 */
		public long getMaxDate() {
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

		public boolean deleteCallLog(long _id) {
			int result = mContext.getContentResolver().delete(mCallLogUri,
					"_id=" + _id, null);
			return result > 0;
		}

		@Override
		public void onChange(boolean selfChange) {
			// mMaxID starts at 0, so the first change after startup reports the newest existing
			// row.
			long id = getMaxDate();
			if (id > mMaxID) {
				mMaxID = id;
			} else {
				mMaxID = id;
				return;
			}
			Cursor cursor = getLatestCallLog();
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// get latest call log's number
					String number = cursor.getString(cursor
							.getColumnIndex(CallLogHandler.NUMBER));
					// Dashes are stripped before observers compare numbers.
					if (number != null && number.contains("-")) {
						number = number.replace("-", "");
					}
					if (number == null) {
						number = " ";
					}
					int type = cursor.getInt(cursor
							.getColumnIndex(CallLogHandler.TYPE));
					long _id = cursor
							.getLong(cursor.getColumnIndex(CallLog.Calls._ID));
					if (onNewSystemCallLog(number, type)) {
						// This delete triggers onChange again, which only lowers mMaxID and
						// reports nothing.
						deleteCallLog(_id);
					}
				}
				cursor.close();
			}
		}
	}
}
