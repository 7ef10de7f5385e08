/*
 * A deprecated receiver for the end of a class, given a serialized Course in the "course" extra.
 * It reads the "signset" preference from the "teacher" store. In automatic mode, which is also the
 * default when the preference is unset, it sets the course state to 1 and saves it through
 * TeacherDBHelper without alerting the user. Otherwise it posts a sign-in notification whose tap
 * opens SignActivity with the course.
 */
package com.welvilin.teacher.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.welvilin.teacher.R;
import com.welvilin.teacher.SignActivity;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

@Deprecated
public class SignReceiver extends BroadcastReceiver{

	private String TAG = "SignReceiver";

	private Context context;
	private Course course;

	@Override
	public void onReceive(Context c, Intent intent) {
		Log.i(TAG, "--------onReceive-------");
		this.context = c;

		course = (Course) intent.getSerializableExtra("course");
		Log.i(TAG, "course="+course.toString());
		SharedPreferences share = context.getSharedPreferences("teacher",
				Context.MODE_PRIVATE);
		// Any stored value other than SIGN_AUTO, such as SIGN_HAND, takes the notification branch.
		int signset = share.getInt("signset", Constants.SIGN_AUTO);
		if (signset == Constants.SIGN_AUTO) {
			// 1 is the value of Constants.STATE_NOPAY_STUDY, and it replaces whatever state the
			// course had before.
			course.setState(1);
			// A new helper is created for each broadcast, and updateCourseState receives the
			// course carrying its new state.
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			dbhelper.updateCourseState(course);
		}else {
			showNotification(context, course);
		}
		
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
		CharSequence contentTitle = "签到提醒";
		// The end time is used here, matching the text that says the class has ended.
		CharSequence contentText = TimeTools.timeFormate(course.getEndtime())+" 有 "+course.getStudent()+"的课结束";
		Intent notificationIntent = new Intent(context, SignActivity.class);
		
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("course", course);
		// Request code 0 with FLAG_UPDATE_CURRENT shares one PendingIntent, so a newer sign-in
		// notification replaces the course extra of an older one.
		PendingIntent contentItent = PendingIntent.getActivity(context,
				0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The fixed id 1 passed to notify below means each sign-in notification replaces the
		// previous one.
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);

		// 用notificationManager的notify方法通知用户生成标题栏消息通知
		notificationManager.notify(1, notification);
	}
}
