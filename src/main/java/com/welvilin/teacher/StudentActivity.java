/*
 * Shows one student's attended lessons and fee payments, with summary lines for paid, completed
 * and remaining hours and for fees due, paid and balance. The course passed in the intent names
 * the student. onResume starts two background tasks that read courses and fees from
 * TeacherDBHelper, build the row strings and update shared counter fields. Each task's
 * onPostExecute installs a fresh adapter, sizes its ListView to its rows and rewrites the summary
 * text from those counters. Tapping a fee row or the add control opens AddFeeActivity with the
 * student, and the lists reload when this screen resumes.
 */
package com.welvilin.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class StudentActivity extends BaseActivity {
	private String TAG = "StudentActivity";
	private ListView lv_course;
	private ArrayAdapter<String> ad_course;
	private ListView lv_fee;
	private ArrayAdapter<String> ad_fee;
	private TextView tv_course;
	private TextView tv_fee;
	private TextView tv_addfee;

	/**
	 * Required intent extra; its student name is the key for every database query here.
	 */
	private Course course;
	/**
	 * Either passed in or built from the course's student and then filled by GetStudentTask; its
	 * hourly fee drives fee_total and course_total.
	 */
	private Student student;

	private ArrayList<String> courselist = new ArrayList<String>();
	/**
	 * Holds the Fee objects in the same order as the fee list rows, so a clicked position maps
	 * back to its Fee.
	 */
	private List<Fee> feelist = new ArrayList<Fee>();

	/**
	 * Hour and money counters, written by the list builders on background threads and read by
	 * onPostExecute to write the summary lines.
	 */
	private int course_total = 0;
	private int course_study = 0;
	private int course_nostudy = 0;
	private int fee_total = 0;
	private int fee_paid = 0;
	private int fee_owe = 0;

	private OnItemClickListener onItem = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position indexes feelist directly; feelist is replaced together with the adapter in
			// GetStudentFeeTask.onPostExecute, so rows and objects stay aligned.
			Fee fee = feelist.get(position);
			Intent intent = new Intent(StudentActivity.this,
					AddFeeActivity.class);
			intent.putExtra("fee", fee);
			Log.i(TAG, "fee=" + fee.toString());
			intent.putExtra("student", student);
			Log.i(TAG, "student=" + student.toString());
			startActivity(intent);

		}
	};

	private OnClickListener onBack = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private OnClickListener onAddFee = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// No fee extra is passed here, unlike the row click path.
			Intent i = new Intent(StudentActivity.this, AddFeeActivity.class);
			i.putExtra("student", student);
			Log.i(TAG, "student=" + student.toString());
			startActivity(i);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_student);
		initView();
		// The course extra must be present, as toString is called on it at once.
		course = (Course) getIntent().getSerializableExtra("course");
		Log.i(TAG, "course=" + course.toString());
		student = (Student) getIntent().getSerializableExtra("student");
		// Without a student extra only the name is known, so GetStudentTask fetches the stored
		// record and replaces student.
		if (student == null) {
			student = new Student();
			student.setStudent(course.getStudent());
			new GetStudentTask(this).execute();
		}
		Log.i(TAG, "student=" + student.toString());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both lists reload on every resume, so changes made in AddFeeActivity show when the user
		// returns.
		new GetStudentCourseTask(this).execute();
		new GetStudentFeeTask(this).execute();
	}

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(onBack);
		TextView tv_title = (TextView) findViewById(R.id.title_middle);
		tv_title.setText("课程记录");
		lv_course = (ListView) findViewById(R.id.student_courselist);
		lv_fee = (ListView) findViewById(R.id.student_feelist);
		lv_fee.setOnItemClickListener(onItem);
		tv_course = (TextView) findViewById(R.id.student_course);
		tv_fee = (TextView) findViewById(R.id.student_fee);
		tv_addfee = (TextView) findViewById(R.id.student_add);
		tv_addfee.setOnClickListener(onAddFee);
	}

	private void resizeFeeViewHeight() {
		int adaptCount = ad_fee.getCount();
		android.view.ViewGroup.LayoutParams params = lv_fee.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Each row is taken as 40dp; at density 2.0 with 3 rows that is 80 × 3 = 240 px, so the
		// list shows all its rows at once.
		params.height = dip2px(40) * adaptCount;
		lv_fee.setLayoutParams(params);
	}

	private void resizeCourseViewHeight() {
		int adaptCount = ad_course.getCount();
		android.view.ViewGroup.LayoutParams params = lv_course.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = dip2px(40) * adaptCount;
		lv_course.setLayoutParams(params);
	}

	public int dip2px(double dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		Log.i(TAG, "scale=" + scale);
		// Adding 0.5 before truncating rounds to the nearest pixel: 40dp at density 1.5 gives
		// 60.5, which becomes 60.
		return (int) (dpValue * scale + 0.5f);
	}

	private ArrayList<String> initCourseList(List<Course> courselist) {
		ArrayList<String> list = new ArrayList<String>();
		// Resets the counters this builder owns; course_total and fee_paid are left to
		// initFeeList.
		course_study = 0;
		course_nostudy = 0;
		fee_total = 0;
		for (Course s : courselist) {
			String content = TimeTools.timeFormate(s.getStarttime()) + " "
					+ s.getStudent() + " ";
			// Only lessons with state 1 count toward completed hours and get a paid or unpaid
			// label; other lessons show just time and name.
			if (s.getState() == 1) {
				content += "已上课 ";
				course_study += s.getHour();
				if (s.getIspay() == 0) {
					content += "未付款 ";
				} else {
					content += "已付款 ";
				}
			}
			list.add(content);
		}
		// Fee due is the hourly fee times completed hours, e.g. 120 per hour × 3 hours = 360.
		fee_total = student.getHourfee() * course_study;
		return list;
	}

	private ArrayList<String> initFeeList(List<Fee> feelist) {
		ArrayList<String> list = new ArrayList<String>();
		// For a null or empty list, fee_paid and course_total are 0.
		fee_paid = 0;
		course_total = 0;
		if (feelist != null && !feelist.isEmpty()) {
			for (Fee fee : feelist) {
				String content = TimeTools.timeFormate(fee.getTime()) + " "
						+ fee.getStudent() + " 缴费 " + fee.getFee() + "元";
				list.add(content);
				fee_paid += fee.getFee();
			}
			if (student.getHourfee() != 0) {
				// Integer division drops part-hours: 500 paid at 120 per hour gives 4 paid hours;
				// a zero hourly fee leaves course_total at 0.
				course_total = fee_paid / student.getHourfee();
			}
		}
		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private class GetStudentTask extends AsyncTask<Void, Integer, Void> {

		Context context;

		public GetStudentTask(Context c) {
			this.context = c;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			// Replaces the field with the stored student looked up from the partial record built
			// in onCreate.
			student = dbhelper.getStudent(student);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) {
			if (student.getHourfee() > 0) {
			}
		}

	}

	private class GetStudentCourseTask extends
			AsyncTask<Void, Integer, Void> {
		Context context;

		public GetStudentCourseTask(Context c) {
			this.context = c;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			// Builds the row strings off the UI thread; initCourseList also sets course_study and
			// fee_total.
			courselist = initCourseList(dbhelper.getSignCourse(course
					.getStudent()));
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) {
			ad_course = new ArrayAdapter<String>(StudentActivity.this,
					R.layout.studentcourse_item, courselist);
			lv_course.setAdapter(ad_course);
			
			// Remaining hours change only when paid hours exceed completed ones, e.g. 4 paid and 3
			// done gives 1; otherwise course_nostudy keeps its earlier value, which starts at 0.
			if ((course_total - course_study) > 0) {
				course_nostudy = course_total - course_study;
			}
			tv_course.setText("付费:" + course_total + "课时  完成:" + course_study
					+ "课时  剩余:" + course_nostudy + "课时");
			resizeCourseViewHeight();
		}

	}

	private class GetStudentFeeTask extends
			AsyncTask<Void, Integer, List<String>> {

		Context context;
		List<Fee> loaded;

		public GetStudentFeeTask(Context c) {
			this.context = c;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<String> doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			// Keeps the raw Fee list so onPostExecute can publish it alongside the strings built
			// from it.
			loaded = dbhelper.getFee(course
					.getStudent());
			List<String> list = initFeeList(loaded);
			return list;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(List<String> feelist) {
			// Swaps feelist on the UI thread at the same moment as the adapter, keeping click
			// positions aligned with rows.
			StudentActivity.this.feelist = loaded;
			ad_fee = new ArrayAdapter<String>(StudentActivity.this,
					R.layout.studentcourse_item, feelist);
			lv_fee.setAdapter(ad_fee);

			// Balance is paid minus due, so it is negative when money is owed: 300 paid against
			// 360 due shows -60; fee_total is whatever the course task last computed.
			tv_fee.setText("应收学费" + fee_total + "元  实收学费" + fee_paid + "元  余额" + (fee_paid-fee_total) + "元");
			resizeFeeViewHeight();

			// The course summary is rewritten here too because course_total is only known once the
			// fee list has been summed.
			if ((course_total - course_study) > 0) {
				course_nostudy = course_total - course_study;
			}
			tv_course.setText("付费:" + course_total + "课时  完成:" + course_study
					+ "课时  剩余:" + course_nostudy + "课时");
		}

	}

}
