/*
 * Finds the next course that needs a reminder and arms an RTC alarm that sends it to
 * ReminderReceiver REMINDER_BEFORE minutes before it starts. doInBackground queries the database
 * from the start time saved under "reminder". onPostExecute checks the result and the reminderset
 * preference, sets the alarm, and saves the course's start time so the next run searches on from
 * that point.
 */
package com.welvilin.teacher.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.receiver.ReminderReceiver;
import com.welvilin.teacher.tools.TimeTools;

@Deprecated
public class GetNextReminderCourseTask extends AsyncTask<Void, Integer, Course>{

    private Context context;
    private String TAG = "Reminder";

    public GetNextReminderCourseTask(Context c) {
        // The context is kept for the database, SharedPreferences and AlarmManager.
        context = c;
        Log.i(TAG, "GetNextReminderCourseTask");
    }

    @Override
    protected Course doInBackground(Void... params) {
        TeacherDBHelper dbhelper = new TeacherDBHelper(context);
        String time = context.getSharedPreferences(
                "teacher", context.MODE_PRIVATE).getString("reminder", "")
                ;
        // Before any alarm has been saved, the search starts from
        // TimeTools.getTimeMinutesLater(REMINDER_BEFORE).
        if(TextUtils.isEmpty(time)){
            time = TimeTools.getTimeMinutesLater(Constants.REMINDER_BEFORE);
        }
        // getStarttime is called on the result in onPostExecute, so getNextReminderCourse must
        // return an object rather than null.
        Course course = dbhelper.getNextReminderCourse(time);
        return course;
    }

    @Override
    protected void onPostExecute(Course course) {
        Log.i(TAG, "onPostExecute");
        // 数据无效
        if(course.getStarttime() == null || course.getStarttime().equals("")){
            // A course with a null or empty start time means nothing was found, so no alarm is
            // set.
            return;
        }
        Log.i(TAG, "course=" + course.toString());
        SharedPreferences share = context.getSharedPreferences("teacher", context.MODE_PRIVATE);

        int reminderset =share.getInt("reminderset", Constants.REMINDER_AUTO);
        // Only REMINDER_CANCEL stops scheduling; any other value, including the default, goes on.
        if(reminderset == Constants.REMINDER_CANCEL){
            return;
        }

        String reminder = share.getString("reminder", "");
        Log.i(TAG, "reminder=" + reminder+ "    course.getStarttime()=" + course.getStarttime());
            //重置闹钟
            Intent intent = new Intent(context,ReminderReceiver.class);
            intent.putExtra("course", course);
            // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new
            // alarm replaces the previous one and carries the latest course.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                    Constants.ALARM_REMINDER,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Fires at the start time minus REMINDER_BEFORE minutes plus one second, in
            // milliseconds: start − REMINDER_BEFORE·60000 + 1000.
            long time = TimeTools.getTimeInMillis(course.getStarttime()) - 1000*60*Constants.REMINDER_BEFORE + 1000;
            // RTC does not wake the device; the alarm is delivered at the next wake if the device
            // is asleep.
            mAlarmManager.set(AlarmManager.RTC, time, alarmIntent);
            long t = (time - System.currentTimeMillis())/(1000*60);
            Log.i(TAG, "重置【提醒】闹钟:" + course.getStarttime());
            //保存本次闹钟
            share.edit().putString("reminder", course.getStarttime()).apply();
    }
}
