/*
 * Records a fee payment for a student, or edits or deletes an existing one. The "student" and
 * "fee" intent extras pre-fill the form, and empty objects stand in when they are absent. The
 * chosen date and time live in mYear to mMinute: initView sets them to now, initFeeView overwrites
 * them with the fee's stored time, and the picker listeners update them. onSave checks the fields
 * and copies them into fee and student, then AddFeeTask writes both through TeacherDBHelper off
 * the main thread and closes the screen. When the name field loses focus, GetStudentTask looks the
 * student up and fills in the hourly price.
 */
package com.welvilin.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;

import java.util.Calendar;
import java.util.Date;

public class AddFeeActivity extends BaseActivity {
	private String TAG = "AddFeeActivity";

	private EditText ev_student;
	private EditText ev_fee;
	private EditText ev_hourfee;
	private TextView ev_date;
	private TextView ev_time;
	private TextView tv_delete;

	/**
	 * Comes from the intent or is created empty; GetStudentTask replaces it with the database
	 * result, and onSave stores the typed hourly price on it before it is saved.
	 */
	private Student student;
	/**
	 * The record being edited; onSave fills its teacher, student, amount and time just before
	 * saving.
	 */
	private Fee fee;
	/**
	 * Selected date and time; mMonth is zero-based like Calendar.MONTH and DatePicker's
	 * monthOfYear, so January is 0.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Used only by the switch in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private OnFocusChangeListener onFocus = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				Log.i(TAG, "lostFocus");
				// Every space is removed, not just outer ones, so " Li Lei " becomes "LiLei"
				// before the lookup.
				String name = ev_student.getText().toString().replace(" ", "");
				if (name != null && !name.equals("")) {
					student.setStudent(name);
					// The lookup runs asynchronously; the price field changes only later, in
					// GetStudentTask.onPostExecute.
					new GetStudentTask(AddFeeActivity.this).execute();
					((InputMethodManager) AddFeeActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									ev_student.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	};

	private OnClickListener onHide = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private OnClickListener onBack = new OnClickListener() {

		@Override
		public void onClick(View v) {
			AddFeeActivity.this.finish();
		}

	};

	private OnClickListener onSave = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks run in order (name, amount, price) and the first failure shows a toast and
			// returns, so nothing is saved.
			String name = ev_student.getText().toString().replace(" ", "");
			if (name == null || name.equals("")) {
				ShowToast("请填写学生姓名");
				return;
			}
			String fee1 = ev_fee.getText().toString().replace(" ", "");
			if (fee1 == null || fee1.equals("")) {
				ShowToast("请填写缴费金额");
				return;
			}
			String hourfee1 = ev_hourfee.getText().toString().replace(" ", "");
			if (hourfee1 == null || hourfee1.equals("")) {
				ShowToast("请填写价格");
				return;
			} else if (hourfee1.equals("0")) {
				ShowToast("价格不能为0");
				return;
			}
			// Built from the picker fields, so if the pickers were never touched this is the time
			// shown when the screen opened.
			String time = TimeTools.getTime(mYear, mMonth, mDay, mHour, mMinute);

			fee.setTeacher(UserTools.getCurrentUser(getApplicationContext()));
			fee.setStudent(name);
			// parseInt throws NumberFormatException on text that is not an integer or lies outside
			// the int range; such an amount is refused.
			try {
				fee.setFee(Integer.parseInt(fee1));
			} catch (NumberFormatException e) {
				ShowToast("请填写正确的缴费金额");
				return;
			}
			fee.setTime(time);

			// The price goes on student, which AddFeeTask saves together with the fee.
			student.setHourfee(Integer.parseInt(hourfee1));
			new AddFeeTask(AddFeeActivity.this).execute();
		}
	};

	private OnClickListener onDate = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens at the currently selected date; the choice comes back through
			// mDateSetListener.
			new DatePickerDialog(AddFeeActivity.this, 3, mDateSetListener,
					mYear, mMonth, mDay).show();
		}
	};

	private OnClickListener onTime = new OnClickListener() {
		@Override
		public void onClick(View v) {
			new TimePickerDialog(AddFeeActivity.this, 3, mTimeSetListener,
					mHour, mMinute, true).show();
		}
	};

	private OnClickListener onDelete = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Deletes the fee passed in and closes the screen when done; the button is shown only
			// when that fee has a student name.
			new DeleteFeeTask(AddFeeActivity.this).execute();
		}
	};

	private OnDateSetListener mDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			// Minutes are padded to two digits and hours are not: 9 and 5 show as "9:05", 14 and
			// 30 as "14:30".
			ev_time.setText("" + mHour + ":"
					+ (mMinute < 10 ? ("0" + mMinute) : mMinute));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addfee);
		// initView must run first: the init methods below write into its views and overwrite the
		// default date and time it sets.
		initView();

		student = (Student) getIntent().getSerializableExtra("student");
		fee = (Fee) getIntent().getSerializableExtra("fee");
		if (student != null) {
			initStudentView();
		} else {
			// Empty objects replace missing extras so later code can call their methods without
			// null checks.
			student = new Student();
		}
		Log.i(TAG, "student=" + student.toString());
		if (fee != null) {
			initFeeView();
		} else {
			fee = new Fee();
		}
		Log.i(TAG, "fee=" + fee.toString());
	}

	/**
	 * The fee's time string is parsed back into the five fields, so saving without using the
	 * pickers keeps the stored time.
	 */
	private void initFeeView() {
		Log.i(TAG, "initFeeView fee=" + fee.toString());
		ev_student.setText(fee.getStudent());
		if (fee.getStudent() != null && !fee.getStudent().equals("")) {
			tv_delete.setVisibility(View.VISIBLE);
		}
		Calendar currentDate = Calendar.getInstance();
		Date date = TimeTools.string2Date(fee.getTime());
		currentDate.setTime(date);
		mYear = currentDate.get(Calendar.YEAR);
		mMonth = currentDate.get(Calendar.MONTH);
		mDay = currentDate.get(Calendar.DAY_OF_MONTH);
		mHour = currentDate.get(Calendar.HOUR_OF_DAY);
		mMinute = currentDate.get(Calendar.MINUTE);
		ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
		ev_time.setText("" + mHour + ":"
				+ (mMinute < 10 ? ("0" + mMinute) : mMinute));
		ev_fee.setText("" + fee.getFee());
	}

