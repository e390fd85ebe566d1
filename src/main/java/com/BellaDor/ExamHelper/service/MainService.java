/*
 * Keeps a background service alive that registers the advert-picture timer task once on creation.
 * On each start with the run-task action, it asks the schedule manager to check the task of the
 * given type.
 */
package com.BellaDor.ExamHelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.alarm.AdvertPicTimeTask;
import com.ralvarex.alram.ScheduleTaskManager;
import com.ralvarex.util.LogUtils;

/**
 * 
 * @Description: 主服务，用来添加广告更新定时任务。
 *
 * @FileName: MainService.java 
 *
 */
public class MainService extends Service{
	public static final String RUN_TASK_ACTION = "com.elberio.app.run_task";
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d("MainService onCreate add AdvertPicTimeTask");
		ScheduleTaskManager.getInstance(getApplicationContext()).addTimerTask(new AdvertPicTimeTask(getApplicationContext()));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service and call this with a null intent,
		// so the intent is checked first.
		if(intent != null){
			String action = intent.getAction();
			LogUtils.d("MainService action : "+action);
			if(!TextUtils.isEmpty(action) && RUN_TASK_ACTION.equals(action)){
				int type = intent.getIntExtra("type", -1);
				LogUtils.d("MainService type : "+type);
				// A missing type extra defaults to -1, so only positive types reach
				// onCheckTaskTime.
				if(type>0){
					ScheduleTaskManager.getInstance(getApplicationContext()).onCheckTaskTime(type);
				}
			}
		}
		return Service.START_STICKY;
	}
}
