/*
 * Form screen for creating a course, or for showing one passed in through the "course" extra. The
 * date and time pickers write into the mYear…mEndMinute fields, which onSave checks and copies
 * into the shared course and student objects. onSave then starts AddCourseTask, which stores both
 * objects through TeacherDBHelper and returns to MainActivity. GetStudentTask reads the stored
 * student by name and fills in the phone and fee fields. DeleteCourseTask removes the shown course
 * and closes the screen. The three tasks read and write the activity's course, student and week
 * fields from their background threads.
 */
package com.welvilin.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.ContactItem;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;

import java.util.Calendar;
import java.util.Date;

public class AddCourseActivity extends BaseActivity {
	private String TAG = "AddCourseActivity";
	/**
	 * These ids are only looked up by the switch in onCreateDialog; the click listeners build
	 * their pickers directly.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int STARTTIME_DIALOG_ID = 1;
	static final int ENDTIME_DIALOG_ID = 2;
	private EditText ev_student, ev_phone, ev_fee, ev_address, ev_content;
	private RadioButton rb_oneweek, rb_everyweek;
	/**
	 * onSave reads this to pick the weekid, and AddCourseTask passes it unchanged to addCourse.
	 */
	private int week = 25; // 1：一次性课程 25：每周重复

	private TextView ev_date;
	private TextView ev_starttime;
	private TextView ev_endtime;

