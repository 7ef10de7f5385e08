/*
 * Runs one course check each time the service is started, and nothing here schedules a later run.
 * onCreate takes a partial wake lock, and onStartCommand launches an ActivitTask. The task's
 * doInBackground looks up two courses in the local database: the one whose start time matches
 * TimeTools.getTimeMinutesLater(60), and the one whose end time is the current minute.
 * onPostExecute runs back on the main thread; it shows a reminder notification for the first
 * course when the saved setting allows, marks the second with state 1, and then calls stopSelf, so
 * onDestroy releases the wake lock.
 */
package com.welvilin.teacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CheckNewService extends Service {
    /**
     * Holds the most recently started task so onDestroy can cancel it; each onStartCommand
     * replaces it.
     */
    ActivitTask task;
    // wake lock
    PowerManager.WakeLock mWakeLock;
    /**
     * Set to the service itself in onCreate; the notification methods and the task read it, so
     * they depend on onCreate having run first.
     */
    Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("TeacherLog", "checknewservice onCreate");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off while the lookup runs; it
        // is acquired without a timeout and held until onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("TeacherLog", "checknewservice onStartCommand");
        // The logged time is the moment the command arrives, formatted with the zone name.
        Calendar c = new GregorianCalendar();
        DateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z");
        Log.i("TeacherLog", "CheckNewService, next run at " + df.format(c.getTime()));
        // An AsyncTask instance can run only once, so every command needs a new one.
        task = new ActivitTask();
        task.execute();
        // START_STICKY asks the system to recreate the service if it is killed while started; the
        // intent may then be null, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("TeacherLog", "checknewservice onDestroy");
        // Only a task that is still running is cancelled. A cancelled task gets onCancelled
        // instead of onPostExecute, so no notification or state update follows.
        if (task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);//取消线程task
            task = null;
        }
        // Balances the acquire in onCreate.
        mWakeLock.release();

        super.onDestroy();
    }

    /**
     * Builds the notification through the legacy field API and setLatestEventInfo. Tapping it
     * opens MainActivity with "type" = "type_reminder" and the course as a Serializable extra, and
     * FLAG_AUTO_CANCEL removes it after the tap.
     */
    private void showReminderNotification(Course course) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.teacher;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
        // The LED colour is ARGB, so 0xff0000ff is opaque blue; ledOnMS keeps it on for 5000 ms.
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 5000;
        CharSequence contentTitle = "上课提醒"; // 通知栏标题
        CharSequence contentText = TimeTools.timeFormate(course.getStarttime()) + " 有 " + course.getStudent() + "的课";
        Intent notificationIntent = new Intent(context, MainActivity.class); // 点击跳转的intent
        Bundle extra = new Bundle();
        extra.putString("type", "type_reminder");
        extra.putSerializable("course", course);
        notificationIntent.putExtras(extra);
        // Extras do not make PendingIntents distinct, so each notification from this method gets
        // its own request code and keeps the extras of its own course.
        PendingIntent contentItent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);
        // The id is the clock cast to int, so calls made in different milliseconds add separate
        // entries instead of replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Same layout as the reminder, but it shows the course end time and uses "type_sign".
     */
    private void showSignNotification(Course course) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.teacher;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 5000;
        CharSequence contentTitle = "签到提醒"; // 通知栏标题
        CharSequence contentText = TimeTools.timeFormate(course.getEndtime()) + " 有 " + course.getStudent() + "的课结束";
        Intent notificationIntent = new Intent(context, MainActivity.class); // 点击跳转的intent
        Bundle extra = new Bundle();
        extra.putString("type", "type_sign");
        extra.putSerializable("course", course);
        notificationIntent.putExtras(extra);
        // Every sign notification uses request code 0, so FLAG_UPDATE_CURRENT rewrites the extras
        // of that one PendingIntent with the latest course.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Reads the outer service's context and calls its notification methods and stopSelf.
     */
    class ActivitTask extends AsyncTask<Void, Void, List<Course>> {
        TeacherDBHelper dbhelper;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before doInBackground, then used on the worker thread and
            // again in onPostExecute.
            dbhelper = new TeacherDBHelper(context);
        }
        @Override
        protected List<Course> doInBackground(Void... params) {
            // If either lookup throws, the exception is logged and null is returned, and
            // onPostExecute only stops the service. On success the list always holds two entries:
            // index 0 is the reminder course and index 1 is the sign course.
            List<Course> list = null;
            try {
                Calendar calendar = Calendar.getInstance();
                // The pattern gives a 12-digit string precise to the minute, so the end-time
                // lookup matches only a course ending in this exact minute.
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
                String time = sdformat.format(calendar.getTime());//当前时间
                // 提醒
                String reminderTime = TimeTools.getTimeMinutesLater(60);
                // The lookup time comes from getTimeMinutesLater(60) and is matched against start
                // times.
                Course reminderCourse = dbhelper.getCourseByStartTime(reminderTime);
                // 签到
                Course signCourse = dbhelper.getCourseByEndTime(time);
                list = new ArrayList<Course>();
                // Order matters: onPostExecute reads the reminder course at index 0 and the sign
                // course at index 1.
                list.add(reminderCourse);
                list.add(signCourse);
            } catch (Exception e) {
                Log.e("TeacherLog", "checknewservice course lookup failed", e);
            }
            return list;
        }
        @Override
        protected void onPostExecute(List<Course> list) {
            if (list != null) {
                // Each course counts as found only when its start time is non-empty; getStarttime
                // is called on it directly, so these steps rely on the helper returning an object
                // rather than null.
                Course reminderCourse = list.get(0);
                Course signCourse = list.get(1);
                SharedPreferences share = context.getSharedPreferences("teacher", context.MODE_PRIVATE);
                // 有效的数据
                if (!TextUtils.isEmpty(reminderCourse.getStarttime())) {
                    // When nothing has been saved, the default is REMINDER_AUTO, so the reminder
                    // shows unless a different value was stored.
                    int reminderset = share.getInt("reminderset", Constants.REMINDER_AUTO);
                    if (reminderset == Constants.REMINDER_AUTO) {
                        showReminderNotification(reminderCourse);
                    }
                }
                // 有效的数据
                if (!TextUtils.isEmpty(signCourse.getStarttime())) {
                    // signset is the constant SIGN_AUTO, so this step sets state 1 on the sign
                    // course and writes it back with updateCourseState.
                    int signset = Constants.SIGN_AUTO;
                    if (signset == Constants.SIGN_AUTO) {
                        signCourse.setState(1);
                        dbhelper.updateCourseState(signCourse);
                    } else {
                        showSignNotification(signCourse);
                    }
                }
            }
            // Runs whether or not a lookup succeeded, so each start ends the service once its
            // check finishes.
            stopSelf();
        }
    }
}
