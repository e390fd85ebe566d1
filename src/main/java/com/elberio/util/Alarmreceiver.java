package com.elberio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** TimerService's repeating alarm: starts the service again, which asks for new messages. */
public class Alarmreceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("repeating".equals(intent.getAction())) {
			context.startService(new Intent(context, TimerService.class));
		}
	}
}
