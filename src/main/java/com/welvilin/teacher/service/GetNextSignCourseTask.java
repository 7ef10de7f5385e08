/*
 * Finds the next course to sign and arms an RTC alarm that sends it to SignReceiver SIGN_AFTER
 * minutes after that course ends. doInBackground queries the database starting from the end time
 * saved under "sign", or from TimeTools.getCurrentDay() when nothing is saved. onPostExecute skips
 * a course with no end time, sets the alarm, and saves the end time so the next search begins
 * there.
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
import com.welvilin.teacher.receiver.SignReceiver;
import com.welvilin.teacher.tools.TimeTools;

@Deprecated
public class GetNextSignCourseTask extends AsyncTask<Void, Integer, Course>{


    private Context context;
    private String TAG = "GetNextSignCourseTask";

    public GetNextSignCourseTask(Context c) {
        // The context is kept for the database, SharedPreferences and AlarmManager.
        context = c;
        Log.i(TAG, "GetNextSignCourseTask");
    }

    @Override
    protected Course doInBackground(Void... params) {
        Log.i(TAG, "doInBackground");
        TeacherDBHelper dbhelper = new TeacherDBHelper(context);
        String time = context.getSharedPreferences(
                "teacher", context.MODE_PRIVATE).getString("sign", "")
                ;
        if(TextUtils.isEmpty(time)){
            // Before any sign alarm has been saved, the search starts from the current day.
            time = TimeTools.getCurrentDay();
        }
        Log.i(TAG, "sign=" + time);
        Course course = dbhelper.getNextSignCourse(time);
        // toString and getEndtime are called on the result, so getNextSignCourse must return an
        // object rather than null.
        Log.i(TAG, "course=" + course.toString());
        return course;
    }

    @Override
    protected void onPostExecute(Course course) {
        Log.i(TAG, "onPostExecute");
        // 数据无效
        if(course.getEndtime() == null || course.getEndtime().equals("")){
            // A null or empty end time means no course was found, so the existing alarm stays.
            return;
        }
        Log.i(TAG, "course=" + course.toString());
        SharedPreferences share = context.getSharedPreferences("teacher", context.MODE_PRIVATE);
        share.getInt("signset", Constants.SIGN_AUTO);
        String sign = share.getString("sign", "");
        Log.i(TAG, "sign=" + sign + "    course.getEndtime =" + course.getEndtime());
            //重置闹钟
            Intent intent = new Intent(context,SignReceiver.class);
            intent.putExtra("course", course);
            // This uses the same request code as the reminder task, but the intent targets
            // SignReceiver, so the two PendingIntents stay separate; FLAG_UPDATE_CURRENT replaces
            // only the earlier sign alarm.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context,
                    Constants.ALARM_REMINDER,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Fires at the end time plus SIGN_AFTER minutes plus one second: end +
            // SIGN_AFTER·60000 + 1000 ms.
            long time = TimeTools.getTimeInMillis(course.getEndtime()) + 1000*60*Constants.SIGN_AFTER + 1000;
            // RTC does not wake a sleeping device; the broadcast waits until the device next
            // wakes.
            mAlarmManager.set(AlarmManager.RTC, time, alarmIntent);
            long t = (time - System.currentTimeMillis())/(1000*60);
            Log.i(TAG, "重置【签到】闹钟:" + course.getEndtime());
            //保存本次闹钟
            share.edit().putString("sign", course.getEndtime()).apply();
    }
}
