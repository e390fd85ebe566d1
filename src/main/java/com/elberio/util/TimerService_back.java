/*
 * Polls a server for new messages on a timer and posts each one as a system notification that
 * opens a web page. onCreate fills the shared User with device, app and saved login details, sets
 * since_time to the current Unix seconds, and schedules mTasks for one hour later. Each run of
 * mTasks calls startCommand, which fetches on a worker thread, parses the JSON into myMessageList
 * and sends what 1009 to mHandler. The handler then advances since_time and shows one notification
 * per message, and mTasks reschedules itself until onDestroy removes it.
 */
package com.elberio.util;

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
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimerService_back extends Service{
	public static String CLIENT_ID = "android";
	/**
	 * Static and assigned in onCreate from the app resources, so other classes can read the screen
	 * metrics once the service has been created.
	 */
	public static DisplayMetrics dm;
	
	private NotificationManager mNotifMan;
	private String NOTIF_TITLE = "考试导航";
	/**
	 * mTasks assigns a new value before each postDelayed call that reads it.
	 */
	private int tick = 10000;
	/**
	 * Serves as both the notification id and the PendingIntent request code, so each message gets
	 * its own notification and intent instead of replacing the previous one.
	 */
	private int count = 0;
	/**
	 * Cursor sent as the since_time parameter: onCreate replaces it with Unix seconds, and each
	 * non-empty batch replaces it with its first message's push_time.
	 */
	private String since_time = "1";
	/**
	 * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
	 */
	private int time = 1*60*60*1000;
	/**
	 * Written by the fetch thread, then read by the handler when message 1009 is handled.
	 */
	private ArrayList<MyMessage> myMessageList;
	

	/**
	 * The no-argument constructor binds this handler to the looper of the thread creating the
	 * service, so notifications are posted there rather than on the fetch thread.
	 */
	private Handler mHandler = new Handler() {
         public void handleMessage(Message msg) {
              switch(msg.what)
              {
                case 1009:
                	if(myMessageList!=null && myMessageList.size()>0){
                	  // The next request asks only for messages after the first element's
                	  // push_time.
                	  since_time = myMessageList.get(0).push_time;	
                  	  for(int i=0;i<myMessageList.size();i++){
                  		  // Incremented before showing, so the first notification id is 1.
                  		  count++;
                  		  showNotification(myMessageList.get(i));
                  	  }  		
                	}
                	break;
              }         
         } 
    }; 
    
    private Runnable mTasks = new Runnable() {
         public void run() {
              startCommand(1009);
              // "HH" yields a 24-hour value from 00 to 23 in the device's default time zone.
              SimpleDateFormat df = new SimpleDateFormat("HH");      
              Date curDate = new Date();      
              String  Shour   =   df.format(curDate.getTime());      
              int hour  =   Integer.parseInt(Shour);        

              // Hours 6 through 22 inclusive poll hourly; for example hour 14 gives 3,600,000 ms
              // and hour 23 gives 7,200,000 ms.
              if(hour>=6 && hour<=22){
                  tick = time;
            	  mHandler.postDelayed(mTasks, tick);
				 }else{
					 tick = time*2;
					 mHandler.postDelayed(mTasks, tick);
				 }   
         }
    };
    
	User user = new User();
	
	//处理后台的请求数据
	private synchronized void startCommand(final  int command) {
		// onCreate defaults the username to "" when none is saved, so no request is made until a
		// login has been stored.
		if(user!=null && !user.getUsername().equals("")){
	          if(checkNetwork()){
	             // The request runs on its own thread; synchronized covers only starting that
	             // thread, not the request.
	             Thread t= new Thread(new Runnable(){
	             NetConnector connector = new NetConnector();
	    		 public void run() {
		    			List<NameValuePair> params = new ArrayList<NameValuePair>();
		    			params.addAll(getBasicPairList(user));
		    			// since_time is read when the thread runs, not when startCommand is
		    			// called.
		    			params.add(new  BasicNameValuePair("since_time", since_time));
	    				String data = connector.getDataFromServer("http://api.examhub.example/my/message/list", params);
			    		// With null data, neither the list nor since_time changes, so the next
			    		// tick repeats the same cursor.
			    		if(data!=null){
			    		  // parse returns null on malformed JSON, in which case the handler shows
			    		  // nothing.
			    		  myMessageList = (ArrayList<MyMessage>)parse(data);
		    			  Message msg = mHandler.obtainMessage();				
		    			  msg.what = 1009;
		    			  mHandler.sendMessage(msg);
			    		}
	    		 }
	    		});
	        	t.start();
	        }
		}else{
			Log.i("tag", "Sorry,we made a big bug here.");
		}
	}

	/**
	 * Every field comes from the user filled in onCreate, including the cookie read from
	 * preferences.
	 */
	private ArrayList<BasicNameValuePair> getBasicPairList(User user) {
		ArrayList<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
		pairList.add(new BasicNameValuePair("clientName", user.clientName));
		pairList.add(new BasicNameValuePair("clientVersion", user.clientVersion));
		pairList.add(new BasicNameValuePair("osVersion", user.osVersion));
		pairList.add(new BasicNameValuePair("screen", user.screen));
		pairList.add(new BasicNameValuePair("platform", user.platform));
		pairList.add(new BasicNameValuePair("os", user.os));
		pairList.add(new BasicNameValuePair("uuid", user.deviceID));
		pairList.add(new BasicNameValuePair("appcookie", user.appcookie));
		return pairList;
	}
	
	private boolean checkNetwork() {
	    boolean isConnect = false;
	    ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
	    // The mobile entry can be null, which is treated as not connected; either network being
	    // connected or connecting returns true.
	    NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    State mobileState = mobileInfo == null ? null : mobileInfo.getState();
	    State wifiState = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
	        .getState();
	    if (mobileState == State.CONNECTED || mobileState == State.CONNECTING) {
	      isConnect = true;
	    } else if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
	      isConnect = true;
	    }
	    return isConnect;
	}
	
	//解析json数据
	private Object parse(String response) {
		// This local shadows the field; only the caller's assignment updates the field.
		ArrayList<MyMessage> myMessageList = null;
		if (response == null || response.length() == 0) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			Result result = new Result();
			result.setCode(jsonObject.optInt("code"));
			result.setMsg(jsonObject.optString("msg"));
			result.setUnReadTotal(jsonObject.optString("unReadTotal"));
			// The Result is stored in App.hash under "result" whatever the code is, so the unread
			// total is shared even when no list is built.
			App.hash.put("result", result);
			myMessageList = new ArrayList<MyMessage>();
			// Unlike optInt above, getInt throws when "code" is missing or not numeric, sending
			// control to the catch and returning null; {"code":1} gives an empty list.
			if(jsonObject.getInt("code")==0){
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				// A missing "result" array leaves the list empty rather than null.
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					JSONObject oj = jsonArray.optJSONObject(i);
					MyMessage myMessage = new MyMessage();
					myMessage.set_id(oj.optString("_id"));
					myMessage.setTitle(oj.optString("title"));
					myMessage.setTitle_short(oj.optString("title_short"));
					myMessage.setPush_time(oj.optString("push_time"));
					myMessage.setCreate_time(oj.optString("create_time"));
					myMessage.setCreate_by(oj.optString("create_by"));
					myMessage.setStatus(oj.optString("status"));
					myMessage.setMessage_id(oj.optString("message_id"));
					myMessage.setUrl(oj.optString("url"));
					myMessage.setAlert(oj.optString("alert"));
					myMessageList.add(myMessage);
				}
			}
		} catch (JSONException e) {
			Log.i("tag", "[json解析异常]");
			e.printStackTrace();
			myMessageList = null;
		}
		return myMessageList;
	}
	    
    /**
     * Polling is scheduled in onCreate, not here, so repeated start requests do not add extra
     * schedules.
     */
    public void onStart(Intent intent, int startId){
    	super.onStart(intent, startId);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Milliseconds divided by 1000, e.g. 1,234,567,890,123 ms becomes "1234567890".
        this.since_time = String.valueOf(System.currentTimeMillis()/1000);
        
    	Resources res = getResources(); 
		String deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		user.setDeviceID(deviceID);
		String releaseVersion = android.os.Build.VERSION.RELEASE;
		user.setOsVersion(String.valueOf(releaseVersion));
		user.setPlatform("android "+Build.VERSION.RELEASE);
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			user.setClientVersion(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		dm = res.getDisplayMetrics();  
		// Screen is sent as width*height in pixels, e.g. "720*1280".
		user.setScreen(dm.widthPixels+ "*" + dm.heightPixels);
		user.setClientName(App.res.getString(R.string.app_name));
        user.setOs(CLIENT_ID);
        
        SharedPreferences pref = this.getSharedPreferences("app", Context.MODE_PRIVATE);
		String userName = pref.getString("USER_NAME", "");
		String password = pref.getString("PASSWORD", "");
		String appcookie = pref.getString("APP_COOKIE", "");
        user.setUsername(userName);
        user.setPassword(password);
        user.setAppcookie(appcookie);
        mNotifMan = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first poll happens one hour after creation, not immediately.
        mHandler.postDelayed(mTasks, time);
    }

    public IBinder onBind(Intent arg0) {
            // Returning null makes the service start-only; clients cannot bind to it.
            return null;
    }
    public void onDestroy(){
    	// Stops future polls; a fetch thread already running can still post message 1009
    	// afterwards.
    	mHandler.removeCallbacks(mTasks);
    	super.onDestroy();
    }
    
	private void showNotification(MyMessage msg){
  	   //send a notification 
             Notification n = new Notification();//创建一个notification 
             n.flags |=Notification.FLAG_AUTO_CANCEL;//设定当用户被这个notification吸引后，会在通知区自动取消
             n.flags |=Notification.FLAG_SHOW_LIGHTS;
             // -1 sets every default bit, so sound, vibration and lights all use system defaults.
             n.defaults = -1;
             n.icon = R.drawable.push;//设定notification 在notification bar 被显示的图标
             n.when = System.currentTimeMillis();//设定系统发送这个notification的时间
             String content = msg.getAlert();
			 Intent intent=new Intent(this,SimpleWebviewActivity.class);//建立一个intent，用以等会启动一个activity
			 // The activity receives a fresh MyMessage carrying only the page title and the
			 // received URL.
			 MyMessage myMessage = new MyMessage();
			 myMessage.setTitle_page("我的通知");
			 myMessage.setUrl(msg.url);
			 intent.putExtra("myMessage", myMessage);
	         //生成一个PendingIntent，是在notification被点击后启动的一个intent
			 PendingIntent pi=PendingIntent.getActivity(this,count,intent , PendingIntent.FLAG_UPDATE_CURRENT);
			 n.setLatestEventInfo(this, NOTIF_TITLE, content, pi);//设置通知的显示内容和相关intent
			 mNotifMan.notify(count,n);//显示通知
  }
    
}
