/*
 * A sign-in screen shown after a lesson, built around the "nextcourse" extra (course) and the
 * "course" extra (lastCourse). The two sign buttons set course's state to 1 or 2 and write it on a
 * new thread, and the screen stays open. Continue adds course through AddCourseTask; on success it
 * opens AddCourseActivity with lastCourse and closes, and Stop simply closes. The back key is
 * blocked, so the buttons are the way out.
 */
package com.welvilin.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

public class ContinueActivity extends BaseActivity {
	private String TAG = "ContinueActivity";

	/**
	 * course drives the text and every database call; lastCourse is only passed on to
	 * AddCourseActivity.
	 */
	private Course course, lastCourse;

	private View.OnClickListener onBack = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ContinueActivity.this.finish();
		}

	};

	private View.OnClickListener onSave = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(ContinueActivity.this, LoginActivity.class);
			startActivity(i);
		}

	};

	private View.OnClickListener onOk = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The state is set on the shared object before the thread starts, so the thread writes
			// the new value; nothing waits for the write.
			course.setState(1);
			new Thread(
					new Runnable() {
						@Override
						public void run() {
							TeacherDBHelper dbhelper = new TeacherDBHelper(
									getApplicationContext());
							dbhelper.updateCourseState(course);
						}
					}).start();
		}

	};

	private View.OnClickListener onCancel = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The same write as onOk, with state 2.
			course.setState(2);
			new Thread(
					new Runnable() {
						@Override
						public void run() {
							TeacherDBHelper dbhelper = new TeacherDBHelper(
									getApplicationContext());
							dbhelper.updateCourseState(course);
						}
					}).start();
		}

	};

	private View.OnClickListener onContinue = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The task gets the application context and uses it only to build the database helper.
			new AddCourseTask(getApplicationContext()).execute();
		}

	};

	private View.OnClickListener onStop = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ContinueActivity.this.finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_continue);

		// Both extras must be present: toString is called on each one with no null check.
		course = (Course) getIntent().getSerializableExtra("nextcourse");
		Log.i(TAG, "course=" + course.toString());
		lastCourse = (Course) getIntent().getSerializableExtra("course");
		Log.i(TAG, "lastCourse=" + lastCourse.toString());
		initView();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_middle);
		tv_title.setText("上课签到");

		TextView tv_ok = (TextView) findViewById(R.id.sign_ok);
		tv_ok.setOnClickListener(onOk);
		TextView tv_cancel = (TextView) findViewById(R.id.sign_cancel);
		tv_cancel.setOnClickListener(onCancel);
		TextView tv_content = (TextView) findViewById(R.id.sign_content);
		String content = TimeTools.timeFormate2(course.getStarttime())
				+ course.getStudent() + " 的课,已经完成";
		tv_content.setText(content);
		TextView tv_continue = (TextView) findViewById(R.id.sign_continue);
		tv_continue.setOnClickListener(onContinue);
		TextView tv_stop = (TextView) findViewById(R.id.sign_stop);
		tv_stop.setOnClickListener(onStop);
		TextView tv_continue_tips = (TextView) findViewById(R.id.sign_continue_tips);
		// Start and end times come from two different TimeTools formats joined together.
		tv_continue_tips.setText(TimeTools.timeFormate2(course.getStarttime())
				+ TimeTools.timeFormate1(course.getEndtime()) + " 是否继续给 "
				+ course.getStudent() + " 上课？提示：选择继续会自动复制本次课程到下周");
	}

	// The back key is swallowed on this screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Returns addCourse's result; on true it shows a toast, opens AddCourseActivity with
	 * lastCourse and closes, and on false it shows a clash toast and stays.
	 */
	private class AddCourseTask extends AsyncTask<Void, Integer, Boolean> {
		Context context;

		public AddCourseTask(Context c) {
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			boolean result = dbhelper.addCourse(course);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Boolean sResponse) {
			if (sResponse) {
				ShowToast("添加课程成功");
				Intent intent = new Intent(ContinueActivity.this,
						AddCourseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("course", lastCourse);
				startActivity(intent);
				finish();
			} else {
				ShowToast("课表时间重复，无法添加");
			}
		}
	}
}