	private void initStudentView() {
		ev_student.setText(student.getStudent());
		if (student.getStudent() != null && !student.getStudent().equals("")) {
			// A known student's name is locked, so the focus lookup cannot switch to another
			// student.
			ev_student.setEnabled(false);
		}
		// The price is filled only when positive; otherwise the field keeps its layout default.
		if (student.getHourfee() > 0) {
			ev_hourfee.setText("" + student.getHourfee());
		}
	}

	/**
	 * Wires the title bar and form fields, sets date and time to now, and hides delete until
	 * initFeeView shows it.
	 */
	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(onBack);
		TextView tv_title = (TextView) findViewById(R.id.title_middle);
		tv_title.setText("学费修改");
		TextView tv_save = (TextView) findViewById(R.id.title_right);
		tv_save.setVisibility(View.VISIBLE);
		// The save button shows a drawable in place of text.
		tv_save.setText("");
		tv_save.setBackgroundResource(R.drawable.title_save);
		tv_save.setOnClickListener(onSave);

		Calendar currentDate = Calendar.getInstance();
		mYear = currentDate.get(Calendar.YEAR);
		mMonth = currentDate.get(Calendar.MONTH);
		mDay = currentDate.get(Calendar.DAY_OF_MONTH);
		mHour = currentDate.get(Calendar.HOUR_OF_DAY);
		mMinute = currentDate.get(Calendar.MINUTE);

		ev_student = (EditText) findViewById(R.id.addfee_student);
		ev_student.setOnFocusChangeListener(onFocus);
		ev_fee = (EditText) findViewById(R.id.addfee_fee);
		ev_fee.setOnClickListener(onHide);
		ev_date = (TextView) findViewById(R.id.addfee_day);
		ev_date.setOnClickListener(onDate);
		ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
		ev_time = (TextView) findViewById(R.id.addfee_time);
		ev_time.setOnClickListener(onTime);
		ev_time.setText("" + mHour + ":"
				+ (mMinute < 10 ? ("0" + mMinute) : mMinute));
		ev_hourfee = (EditText) findViewById(R.id.addfee_hourfee);
		ev_hourfee.setOnClickListener(onHide);
		tv_delete = (TextView) findViewById(R.id.addfee_delete);
		tv_delete.setOnClickListener(onDelete);
		tv_delete.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Leaving asks for confirmation: the positive button closes without saving, and the
		// negative one just dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("是否需要保存修改内容？")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("请点击右上角保存修改内容。确认不保存修改直接关闭当前页面吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AddFeeActivity.this.finish();
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, true);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Saves fee and student in the background and then closes the activity on the main thread; the
	 * Void result means a failed write is not reported.
	 */
	private class AddFeeTask extends AsyncTask<Void, Integer, Void> {
		Context context;

		public AddFeeTask(Context c) {
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			dbhelper.addFee(fee, student);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void sResponse) {
			finish();
		}
	}

	/**
	 * Deletes fee in the background, then closes the activity.
	 */
	private class DeleteFeeTask extends AsyncTask<Void, Integer, Void> {
		Context context;

		public DeleteFeeTask(Context c) {
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			dbhelper.deleteFee(fee);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void sResponse) {
			finish();
		}
	}

	/**
	 * student is reassigned on the background thread and read again in onPostExecute on the main
	 * thread once the lookup ends.
	 */
	private class GetStudentTask extends AsyncTask<Void, Integer, Void> {
		Context context;

		public GetStudentTask(Context c) {
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			student = dbhelper.getStudent(student);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void sResponse) {
			// A zero price leaves whatever the user already typed in the field.
			if (student.getHourfee() != 0) {
				ev_hourfee.setText("" + student.getHourfee());
			}
		}
	}
}
