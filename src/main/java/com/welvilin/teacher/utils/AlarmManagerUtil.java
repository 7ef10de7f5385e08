package com.welvilin.teacher.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvilin.teacher.receiver.AlarmReceiver;

public class AlarmManagerUtil {

	/**
	 * Every minute AlarmReceiver is sent a broadcast, which starts the reminder and sign check;
	 * calling again replaces the alarm.
	 */
	public static void sendUpdateBroadcastRepeat(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000, pending);
	}
}
