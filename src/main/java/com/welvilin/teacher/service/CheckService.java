/*
 * Polls the local database once a minute for courses. Each onStartCommand first calls schedule,
 * which arms an alarm to start the service again one minute later, and then runs an ActivitTask.
 * That task finds the course whose start matches TimeTools.getTimeMinutesLater(60) and the course
 * ending in the current minute. On the main thread it shows a reminder notification and posts a
 * RemindEvent for the first course, marks the second with state 1, and stops the service. A
 * partial wake lock is taken in onCreate and released in onDestroy, so the CPU stays awake from
 * start until stopSelf.
 */
package com.welvilin.teacher.service;

import android.app.AlarmManager;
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
import com.welvilin.teacher.event.RemindEvent;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CheckService extends Service {
    /**
     * The task from the latest start, kept so onDestroy can cancel it.
     */
    ActivitTask task;
    // wake lock
    PowerManager.WakeLock mWakeLock;
    /**
     * Assigned in onCreate; the notification methods and the task rely on it being set.
     */
    Context context;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TeacherLog", "checkservice oncreate");
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired without a timeout; it is released only in onDestroy, which follows the task's
        // stopSelf.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("TeacherLog", "checkservice onStartCommand");
        // Arming the next run before the task starts keeps the one-minute loop going even if the
        // lookup throws or the task is cancelled.
        CheckService.schedule(this);
        task = new ActivitTask();
        task.execute();
        // Asks the system to recreate the service after it is killed; this method does not read
        // the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("TeacherLog", "checkservice onDestroy");
        // cancel(true) interrupts the worker, and a cancelled task skips onPostExecute.
        if (task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true); // 如果Task还在运行，则先取消它
            task = null;
        }
        // Balances the acquire in onCreate.
        mWakeLock.release();
        super.onDestroy();
    }
    /**
     * Static, so any caller holding a Context can start or restart the polling loop.
     */
    public static void schedule(Context context) {
        // Integer division gives 1, so the next run is one minute away; for example, a call at
        // 10:15:30 sets the alarm for 10:16:30.
        int interval = 60/60;
        Intent intent = new Intent(context, CheckService.class);
        // Request code 0 with FLAG_CANCEL_CURRENT discards any earlier PendingIntent for this
        // service intent and creates a new one.
        PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar c = new GregorianCalendar();
        c.add(Calendar.MINUTE, interval);
        DateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z");
        Log.e("TeacherLog", "next run at " + df.format(c.getTime()));
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Clearing the old alarm first leaves exactly one pending start at a time.
        alarm.cancel(pending);
        // RTC_WAKEUP uses wall-clock time and wakes the device if it is asleep.
        alarm.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pending);
    }

    /**
     * The notification id is the course id parsed as an int, so showing the same course again
     * replaces its earlier entry.
     */
    private void showReminderNotification(Course course) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.teacher;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
        notification.ledARGB = 0xff0000ff;
        notification.ledOnMS = 5000;
        CharSequence contentTitle = "上课提醒"; // 通知栏标题
        CharSequence contentText = TimeTools.timeFormate(course.getStarttime()) + " 有 " + course.getStudent() + "的课";
        Intent notificationIntent = new Intent(context, MainActivity.class); // 点击跳转的intent
        Bundle extra = new Bundle();
        extra.putString("type", "type_reminder");
        extra.putSerializable("course", course);
        notificationIntent.putExtras(extra);
        // The reminder and sign notifications both use request code 0 for the same MainActivity
        // intent, and extras are not compared, so FLAG_UPDATE_CURRENT gives both the latest
        // course's extras.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);
        // getId must hold a decimal int; otherwise parseInt throws NumberFormatException on the
        // main thread.
        int id=Integer.parseInt(course.getId());
        notificationManager.notify(id, notification);
    }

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
        PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);
        // Uses the same id as the reminder, so a sign notification for a course replaces that
        // course's reminder.
        notificationManager.notify(Integer.parseInt(course.getId()), notification);
    }

    /**
     * Reads the outer service's context and calls its notification methods and stopSelf.
     */
    class ActivitTask extends AsyncTask<Void, Void, List<Course>> {
        TeacherDBHelper dbhelper;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground and used both on the worker thread and in
            // onPostExecute.
            dbhelper = new TeacherDBHelper(context);
        }
        @Override
        protected List<Course> doInBackground(Void... params) {
            List<Course> list = null;
            try {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
                // The pattern gives 12 digits precise to the minute, matched against course end
                // times.
                String time = sdformat.format(calendar.getTime());//当前时间
                // 提醒
                String reminderTime = TimeTools.getTimeMinutesLater(60);
                // The start time looked up comes from getTimeMinutesLater(60).
                Course reminderCourse = dbhelper.getCourseByStartTime(reminderTime);
                // 签到
                Course signCourse = dbhelper.getCourseByEndTime(time);
                list = new ArrayList<Course>();
                list.add(reminderCourse);
                // Index 0 is the reminder course and index 1 is the sign course; onPostExecute
                // depends on this order.
                list.add(signCourse);

                Log.e("TeacherLog", "next get course in service:" + time);
            } catch (Exception e) {
                Log.e("TeacherLog", "next get course exception service:", e);
            }
            // Stays null when a lookup throws; onPostExecute then skips both checks and only stops
            // the service.
            return list;
        }
        @Override
        protected void onPostExecute(List<Course> list) {
            if (list != null) {
                // Each course is used only when its start time is non-empty, and getStarttime is
                // called on it directly, so the helper must return an object rather than null.
                Course reminderCourse = list.get(0);
                Course signCourse = list.get(1);
                SharedPreferences share = context.getSharedPreferences("teacher", context.MODE_PRIVATE);
                // 有效的数据
                if (!TextUtils.isEmpty(reminderCourse.getStarttime())) {
                    // Defaults to REMINDER_AUTO when nothing is saved.
                    int reminderset = share.getInt("reminderset", Constants.REMINDER_AUTO);
                    if (reminderset == Constants.REMINDER_AUTO) {
                        showReminderNotification(reminderCourse);
                        // Posted on the main thread to the default EventBus after the
                        // notification, for any subscriber of RemindEvent.
                        EventBus.getDefault().post(new RemindEvent(reminderCourse));
                    }
                }
                // 有效的数据
                if (!TextUtils.isEmpty(signCourse.getStarttime())) {
                    // signset is the constant SIGN_AUTO, so this step marks the sign course with
                    // state 1 and saves it through updateCourseState.
                    int signset = Constants.SIGN_AUTO;
                    if (signset == Constants.SIGN_AUTO) {
                        signCourse.setState(1);
                        dbhelper.updateCourseState(signCourse);
                    } else {
                        showSignNotification(signCourse);
                    }
                }
            }
            // Runs in every case, so the service stops and the alarm from schedule starts the next
            // check.
            stopSelf();
        }
    }
}
