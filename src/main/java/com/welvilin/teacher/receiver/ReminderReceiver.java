/*
 * A deprecated receiver that turns a broadcast carrying a serialized Course in the "course" extra
 * into a class reminder notification. The notification shows the formatted start time and the
 * student, and tapping it opens AddCourseNewActivity with the same course. The extra is required,
 * because toString is called on the course before anything else.
 */
package com.welvilin.teacher.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.ui.course.AddCourseNewActivity;

@Deprecated
public class ReminderReceiver extends BroadcastReceiver{

	private String TAG = "ReminderReceiver";

	/**
	 * Both fields are overwritten on every broadcast, and onReceive sets them before they are
	 * used.
	 */
	private Context context;
	private Course course;

	@Override
	public void onReceive(Context c, Intent intent) {
		Log.i(TAG, "--------onReceive-------");
		this.context = c;

		course = (Course) intent.getSerializableExtra("course");
		Log.i(TAG, "course="+course.toString());
		
		showNotification(context, course);
		
	}

	private void showNotification(Context context, Course course) {
		// 获取NotificationManager实例
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化Notification
		Notification notification = new Notification();
		// 设置图标
		notification.icon = R.drawable.teacher;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_SOUND;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000; // 闪光时间，毫秒
		// 设置通知的点击事件
		CharSequence contentTitle = "上课提醒";
		// The start time is formatted by TimeTools before it goes into the text, so the raw string
		// stored in the Course is never shown directly.
		CharSequence contentText = TimeTools.timeFormate(course.getStarttime())+" 有 "+course.getStudent()+"的课";
		Intent notificationIntent = new Intent(context, AddCourseNewActivity.class);
		
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("course", course);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its course extra is
		// replaced by that of the latest reminder.
		PendingIntent contentItent = PendingIntent.getActivity(context,
				0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The fixed id 0 passed to notify below makes each reminder replace the previous one;
		// SignReceiver uses id 1, so the two kinds do not overwrite each other.
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);

		// 用notificationManager的notify方法通知用户生成标题栏消息通知
		notificationManager.notify(0, notification);
	}
}