	/**
	 * These fields hold the form's current selection and are read by onSave. The month is
	 * zero-based, as Calendar.MONTH and DatePicker give it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mStartHour;
	private int mStartMinute;
	private int mEndHour;
	private int mEndMinute;
	private TextView tv_save, tv_delete, tv_state, tv_student_detail;
	private Course course;
	private Student student;
	/**
	 * While true, choosing a start time moves the end time to two hours later. It becomes false
	 * once an end time is picked or an existing course's student is loaded, so a saved end time is
	 * not overwritten.
	 */
	private boolean firstEdit = true;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addcourse);

        // Must run before initCourseView and before any listener fires, because both use the view
        // fields assigned here.
        initView();
        
    	course = (Course) getIntent().getSerializableExtra("course");
        student = new Student();
    	if (course != null) {
    		Log.i(TAG, "course=" + course.toString());
    		initCourseView();
    		// Only a course that has a student name locks the form and loads that student's stored
    		// phone and fee.
    		if(course.getStudent() != null && !course.getStudent().equals("")){
    			student.setStudent(course.getStudent());
    			new GetStudentTask(this).execute();
    			firstEdit = false;
    		}
        }else{
        	// A blank course gives onSave an object to fill, so it never has to check for null.
        	course = new Course();
        }


	}

	private View.OnClickListener onBack = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener onHide = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	/**
	 * When the name field loses focus, the typed student is looked up so a known student's phone
	 * and fee fill in, and the keyboard is hidden.
	 */
	private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				Log.i(TAG, "lostFocus");
				// All spaces are removed, not just the ends, so "Li Ming" is looked up as
				// "LiMing". onSave strips names the same way, so the two agree.
				String studentName = ev_student.getText().toString().replace(" ", "");
				if (studentName == null || studentName.equals("")) {
					return;
				}
				student.setStudent(studentName);
				new GetStudentTask(AddCourseActivity.this).execute();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ev_student.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};
	
	/**
	 * Copies an existing course into the form. A course with a student becomes read-only: the name
	 * cannot be edited, save is disabled, and delete, "编辑" and "详情" are offered instead.
	 */
	private void initCourseView() {
		ev_student.setText(course.getStudent());
		if(course.getStudent()!= null && !course.getStudent().equals("")){
			ev_student.setEnabled(false);
			tv_delete.setVisibility(View.VISIBLE);
			tv_delete.setEnabled(true);
			tv_student_detail.setVisibility(View.VISIBLE);
			TextView tv_edit = (TextView) findViewById(R.id.title_right);
			tv_edit.setVisibility(View.VISIBLE);
			tv_edit.setText("编辑");
			tv_edit.setOnClickListener(onEdit);
			tv_student_detail.setText("详情");
			tv_student_detail.setOnClickListener(onDetail);
			tv_save.setEnabled(false);
			// Only state 0 gets a visible label. For other states tv_state stays INVISIBLE, as
			// initView left it.
			if(course.getState() == 0){
				tv_state.setText("未上课");
				tv_state.setVisibility(View.VISIBLE);
			}
		}

		Calendar currentDate = Calendar.getInstance();
		// Precondition: the course's start and end strings must be in the format
		// TimeTools.string2Date parses, since the resulting date is used directly.
		Date date = TimeTools.string2Date(course.getStarttime());

		currentDate.setTime(date);
		mYear = currentDate.get(Calendar.YEAR);
		mMonth = currentDate.get(Calendar.MONTH);
		mDay = currentDate.get(Calendar.DAY_OF_MONTH);
		mStartHour = currentDate.get(Calendar.HOUR_OF_DAY);
		mStartMinute = currentDate.get(Calendar.MINUTE);
		date = TimeTools.string2Date(course.getEndtime());
		currentDate.setTime(date);
		mEndHour = currentDate.get(Calendar.HOUR_OF_DAY);
		mEndMinute = currentDate.get(Calendar.MINUTE);

		ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
		ev_starttime.setText(course.getStarttime());
		// This overwrites the raw text set on the line above with the zero-padded hour:minute
		// form.
		ev_starttime.setText(new StringBuilder().append(mStartHour).append(":").append(mStartMinute < 10 ? "0" + mStartMinute : mStartMinute));
		ev_endtime.setText(new StringBuilder().append(mEndHour).append(":").append(mEndMinute < 10 ? "0" + mEndMinute : mEndMinute));
		
		// The fee is not stored on the course. GetStudentTask fills it from the student record if
		// that record's fee is above zero.
		ev_fee.setText("");
		ev_address.setText(course.getAddress());
		ev_content.setText(course.getContent());
		// The state is also kept as the view's tag so it stays next to the label.
		tv_state.setTag(Integer.valueOf(course.getState()));
	}

	/**
	 * Binds every view and listener and sets the defaults for a new course: today's date, 8:00 to
	 * 10:00, and repeating every week.
	 */
	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(onBack);

		TextView topText = (TextView) findViewById(R.id.title_middle);
		topText.setText("我的课程");

		Calendar currentDate = Calendar.getInstance();
		mYear = currentDate.get(Calendar.YEAR);
		mMonth = currentDate.get(Calendar.MONTH);
		mDay = currentDate.get(Calendar.DAY_OF_MONTH);
		mStartHour = 8;
		mStartMinute = 0;
		mEndHour = 10;
		mEndMinute = 0;

		ev_student = (EditText) findViewById(R.id.addcourse_student);
		ev_student.setOnFocusChangeListener(onFocus);
		ev_date = (TextView) findViewById(R.id.addcourse_date);
		ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
		ev_date.setOnClickListener(onDate);

		LinearLayout ll_starttime = (LinearLayout) findViewById(R.id.addcourse_tips_starttime);
		ll_starttime.setOnClickListener(onStartTime);
		ev_starttime = (TextView) findViewById(R.id.addcourse_starttime);
		ev_starttime.setOnClickListener(onStartTime);
		// Minutes under 10 get a leading zero, so hour 8 and minute 5 display as "8:05". Hours are
		// not padded.
		ev_starttime.setText(new StringBuilder().append(mStartHour).append(":").append(mStartMinute < 10 ? "0" + mStartMinute : mStartMinute));

		ev_endtime = (TextView) findViewById(R.id.addcourse_endtime);
		ev_endtime.setOnClickListener(onEndTime);
		ev_endtime.setText(new StringBuilder().append(mEndHour).append(":").append(mEndMinute < 10 ? "0" + mEndMinute : mEndMinute));

		RadioGroup rg_week = (RadioGroup) findViewById(R.id.addcourse_radiogroup);
		rg_week.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// The group's checked id chooses week. Any id other than the one-time button counts as
			// every week.
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (arg1 == R.id.addcourse_oneweek) {
					rb_oneweek.setSelected(true);
					rb_everyweek.setSelected(false);
					week = 1;
				} else {
					rb_oneweek.setSelected(false);
					rb_everyweek.setSelected(true);
					week = 25;
				}

			}
		});

		rb_oneweek = (RadioButton) findViewById(R.id.addcourse_oneweek);
		rb_everyweek = (RadioButton) findViewById(R.id.addcourse_everyweek);
		// Matches the default week = 25 so the screen starts in a consistent state.
		rb_everyweek.setSelected(true);

		ev_fee = (EditText) findViewById(R.id.addcourse_fee);
		ev_fee.setOnClickListener(onHide);

		ev_address = (EditText) findViewById(R.id.addcourse_address);
		ev_address.setOnClickListener(onHide);

		ev_phone = (EditText) findViewById(R.id.addcourse_phone);
		ev_phone.setOnClickListener(onHide);

		ev_content = (EditText) findViewById(R.id.addcourse_content);
		ev_content.setOnClickListener(onHide);
		
		tv_student_detail = (TextView) findViewById(R.id.addcourse_student_detail);
		tv_student_detail.setText("选取");
		tv_student_detail.setOnClickListener(onChoose);

		tv_state = (TextView) findViewById(R.id.addcourse_state);
		tv_state.setOnClickListener(onState);
		tv_state.setVisibility(View.INVISIBLE);

		TextView tv_call = (TextView) findViewById(R.id.addcourse_phone_call);
		tv_call.setOnClickListener(onCall);

		TextView tv_sms = (TextView) findViewById(R.id.addcourse_phone_sms);
		tv_sms.setOnClickListener(onSms);

		tv_save = (TextView) findViewById(R.id.addcourse_save);
		tv_save.setOnClickListener(onSave);

		tv_delete = (TextView) findViewById(R.id.addcourse_delete);
		tv_delete.setOnClickListener(onDelete);
		tv_delete.setEnabled(false);
	}

	/**
	 * The picked contact comes back through onActivityResult, which ignores the request code.
	 */
	private View.OnClickListener onChoose = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(AddCourseActivity.this, StudentListActivity.class);
			startActivityForResult(intent, 0);// 请求码为0
		}
	};
	/**
	 * This screen closes after handing the course to EditCourseActivity, so the edit screen
	 * replaces it.
	 */
	private View.OnClickListener onEdit = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(AddCourseActivity.this, EditCourseActivity.class);
			intent.putExtra("course", course);
			startActivity(intent);
			finish();
		}
	};
	/**
	 * Checks run in order and stop at the first failure with a toast. Only when all of them pass
	 * are course and student filled and the save task started.
	 */
	private View.OnClickListener onSave = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String studentName = ev_student.getText().toString().replace(" ", "");
			if (studentName == null || studentName.equals("")) {
				ShowToast("请填写学生姓名");
				return;
			}
			// The hour must be from 6 to 23. Minutes are not limited, so 23:59 is accepted.
			if (mStartHour < 6 || mStartHour > 23) {
				ShowToast("课程时间只能在6-23点之间");
				return;
			}
			if (mEndHour < 6 || mEndHour > 23) {
				ShowToast("课程时间只能在6-23点之间");
				return;
			}
			// Times are compared as minutes since midnight. 8:00 to 10:00 gives 480 and 600 and
			// passes. 8:00 to 8:00 gives 480 <= 480 and is rejected.
			if (mEndHour * 60 + mEndMinute <= mStartHour * 60 + mStartMinute) {
				ShowToast("结束时间必须晚于开始时间");
				return;
			}
			String starttime = TimeTools.getTime(mYear, mMonth, mDay, mStartHour, mStartMinute);
			String endtime = TimeTools.getTime(mYear, mMonth, mDay, mEndHour, mEndMinute);
			String address = ev_address.getText().toString().replace(" ", "");
			String fee = ev_fee.getText().toString().replace(" ", "");
			// An empty fee saves 0. Text that is not a whole number, such as "12.5", stops the
			// save.
			int hoursfee = 0;
			if (fee != null && !fee.equals(""))
				try {
					hoursfee = Integer.parseInt(fee);
				} catch (NumberFormatException e) {
					ShowToast("请填写正确的课时费");
					return;
				}

			String content = ev_content.getText().toString().replace(" ", "");
			String phoneNumber = ev_phone.getText().toString().replace(" ", "");
			course.setTeacher(UserTools.getCurrentUser(getApplicationContext()));
			course.setStudent(studentName);
			course.setStarttime(starttime);
			course.setEndtime(endtime);
			course.setAddress(address);
			course.setContent(content);
			// The hour count ignores minutes, so 8:30 to 10:00 stores 2.
			course.setHour(mEndHour - mStartHour);

			// Any week value other than 1 gets a weekid that TimeTools derives from the start time
			// string.
			if (week == 1)
				course.setWeekid("0");// 表明是一次性上课
			else
				course.setWeekid(TimeTools.getWeekid(starttime));

			Log.i(TAG, "course " + course.toString());
			// The student record carries the phone and fee, which the course itself does not hold.
			student.setTeacher(UserTools.getCurrentUser(getApplicationContext()));
			student.setStudent(studentName);
			student.setPhone(phoneNumber);
			student.setHourfee(hoursfee);
			// The task is given the application context. It still reads course, student and week
			// from this activity.
			new AddCourseTask(getApplicationContext()).execute();

		}
	};
	
	private View.OnClickListener onDetail = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(AddCourseActivity.this, StudentActivity.class);
			intent.putExtra("course", course);
			intent.putExtra("student", student);
			startActivity(intent);
		}
	};
	private View.OnClickListener onDate = new View.OnClickListener() {
		public void onClick(View v) {
			new DatePickerDialog(AddCourseActivity.this, AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay).show();
		}
	};
	private View.OnClickListener onStartTime = new View.OnClickListener() {
		public void onClick(View v) {
			new TimePickerDialog(AddCourseActivity.this, AlertDialog.THEME_HOLO_LIGHT, mStartTimeSetListener, mStartHour, mStartMinute, true).show();
		}
	};

	private View.OnClickListener onEndTime = new View.OnClickListener() {
		public void onClick(View v) {
			new TimePickerDialog(AddCourseActivity.this, AlertDialog.THEME_HOLO_LIGHT, mEndTimeSetListener, mEndHour, mEndMinute, true).show();
		}
	};

	/**
	 * Opens the sign screen for the current course. The label is only visible for a course with
	 * state 0.
	 */
	private View.OnClickListener onState = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AddCourseActivity.this, SignActivity.class);
			intent.putExtra("course", course);
			startActivity(intent);
		}
	};
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. Unlike onSave, the number here
	 * keeps its spaces.
	 */
	private View.OnClickListener onCall = new View.OnClickListener() {
		public void onClick(View v) {
			Log.i(TAG, "onCall=" + onCall);
			String phoneNumber = ev_phone.getText().toString();
			if (phoneNumber == null || phoneNumber.equals("")) {
				ShowToast("请输入学生号码");
				return;
			}
			Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callIntent);
		}
	};
	private View.OnClickListener onSms = new View.OnClickListener() {
		public void onClick(View v) {
			Log.i(TAG, "onSms=" + onSms);
			String phoneNumber = ev_phone.getText().toString();
			if (phoneNumber == null || phoneNumber.equals("")) {
				ShowToast("请输入学生号码");
				return;
			}
			Log.i(TAG, "phoneNumber=" + phoneNumber);
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
			smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(smsIntent);
		}
	};
	/**
	 * The course is deleted as this object currently holds it, and DeleteCourseTask then closes
	 * the screen.
	 */
	private View.OnClickListener onDelete = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new DeleteCourseTask(AddCourseActivity.this).execute();
		}
	};

	/**
	 * Stores the chosen date and shows it through TimeTools.getWeekOfTime. The times are left as
	 * they are.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
		}
	};

	/**
	 * While firstEdit is true, the end becomes two hours later with the same minute, so 9:15 gives
	 * 11:15. Picking 22:00 gives an end hour of 24, which onSave rejects with the 6–23 message.
	 */
	private TimePickerDialog.OnTimeSetListener mStartTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mStartHour = hourOfDay;
			if(firstEdit)
			mEndHour = hourOfDay + 2; //默认两个小时
			mStartMinute = minute;
			mEndMinute = minute;
			ev_starttime.setText(new StringBuilder().append(mStartHour).append(":").append(mStartMinute < 10 ? "0" + mStartMinute : mStartMinute));
			ev_endtime.setText(new StringBuilder().append(mEndHour).append(":").append(mEndMinute < 10 ? "0" + mEndMinute : mEndMinute));
		}
	};

	/**
	 * Picking an end time sets firstEdit to false, so later start picks no longer move the end.
	 * The chosen minute is written to both start and end.
	 */
	private TimePickerDialog.OnTimeSetListener mEndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			firstEdit = false;
			mEndHour = hourOfDay;
			mStartMinute = minute;
			mEndMinute = minute;
			ev_starttime.setText(new StringBuilder().append(mStartHour).append(":").append(mStartMinute < 10 ? "0" + mStartMinute : mStartMinute));
			ev_endtime.setText(new StringBuilder().append(mEndHour).append(":").append(mEndMinute < 10 ? "0" + mEndMinute : mEndMinute));
		}
	};

	/**
	 * Expects the contact picked in StudentListActivity under the "contact" extra. If no data
	 * comes back, as when the picker is cancelled, the fields stay unchanged.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg2 == null)
			return;
		ContactItem c = (ContactItem) arg2.getSerializableExtra("contact");
		ev_student.setText(c.getName());
		ev_phone.setText(c.getNumber());
	}

	/**
	 * Builds a default-themed picker for the id, bound to the same listeners as the click
	 * handlers. An unknown id gives null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:

			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;

		case STARTTIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mStartTimeSetListener, mStartHour, mStartMinute, true);
			break;
		case ENDTIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mEndTimeSetListener, mEndHour, mEndMinute, true);
			break;

		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 添加课程异步任务
	 */
	private class AddCourseTask extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * Used only to open TeacherDBHelper in the background.
		 */
		Context context;

		public AddCourseTask(Context c) {
			super();
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);

			// The student is passed along with the course, so its phone and fee are saved in the
			// same helper call.
			boolean result = dbhelper.addCourse(course, student, week);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A false result is shown to the user as a schedule clash.
			if (result) {
				ShowToast("添加课程成功");
				Log.i(TAG, "onPostExecute-------------------------");
				Intent intent = new Intent(AddCourseActivity.this, MainActivity.class);

				// CLEAR_TOP goes back to an existing MainActivity and closes whatever lies above
				// it. The saved course is passed along in the extra.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("course", course);
				startActivity(intent);
				finish();

			} else {
				ShowToast("课表时间重复，无法添加");
			}

		}
	}

	/**
	 * 删除课程异步任务
	 */
	private class DeleteCourseTask extends AsyncTask<Void, Integer, Void> {
		Context context;

		public DeleteCourseTask(Context c) {
			super();
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);

			// No result is returned, so onPostExecute closes the screen whether or not the delete
			// changed anything.
			dbhelper.deleteCourse(course);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) {
			finish();
		}
	}

	/**
	 * 获取学生信息异步任务
	 */
	private class GetStudentTask extends AsyncTask<Void, Integer, Void> {
		Context context;

		public GetStudentTask(Context c) {
			super();
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);

			// Replaces the shared student with the helper's result. onSave later overwrites the
			// name, phone and fee on that object.
			student = dbhelper.getStudent(student);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) {
			// A fee of zero or less leaves the fee field as it is. The phone is always
			// overwritten, even when the stored phone is empty.
			if (student.getHourfee() > 0) {
				ev_fee.setText("" + student.getHourfee());
			}
			ev_phone.setText(student.getPhone());
		}
	}
}
