/*
 * Receives push broadcasts and, when the stored notification switch is on, reads the type value
 * from the push's extra JSON. A received notification only logs it; an opened notification
 * launches LoadActivity with that type so the app can route from it.
 */
package com.BellaDor.ExamHelper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.ui.LoadActivity;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;

/**
 * 
 * @Description: 接受推送消息方法
 *
 * @FileName: MyPushMessageService.java 
 *
 */
public class MyPushMessageService extends BroadcastReceiver{
	/**
	 * Overwritten on each broadcast, first with the raw extra JSON string and then with the type
	 * read from it.
	 */
	private String type;
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.d("reciver  new message  ");
		SharedPreferencesUtils<String> sp = SharedPreferencesUtils.getInstance(context, "exam_helper_cache");
		// When the preference was never stored, notifications count as enabled.
		boolean canNotification = sp.getBoolean(Value.Json_key.can_notifaction.name(), true);
		if(canNotification){    //消息通知开关打开的话才接收消息。
			Bundle bundle = intent.getExtras();
			String action = intent.getAction();
			if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)){    //接收
				String message = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
				type = bundle.getString(JPushInterface.EXTRA_EXTRA);
				ZdfJson zdfJson = new ZdfJson<>(context, type);
				// Falls back to "1" when no type value is found.
				type = zdfJson.getString(Value.Json_key.type.name(), "1");
				LogUtils.d("reciver message : " + message + " type : "+type);
			}else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)){    //打开
				LogUtils.d("reciver message : ACTION_NOTIFICATION_OPENED" );
				type = bundle.getString(JPushInterface.EXTRA_EXTRA);
				ZdfJson zdfJson = new ZdfJson<>(context, type);
				type = zdfJson.getString(Value.Json_key.type.name(), "1");
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.putExtra("type", type);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.setClass(context, LoadActivity.class);
				// NEW_TASK is needed because a receiver's context is not an Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(i);
				
			}
		}
		
	}

}
