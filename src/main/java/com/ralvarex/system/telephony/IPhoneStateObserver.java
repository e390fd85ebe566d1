package com.ralvarex.system.telephony;

/**
 * Each callback returns true to stop later, lower-priority observers from seeing the event.
 */
public interface IPhoneStateObserver {

	public boolean onNewOutGoingCall(String outGoingNumber);

	public boolean onPhoneStateChanged(int state, String number);

	public boolean onNewSystemCallLog(String number, int type);

	public int getPriority();

}
