/*
 * Keeps one process-wide list of timer tasks, at most one per task type, and mirrors each task
 * into a system alarm. addTimerTask and removeTimerTask keep the list and the alarms in step.
 * onCheckTaskTime runs a fired task and re-arms it when onTime returns true. start registers a
 * receiver for system time changes, which re-adds every task so alarms follow the new clock. stop
 * unregisters that receiver, cancels all alarms and empties the list.
 */
package com.ralvarex.alram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ScheduleTaskManager {
    public static final long TIME_CHANGE_ALRAM_INTERVAL = DateUtils.SECOND_IN_MILLIS * 10;
    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls build only
     * one instance.
     */
    private static ScheduleTaskManager mInstance;
    private final Context mContext;
    private ArrayList<ITimerTask> mTasks = new ArrayList<ITimerTask>();
    private TimeChangedReceiver mReceiver;

    private ScheduleTaskManager(Context context) {
        // The application context is held rather than the caller's, since the singleton outlives
        // any single caller.
        mContext = context.getApplicationContext();
    }

    public static synchronized ScheduleTaskManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ScheduleTaskManager(context);
        }
        return mInstance;
    }

    public synchronized void addTimerTask(ITimerTask task) {
        if (task != null) {
            // contains and remove go through ITimerTask.equals, so any task of the same type is
            // replaced and its alarm cancelled before the new one is armed.
            if (mTasks.contains(task)) { //为防止重复添加。先删除相同的task type
                mTasks.remove(task);
                cancelTaskAlarm(task);
            }

            mTasks.add(task);
            setTaskAlarm(task);
        }


    }

    public synchronized void removeTimerTask(ITimerTask task) {
        if (mTasks.contains(task)) {
            mTasks.remove(task);
            cancelTaskAlarm(task);
        }
    }

    public synchronized void onCheckTaskTime(int checkTimerTaskId) {
        Iterator<ITimerTask> iterator = mTasks.iterator();
        while (iterator.hasNext()) {
            ITimerTask task = iterator.next();
            if (task.getTaskType() != checkTimerTaskId) { //只检查本次变化的任务
                continue;
            }

            // A true result re-arms the task at its new getNextTaskTime; false leaves the task
            // listed but with no alarm. The loop stops after the first match because the list
            // holds one task per type.
            if (task.onTime()) {
                setTaskAlarm(task);
            }
            break;
        }
    }

    public void removeAllTimerTask() {
        // 遍历副本，removeTimerTask 会修改 mTasks
        Iterator<ITimerTask> iterator = new ArrayList<ITimerTask>(mTasks).iterator();
        while (iterator.hasNext()) {
            ITimerTask task = iterator.next();
            removeTimerTask(task);
        }

        stop();
    }

    private void setTaskAlarm(ITimerTask task) {
        // A next time of zero or less schedules nothing. The task type serves as the request code,
        // which gives each type its own pending intent.
        if (task.getNextTaskTime() > 0) {
            ZdfAlarmManager.startProcessAlarm(mContext, task.getTaskType(), task.getTaskType(), task.getIntent(),
                    task.getNextTaskTime());
        }
    }

    private void cancelTaskAlarm(ITimerTask task) {
        ZdfAlarmManager.cancelProcessAlarm(mContext, task.getTaskType(), task.getTaskType(), task.getIntent(),
                task.getNextTaskTime());
    }

    private void registerTimeChangedReceiver() {
        mReceiver = new TimeChangedReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterTimeChangedReceiver() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    public void start() {
        registerTimeChangedReceiver();
    }

    public synchronized void resetAlarm() {
        // 遍历副本，addTimerTask 会修改 mTasks
        Iterator<ITimerTask> iterator = new ArrayList<ITimerTask>(mTasks).iterator();
        while (iterator.hasNext()) {
            ITimerTask task = iterator.next();
            // Re-adding cancels each alarm and re-arms it from a fresh getNextTaskTime. Each task
            // moves to the end in turn, so a list A, B, C ends as A, B, C again.
            addTimerTask(task);
        }
    }

    public synchronized void stop() {
        try {
            unRegisterTimeChangedReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Iterator<ITimerTask> iterator = mTasks.iterator();
        while (iterator.hasNext()) {
            ITimerTask task = iterator.next();
            cancelTaskAlarm(task);
        }

        mTasks.clear();
    }

    private class TimeChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            resetAlarm();
        }

    }


}
