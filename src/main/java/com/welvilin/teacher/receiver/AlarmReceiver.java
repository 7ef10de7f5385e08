/*
 * On any broadcast delivered to it, logs the event and starts CheckNewService; nothing is read
 * from the incoming intent, so every alarm causes the same service start.
 */
package com.welvilin.teacher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvilin.teacher.service.CheckNewService;

/**
 * 收到alarm广播后启动CheckNewService
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("liang", "AlarmReceiver onReceive");
		Intent i = new Intent(context, CheckNewService.class);
		context.startService(i);
	}

}
