/*
 * Takes a time string and looks up the course that starts at the time
 * TimeTools.getTimeHourLater(time, 1) returns and the course that ends at the given time. The
 * lookup runs in an ActivitTask. Back on the main thread, the starting course gets a notification
 * and a RemindEvent when the stored reminder setting is automatic. The ending course is saved with
 * state 1 and announced with a SignEvent. The task ends with stopSelf for its start id, so the
 * service stops once the latest start has been handled.
 */
package com.welvilin.teacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.event.RemindEvent;
import com.welvilin.teacher.event.SignEvent;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PushService extends Service {
	Context context;
	/**
	 * Most recent lookup task; onStartCommand hands it newer start ids, and onDestroy cancels it
	 * while it is running.
	 */
	ActivitTask task;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("liang", "PushService onCreate");
		this.context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("liang", "PushService onStartCommand");
		String time = "";
		if (intent != null) {
			time = intent.getStringExtra("time");
		}
		// A time starts a new lookup. With no time, an unfinished lookup takes this newer start
		// id, so its stopSelf cannot stop the service before the latest start. Otherwise there is
		// nothing to do and the service stops.
		if (!TextUtils.isEmpty(time)) {
			this.task = new ActivitTask();
			task.startId = startId;
			task.execute(time);
		} else if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.startId = startId;
		} else {
			stopSelf(startId);
		}
		// If the process is killed, the system may restart the service with a null intent; a fresh
		// instance has no task, so that start ends in stopSelf.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i("liang", "checknewservice onDestroy");
		// Only a RUNNING task is cancelled; after cancel(true), AsyncTask calls onCancelled
		// instead of onPostExecute.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			task = null;
		}

		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "teacher");
			System.out.println("+++ Acquiring Lock +++");
			wl.release();
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	/**
	 * Tapping opens MainActivity with type "type_reminder" and the course in the extras;
	 * FLAG_AUTO_CANCEL removes the notification after the tap.
	 */
	private void showReminderNotification(Course course) {
		// 1. Get a NotificationManager
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// 2. Instantiate a Notification
		Notification notification = new Notification();

		// 3. Define Notification's message and Intent
		notification.icon = R.drawable.teacher;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		CharSequence contentTitle = "上课提醒";
		CharSequence contentText = TimeTools.timeFormate(course.getStarttime()) + " 有 " + course.getStudent() + "的课";

		Intent notificationIntent = new Intent(context, MainActivity.class);
		Bundle extra = new Bundle();
		extra.putString("type", "type_reminder");
		extra.putSerializable("course", course);
		notificationIntent.putExtras(extra);
		// Each reminder uses its own request code, so FLAG_UPDATE_CURRENT does not overwrite the
		// extras of earlier pending ones.
		PendingIntent contentItent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);

		// The id is the current time in milliseconds cast to int, so reminders posted at different
		// moments get different ids and do not replace each other.
		notificationManager.notify((int) System.currentTimeMillis(), notification);

	}

	/**
	 * Same settings as the reminder, but the text uses the course's end time and the extras carry
	 * type "type_sign".
	 */
	private void showSignNotification(Course course) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification();

		notification.icon = R.drawable.teacher;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;

		CharSequence contentTitle = "签到提醒";
		CharSequence contentText = TimeTools.timeFormate(course.getEndtime()) + " 有 " + course.getStudent() + "的课结束";

		Intent notificationIntent = new Intent(context, MainActivity.class);
		Bundle extra = new Bundle();
		extra.putString("type", "type_sign");
		extra.putSerializable("course", course);
		notificationIntent.putExtras(extra);
		PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);

		notificationManager.notify((int) System.currentTimeMillis(), notification);

	}

	/**
	 * Looks up both courses in the background and acts on them on the main thread. startId is set
	 * by onStartCommand and may be raised by later starts before the task ends.
	 */
	class ActivitTask extends AsyncTask<String, Void, List<Course>> {

		TeacherDBHelper dbhelper;
		int startId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the main thread and reused in onPostExecute to save the sign course's
			// state.
			dbhelper = new TeacherDBHelper(context);

		}

		@Override
		protected List<Course> doInBackground(String... params) {
			List<Course> list;
			try {
				String time = params[0];
				String reminderTime = TimeTools.getTimeHourLater(time, 1);
				Log.i("liang", "reminderTime=" + reminderTime);

				Course reminderCourse = dbhelper.getCourseByStartTime(reminderTime);
				Course signCourse = dbhelper.getCourseByEndTime(time);
				Log.e("liang", "time=" + time);
				Log.e("liang", "remindercourse=" + reminderCourse);
				Log.e("liang", "signcourse=" + signCourse);

				// Always two entries in this order, reminder at index 0 and sign at index 1, which
				// onPostExecute reads by position.
				list = new ArrayList<Course>();
				list.add(reminderCourse);
				list.add(signCourse);
			} catch (Exception e) {
				list = null;
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<Course> courses) {
			if (courses != null) {
				Course reminderCourse = courses.get(0);
				Course signCourse = courses.get(1);
				SharedPreferences share = context.getSharedPreferences("teacher", Context.MODE_PRIVATE);
				// A course with an empty start time counts as no match. The reminder setting
				// defaults to REMINDER_AUTO when it was never saved.
				if (!TextUtils.isEmpty(reminderCourse.getStarttime())) {
					int reminderset = share.getInt("reminderset", Constants.REMINDER_AUTO);
					if (reminderset == Constants.REMINDER_AUTO) {
						showReminderNotification(reminderCourse);
						EventBus.getDefault().post(new RemindEvent(reminderCourse));
					}

				}
				if (!TextUtils.isEmpty(signCourse.getStarttime())) {
					int signset = Constants.SIGN_AUTO;
					if (signset == Constants.SIGN_AUTO) {
						// The new state is written to the database before SignEvent is posted, so
						// the stored row already holds state 1 when the event goes out.
						signCourse.setState(1);
						dbhelper.updateCourseState(signCourse);
						EventBus.getDefault().post(new SignEvent(signCourse));
					} else {
						showSignNotification(signCourse);
					}
				}

			}
			// Runs whether or not anything matched, so each start performs one check. stopSelf()
			// with the start id keeps the service running if a later start is still pending.
			stopSelf(startId);
		}

	}

}
