/*
 * Shows an upcoming-class reminder for the course carried in the intent, then chains the next
 * reminder. A background task asks the database for the next course relative to a time a set
 * number of minutes ahead. If one is found, it sets a wake-up alarm that relaunches this same
 * activity with that course, so each reminder schedules the one after it.
 */
package com.welvilin.teacher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

public class ReminderActivity extends BaseActivity{

	private String TAG = "ReminderActivity";
	private Course course;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reminder);
		// The course shown comes from the launching intent, either from the caller or from the
		// alarm set below.
		course = (Course) getIntent().getSerializableExtra("course");
		initView();
		
		GetNextCourseTask getNextCourseTask = new GetNextCourseTask(this);
		getNextCourseTask.execute();
			
	}
	
	
	private OnClickListener onBack = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			finish();		
		}
	};
	
	private void initView(){
		ImageView iv_back = (ImageView)findViewById(R.id.title_left);
		// The back icon is hidden, and the OK and cancel buttons both just close the screen.
		iv_back.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(onBack);
		TextView tv_middle = (TextView)findViewById(R.id.title_middle);
		tv_middle.setText("上课提醒");
		
		TextView tv_ok = (TextView)findViewById(R.id.reminder_ok);
		tv_ok.setOnClickListener(onBack);
		
		TextView tv_cancel = (TextView)findViewById(R.id.reminder_cancel);
		tv_cancel.setOnClickListener(onBack);
		
		TextView tv_content = (TextView)findViewById(R.id.reminder_content);
		String starttime = TimeTools.timeFormate(course.getStarttime());
		String content = starttime + " 有 " + course.getStudent() + "的课";
		tv_content.setText(content);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	private class GetNextCourseTask extends AsyncTask<Void, Integer, Course>{

		Context context;
		public GetNextCourseTask(Context c){
			context = c;
		}
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Course doInBackground(Void... arg0) {
			Course course;
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			// Looks up the next course relative to a time Constants.REMINDER_BEFORE minutes from
			// now, using a fresh helper on the worker thread.
			String time = TimeTools.getTimeMinutesLater(Constants.REMINDER_BEFORE);
			course = dbhelper.getNextReminderCourse(time);
			return course;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Course course) {
			// A course with a null start time or an empty end time counts as none found, and no
			// alarm is set.
			if(course.getStarttime() != null && !course.getEndtime().equals("")){
				long time = TimeTools.getTimeFromNow(course.getStarttime());
				Intent intent = new Intent(ReminderActivity.this, ReminderActivity.class);
				intent.putExtra("course", course);
				PendingIntent alarmIntent = PendingIntent.getActivity(ReminderActivity.this, Constants.ALARM_REMINDER, intent, 0);
				AlarmManager mAlarmManager  = (AlarmManager) getSystemService(ALARM_SERVICE);
				// The alarm fires one second before now plus the offset from getTimeFromNow. set()
				// replaces any alarm already held by an equal PendingIntent, so only one reminder
				// waits at a time.
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time - 1000, alarmIntent);
			}
			
		}
		
	}

}
