/*
 * Polls a message-list endpoint in the background and shows each new message as a notification.
 * onCreate builds the User from device data and stored preferences, restores since_time and
 * schedules a repeating 10-minute alarm aimed at Alarmreceiver. Each startService call reaches
 * onStart, then startCommand. If a username is stored and a network is up, a worker thread posts
 * the device fields plus since_time, parses the JSON into MyMessage objects and sends message 1009
 * to mHandler. The handler saves the first message's push_time as the new since_time and notifies
 * once per message. myMessageList and since_time are shared between the worker thread and the
 * handler.
 */
package com.elberio.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elberio.app.App;
import com.elberio.app.R;
import com.elberio.app.SimpleWebviewActivity;
import com.elberio.model.receive.MyMessage;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.User;
import com.elberio.net.NetConnector;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimerService extends Service {
	// 10分钟的间隔
	private static int time = 10*60* 1000;
	public static boolean running = true;
	public static String CLIENT_ID = "android";
	private NotificationManager mNotifMan;
	public static DisplayMetrics dm;

	/**
	 * Set by the worker thread before it sends message 1009; the handler reads it afterwards.
	 */
	private ArrayList<MyMessage> myMessageList;
	private String NOTIF_TITLE = "考试导航";
	private int tick = 1000;
	/**
	 * Raised once per notification and used both as the notification id and as the PendingIntent
	 * request code, so each message gets its own entry instead of replacing the previous one.
	 */
	private int count = 0;
	/**
	 * Sent as the since_time parameter. It starts as "1", onCreate replaces it with the stored
	 * server_time, and each non-empty fetch replaces it with a push_time.
	 */
	private String since_time = "1";
	/**
	 * Created on the thread that constructs the service, so showNotification and the preference
	 * write run there rather than on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1009:
				if (myMessageList != null && myMessageList.size() > 0) {
					// push_time must be an integer string, because the saved value goes through
					// Integer.parseInt and becomes the server_time that onCreate reads back.
					since_time = myMessageList.get(0).push_time;
					SharedPreferences sp = App.context.getSharedPreferences("time", Context.MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					e.putInt("server_time", Integer.parseInt(since_time));
					e.commit();
					for (int i = 0; i < myMessageList.size(); i++) {
						count++;
						showNotification(myMessageList.get(i));
					}
				}
				break;
			}
		}
	};
	User user = new User();

	private synchronized void startCommand(int type) {
		// The username comes from the "app" preferences in onCreate; when it is empty, no request
		// is made and only a log line is written.
		if (user != null && !user.getUsername().equals("")) {
			if (checkNetwork()) {
				Thread t = new Thread(new Runnable() {
					// Each start gets a new thread and a new NetConnector, so no HTTP client is
					// shared between polls.
					NetConnector connector = new NetConnector();

					public void run() {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.addAll(getBasicPairList(user));
						params.add(new BasicNameValuePair("since_time", since_time));
						String jsonString = connector.getDataFromServer("http://api.exam-nav.example/my/message/list", params);
						// A null body sends nothing to the handler; since_time stays unchanged,
						// and the next start retries with it.
						if (jsonString != null) {
							// parse can return null or an empty list; the handler checks for both
							// before using the list.
							myMessageList = (ArrayList<MyMessage>) parse(jsonString);
							Message message = mHandler.obtainMessage();
							message.what = 1009;
							mHandler.sendMessage(message);
						}
					}
				});
				t.start();
			}
		} else {
			Log.i("tag", "Sorry,we made a big bug here.");
		}
	}

	/**
	 * Builds the eight device fields sent with every request; the uuid field carries the
	 * ANDROID_ID stored in onCreate.
	 */
	private ArrayList<BasicNameValuePair> getBasicPairList(User user) {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("clientName", user.clientName));
		list.add(new BasicNameValuePair("clientVersion", user.clientVersion));
		list.add(new BasicNameValuePair("osVersion", user.osVersion));
		list.add(new BasicNameValuePair("screen", user.screen));
		list.add(new BasicNameValuePair("platform", user.platform));
		list.add(new BasicNameValuePair("os", user.os));
		list.add(new BasicNameValuePair("uuid", user.deviceID));
		list.add(new BasicNameValuePair("appcookie", user.appcookie));
		return list;
	}

	private boolean checkNetwork() {
		boolean b = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 不支持的网络类型返回null
		NetworkInfo mobileInfo = mConnectivityManager.getNetworkInfo(0);
		NetworkInfo wifiInfo = mConnectivityManager.getNetworkInfo(1);
		android.net.NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
		android.net.NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
		if (mobile == android.net.NetworkInfo.State.CONNECTED || mobile == android.net.NetworkInfo.State.CONNECTING) {
			b = true;
		} else if (wifi == android.net.NetworkInfo.State.CONNECTED || wifi == android.net.NetworkInfo.State.CONNECTING) {
			b = true;
		}
		return b;
	}

	@SuppressWarnings("unused")
	private Object parse(String jsonString) {
		// Returns null for empty input, null for malformed JSON or a missing "code", and otherwise
		// a list, which is empty unless code is 0.
		if (jsonString == null || jsonString.length() == 0) {
			return null;
		}
		try {
			ArrayList<MyMessage> myMessageList = null;
			JSONObject jsonObject = new JSONObject(jsonString);
			Result result = new Result();
			result.setCode(jsonObject.optInt("code"));
			result.setMsg(jsonObject.optString("msg"));
			result.setUnReadTotal(jsonObject.optString("unReadTotal"));
			// The Result is stored in App.hash under "result" even when code is not 0, so other
			// code sees the latest status and unread total.
			App.hash.put("result", result);
			myMessageList = new ArrayList<MyMessage>();
			if (jsonObject.getInt("code") == 0) {
				JSONArray arrayResult = jsonObject.optJSONArray("result");
				// A missing "result" array makes the loop stop at once, leaving the list empty.
				for (int i = 0; arrayResult != null && i < arrayResult.length(); i++) {
					JSONObject objectResult = arrayResult.optJSONObject(i);
					MyMessage message = new MyMessage();
					message.set_id(objectResult.optString("_id"));
					message.setTitle(objectResult.optString("title"));
					message.setTitle_short(objectResult.optString("title_short"));
					message.setPush_time(objectResult.optString("push_time"));
					message.setCreate_time(objectResult.optString("create_time"));
					message.setCreate_by(objectResult.optString("create_by"));
					message.setStatus(objectResult.optString("status"));
					message.setMessage_id(objectResult.optString("message_id"));
					message.setUrl(objectResult.optString("url"));
					message.setAlert(objectResult.optString("alert"));
					myMessageList.add(message);
				}
			}
			return myMessageList;
		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			e.printStackTrace();
			return null;
		}
	}

	// 每次通过startService()方法启动Service的时候，都会被回调
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Runs on each startService call, including those from BootReceiver and from onDestroy.
		startCommand(1009);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		SharedPreferences sp = this.getSharedPreferences("time", MODE_PRIVATE);
		// Defaults to 1 when no fetch has saved a push_time yet.
		int server_time = sp.getInt("server_time", 1);
		since_time = String.valueOf(server_time);
		Resources res = this.getResources();
		String deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		user.setDeviceID(deviceID);
		user.setOsVersion(String.valueOf(android.os.Build.VERSION.RELEASE));
		user.setPlatform("android " + android.os.Build.VERSION.RELEASE);
		try {
			PackageInfo packInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			user.setClientVersion(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dm = res.getDisplayMetrics();
		// Gives a screen string such as "1080*1920" (width, then height, in pixels).
		user.setScreen(new StringBuilder(String.valueOf(dm.widthPixels)).append("*").append(dm.heightPixels).toString());
		user.setClientName(App.res.getString(R.string.app_name));
		user.setOs(CLIENT_ID);
		SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
		// Each value falls back to an empty string, and an empty username stops startCommand from
		// polling.
		String userName = prefs.getString("USER_NAME", "");
		String password = prefs.getString("PASSWORD", "");
		String appcookie = prefs.getString("APP_COOKIE", "");
		user.setUsername(userName);
		user.setPassword(password);
		user.setAppcookie(appcookie);

		mNotifMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, Alarmreceiver.class);
		intent.setAction("repeating");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		 // The first alarm fires at the current elapsed time, then every 600000 ms, and the wakeup
		 // type wakes the device. Each onCreate schedules again with an equal PendingIntent, which
		 // replaces the earlier alarm.
		 am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, time,
		 sender);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service runs only through startService.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 重新启动服务
		Intent i = new Intent(TimerService.this, TimerService.class);
		// Calling startService from onDestroy brings up a new instance, which runs onCreate again
		// and reschedules the alarm.
		this.startService(i);
	}

	private void showNotification(MyMessage myMessage) {
		Notification n = new Notification();
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_ALL;
		n.icon = R.drawable.push;
		n.when = System.currentTimeMillis();
		String ns = myMessage.getAlert();
		Intent intent = new Intent(this, SimpleWebviewActivity.class);
		// The notification carries a new MyMessage holding only the page title and the URL, not
		// the whole received message.
		MyMessage msg = new MyMessage();
		msg.setTitle_page("我的通知");
		msg.setUrl(myMessage.url);
		intent.putExtra("myMessage", msg);
		// FLAG_UPDATE_CURRENT combined with the per-message request code keeps each notification's
		// URL extra separate.
		PendingIntent pi = PendingIntent.getActivity(this, count, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(this, NOTIF_TITLE, ns, pi);
		mNotifMan.notify(count, n);
	}

}
