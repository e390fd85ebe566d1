/*
 * A scheduled task whose identity is its task type. equals compares only getTaskType(), so the
 * scheduler's list lookups treat two tasks of the same type as one task. The boolean returned by
 * onTime decides whether the alarm is set again.
 */
package com.ralvarex.alram;

import android.content.Intent;

public abstract class ITimerTask {

    /**
     * 用来区分各通知的ID，也是 ITimerTask 的ID
     */
    public abstract int getTaskType();

    /**
     * 时间到了，执行通知
     *
     * @return 是否需要重设该Task
     */
    public abstract boolean onTime();

    /**
     * 这里设置一些ALarm的初始化信息
     *
     * @return
     */
    public abstract Intent getIntent();

    /**
     * 获取下次Alram的设定时间
     *
     * @return 时间戳
     */
    public abstract long getNextTaskTime();

    public abstract void setInitTime();

    /*重载==，判断task id是否相唯一*/
    @Override
    public boolean equals(Object o) {
        ITimerTask i = (ITimerTask) o;
        return i.getTaskType() == getTaskType();
    }
}
