/*
 * Provides the screen for adding a new lesson or editing an existing one. A null "course" extra
 * means a new lesson, and an existing one fills the form. The chosen date and the start and end
 * times live in mYear through mEndMinute. initView seeds them with today from 8:00 to 10:00, and
 * initCourseView overwrites them from the stored course times. GetStudentTask looks the student up
 * again when the name field loses focus, when a contact is picked, or when an existing course with
 * a student is opened, and it refills the phone and fee boxes. Saving validates the form, copies
 * it into course and student, and hands both, with week, to updateCourse off the main thread;
 * deleting passes course and week to deleteCourse and closes the screen.
 */
package com.welvilin.teacher;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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

public class EditCourseActivity extends BaseActivity {
	
	private String TAG = "EditCourseActivity";
	private EditText ev_student;
	private TextView ev_date;
	private int mYear;
	private int mMonth;
	private int mDay;
	private TextView ev_starttime;
	private TextView ev_endtime;
	private int mEndHour;
	private int mStartHour;
	private int mStartMinute;
	private int mEndMinute;
	/**
	 * Count handed to updateCourse and deleteCourse. The radio group sets it to 1 for the one-week
	 * button and to 25 otherwise, and 25 is also the starting value, matching the every-week
	 * button selected in initView.
	 */
	private int week = 25;
	private RadioButton rb_oneweek;
	private RadioButton rb_everyweek;
	private EditText ev_fee;
	private EditText ev_address;
	private EditText ev_content;
	private EditText ev_phone;
	private TextView tv_state;
	private TextView tv_delete;
	private TextView tv_student_detail;
	/**
	 * While true, picking a start time also drags the end hour to start plus two. It is cleared
	 * once an end time is picked or an existing course with a student is opened.
	 */
	private boolean firstEdit = true;
	private Course course;			//记录要添加/修改的课程信息
	private Student student;		//记录选定的学生信息
	
	static final int DATE_DIALOG_ID = 0;
    static final int STARTTIME_DIALOG_ID = 1;
    static final int ENDTIME_DIALOG_ID = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题栏
		setContentView(R.layout.activity_addcourse);
		
		// Must run before the extra is read, because initCourseView writes into the views that
		// initView looks up.
		initView();
		
		//判断是新建课程，还是修改课程
		course = (Course) getIntent().getSerializableExtra("course");
		// The lookup task queries with this object, so its name has to be set before each
		// GetStudentTask runs.
		student = new Student();
		if (course != null) {
			Log.i(TAG, "course=" + course.toString());
			initCourseView();
			if (course.getStudent() != null && !course.getStudent().equals("")) {
				student.setStudent(course.getStudent());
				// Fills the phone and fee boxes, which initCourseView leaves empty or blank.
				new GetStudentTask(this).execute();
				// An opened course keeps its stored end hour when the start time is changed.
				firstEdit = false;
			}
		}else {
			// A fresh course stays empty until onSave copies the form into it.
			course = new Course();
		}
		
	}
	
	/**
	 * 学生姓名输入框焦点监听器
	 */
	private OnFocusChangeListener onFocus = new OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
	        if(hasFocus){ // 监听到焦点事件
	        } else { // 监听失去焦点事件
	        	Log.i(TAG, "lostFocus");
	        	// Every space is removed, not only the ends, so "Li Ming" becomes "LiMing". onSave
	        	// applies the same rule, so the name that is looked up and the name that is saved
	        	// match.
	        	String name = ev_student.getText().toString().replace(" ", "");
	        	if (name==null || name.equals("")) {
					return;
				}
	        	student.setStudent(name);
	        	// Runs on every focus loss, even when the name has not changed since the last
	        	// lookup.
	        	new GetStudentTask(EditCourseActivity.this).execute();
	        	//获取手机InputMethodManager系统服务对象
	        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(ev_student.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }
	};
	
	private OnClickListener onHide = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	
	private OnClickListener onBack = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	private OnClickListener onChoose = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EditCourseActivity.this, StudentListActivity.class);
			startActivityForResult(intent, 0);
		}
	};
	
	private OnClickListener onEdit = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EditCourseActivity.this,EditCourseActivity.class);
			intent.putExtra("course", course);
			startActivity(intent);
			finish();
		}
	};
	
	private OnClickListener onSave = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, and the first failure shows its toast and abandons the save
				// with nothing written.
				String name = ev_student.getText().toString().replace(" ", "");
	        	if (name==null || name.equals("")) {
					ShowToast("请填写学生姓名");
					return;
				}
	        	// Both hours must fall within 6 to 23 inclusive, and the end must come after the
	        	// start.
	        	if (mStartHour < 6 || mStartHour > 23) {
					ShowToast("课程时间只能在6-23点之间");
					return;
				}
	        	if (mEndHour < 6 || mEndHour > 23) {
					ShowToast("课程时间只能在6-23点之间");
					return;
				}
				// Times are compared as minutes since midnight. For example, 8:00 is 480 and 10:00
				// is 600, so that passes, while equal times such as 9:00 to 9:00 are rejected.
				if (mEndHour * 60 + mEndMinute <= mStartHour * 60 + mStartMinute) {
					ShowToast("结束时间必须晚于开始时间");
					return;
				}
				// Start and end share the one chosen date, so a course cannot span midnight.
				String starttime = TimeTools.getTime(mYear, mMonth, mDay, mStartHour, mStartMinute);
				String endtime = TimeTools.getTime(mYear, mMonth, mDay, mEndHour, mEndMinute);
				String address = ev_address.getText().toString().replace(" ", "");
				String fee = ev_fee.getText().toString().replace(" ", "");
				// An empty fee box saves a fee of 0. Text that is not an integer, such as "12.5",
				// aborts the save.
				int hourfee = 0;
				if (fee!=null && !fee.equals("")) {
					try {
						hourfee = Integer.parseInt(fee);
					} catch (NumberFormatException e) {
						ShowToast("请填写正确的课时费");
						return;
					}
				}
				String content = ev_content.getText().toString().replace(" ", "");
				String phone = ev_phone.getText().toString().replace(" ", "");
				// course and student are changed in place, and AddCourseTask reads these same
				// fields when it runs.
				course.setTeacher(UserTools.getCurrentUser(getApplicationContext()));
				course.setStudent(name);
				course.setStarttime(starttime);
				course.setEndtime(endtime);
				course.setAddress(address);
				course.setContent(content);
				course.setHour(mEndHour-mStartHour);
				Log.i(TAG, "course " + course.toString());
				student.setTeacher(UserTools.getCurrentUser(getApplicationContext()));
				student.setStudent(name);
				student.setPhone(phone);
				student.setHourfee(hourfee);
				
        		// The task only uses this context for the database; its toasts and navigation go
        		// through the enclosing activity.
        		new AddCourseTask(getApplicationContext()).execute();
			}
	};
	
	private OnClickListener onDetail = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EditCourseActivity.this, StudentActivity.class);
			// StudentActivity receives the current course and student objects, including any
			// lookup result.
			intent.putExtra("course", course);
			intent.putExtra("student", student);
			startActivity(intent);
		}
	};
	
	private OnClickListener onDate = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Each picker opens at the values currently held, so reopening it shows the last
			// choice.
			new DatePickerDialog(EditCourseActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, mDateSetListener, 
					mYear, mMonth, mDay).show();
		}
	};
	
	private OnClickListener onStartTime = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// The final true puts the picker in 24-hour mode, matching the 6 to 23 hour check in
			// onSave.
			new TimePickerDialog(EditCourseActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, mStartTimeSetListener, 
					mStartHour, mStartMinute, true).show();
		}
	};
	
	private OnClickListener onEndTime = new OnClickListener(){
		@Override
		public void onClick(View v) {
			new TimePickerDialog(EditCourseActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, mEndTimeSetListener, 
					mEndHour, mEndMinute, true).show();
		}
	};
	
	private OnClickListener onState = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EditCourseActivity.this, SignActivity.class);
			intent.putExtra("course", course);
			startActivity(intent);
		}
	};
	
	private OnClickListener onCall = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onCall=" + String.valueOf(onCall));
			String phoneNumber = ev_phone.getText().toString();
			if (phoneNumber == null || phoneNumber.equals("")) {
				ShowToast("请输入学生号码");
				return;
			}
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call. The raw text is used here, while onSave strips spaces.
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));	
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			EditCourseActivity.this.startActivity(it);
		}
	};
	
	private OnClickListener onSms = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.i(TAG, "onSms=" + String.valueOf(onSms));
			String phoneNumber = ev_phone.getText().toString();
			if (phoneNumber == null || phoneNumber.equals("")) {
				ShowToast("请输入学生号码");
				return;
			}
			Log.i(TAG, "phoneNumber=" + phoneNumber);
			// The smsto: scheme opens a messaging app addressed to the number.
			Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			EditCourseActivity.this.startActivity(it);
		}
	};
	
	private OnClickListener onDelete = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Deletion uses the current week value, which is 25 unless the one-week button was
			// chosen.
			new DeleteCourseTask(EditCourseActivity.this).execute();
		}
	};
	
	private void initCourseView() {
		ev_student.setText(course.getStudent());
    	// For a course that already has a student, the name is locked, delete and the picker link
    	// are shown, the title's right item is hidden, and a status label appears only for state
    	// 0.
    	if (course.getStudent()!=null && !course.getStudent().equals("")) {
			ev_student.setEnabled(false);
			tv_delete.setVisibility(View.VISIBLE);
			tv_student_detail.setVisibility(View.VISIBLE);
			tv_student_detail.setText("选取");
			// Replaces the onDetail handler set in initView, so the link picks a student instead
			// of opening details.
			tv_student_detail.setOnClickListener(onChoose);
			TextView title_right = (TextView) findViewById(R.id.title_right);
			title_right.setVisibility(View.INVISIBLE);
			if (course.getState()==0) {
				tv_state.setText("未上课");
				tv_state.setVisibility(View.VISIBLE);
			}
		}
    	
    	Calendar currentDate = Calendar.getInstance();
        // Date fields come from the stored start time only. The stored end time contributes just
        // its hour and minute.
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
        // Minutes are zero-padded and hours are not, so 9:05 shows as "9:05" and 14:00 as "14:00".
        ev_starttime.setText(mStartHour + ":" + (mStartMinute<10?"0"+mStartMinute:mStartMinute));
        ev_endtime.setText(mEndHour + ":" + (mEndMinute<10?"0"+mEndMinute:mEndMinute));
        
        // The fee box starts blank, and GetStudentTask refills it only when the stored fee is
        // positive.
        ev_fee.setText("");
        ev_address.setText(course.getAddress());
        ev_content.setText(course.getContent());
        // The course state is kept as the label's tag.
        tv_state.setTag(course.getState());
	}
	
	private void initView() {
		ImageView iv_back = (ImageView) findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(onBack);
		TextView title_title = (TextView) findViewById(R.id.title_middle);
		title_title.setText("我的课程");
		
		Calendar currentDate = Calendar.getInstance();
        mYear = currentDate.get(Calendar.YEAR);
        mMonth = currentDate.get(Calendar.MONTH);
        mDay = currentDate.get(Calendar.DAY_OF_MONTH);
        // New courses default to 8:00 to 10:00 on today's date, which already passes the checks in
        // onSave.
        mStartHour = 8;
        mStartMinute = 0;
        mEndHour = 10;
        mEndMinute = 0;
        
        ev_student = (EditText) findViewById(R.id.addcourse_student);
        ev_student.setOnFocusChangeListener(onFocus);
        
        ev_date = (TextView) findViewById(R.id.addcourse_date);
        ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));  //显示当前的年月日
        ev_date.setOnClickListener(onDate);
        
        LinearLayout ll_starttime = (LinearLayout) findViewById(R.id.addcourse_tips_starttime);
        ll_starttime.setOnClickListener(onStartTime);
        ev_starttime = (TextView) findViewById(R.id.addcourse_starttime);
        ev_starttime.setOnClickListener(onStartTime);
        ev_starttime.setText(mStartHour + ":" + (mStartMinute<10?"0"+mStartMinute:mStartMinute));
        
        ev_endtime = (TextView) findViewById(R.id.addcourse_endtime);
        ev_endtime.setOnClickListener(onEndTime);
        ev_endtime.setText(mEndHour + ":" + (mEndMinute<10?"0"+mEndMinute:mEndMinute));
        
        RadioGroup rg_week = (RadioGroup) findViewById(R.id.addcourse_radiogroup);
        // The radio button fields are assigned below this point; the listener reads them only when
        // the checked button changes.
        rg_week.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.addcourse_oneweek) {
					// setSelected only changes the buttons' selected view state; the checked state
					// is handled by the group.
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
        tv_student_detail.setVisibility(View.INVISIBLE);
        tv_student_detail.setOnClickListener(onDetail);
        tv_state = (TextView) findViewById(R.id.addcourse_state);
        tv_state.setOnClickListener(onState);
        tv_state.setVisibility(View.INVISIBLE);
        
        TextView tv_call = (TextView) findViewById(R.id.addcourse_phone_call);
        tv_call.setOnClickListener(onCall);
        TextView tv_sms = (TextView) findViewById(R.id.addcourse_phone_sms);
        tv_sms.setOnClickListener(onSms);
        
        TextView tv_save = (TextView) findViewById(R.id.addcourse_save);
        tv_save.setOnClickListener(onSave);
        tv_delete = (TextView) findViewById(R.id.addcourse_delete);
        tv_delete.setOnClickListener(onDelete);
        tv_delete.setEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	// 按下系统回退键 监听
    @Override
    public void onBackPressed() {
 
        // The system back key asks for confirmation first. "确定" closes without saving, and "返回"
        // just dismisses the dialog. The title back arrow closes without asking.
        new AlertDialog.Builder(this)
	        .setTitle("是否需要保存修改内容？")
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setMessage("请点击“保存”修改内容。确认不保存修改直接关闭当前页面吗？")
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	             @Override
	             public void onClick(DialogInterface dialog, int which) {
	            	 finish();
	             }
	        })
	        .setNegativeButton("返回", new DialogInterface.OnClickListener() {
	             @Override
	             public void onClick(DialogInterface dialog, int which) {
	             }
	        })
	        .show();

    }
    
    // 日期/时间对话框 回调事件监听
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            ev_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
        }
    };
    
    private TimePickerDialog.OnTimeSetListener mStartTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mStartHour = hourOfDay;
            // While firstEdit holds, the end hour follows the start. For example, picking 14:30
            // gives an end of 16:30, and picking 22:00 gives an end hour of 24, which onSave
            // rejects.
            if (firstEdit) {
            	mEndHour = hourOfDay + 2;
			}
            mStartMinute = minute;
            mEndMinute = minute;
            ev_starttime.setText(mStartHour + ":" + (mStartMinute<10?"0"+mStartMinute:mStartMinute));
            ev_endtime.setText(mEndHour + ":" + (mEndMinute<10?"0"+mEndMinute:mEndMinute));
        }
    };
    
    private TimePickerDialog.OnTimeSetListener mEndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	// Once an end time is chosen, later start picks no longer move the end hour.
        	firstEdit = false;
            mEndHour = hourOfDay;
            mStartMinute = minute;
            mEndMinute = minute;
            ev_starttime.setText(mStartHour + ":" + (mStartMinute<10?"0"+mStartMinute:mStartMinute));
            ev_endtime.setText(mEndHour + ":" + (mEndMinute<10?"0"+mEndMinute:mEndMinute));
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the list is left without a pick. The picked student fills the name,
        // and the lookup then fills that student's phone and fee.
        if (data == null) {
            return;
        }
        // requestCode and resultCode are not checked. The picked name goes into both the field and
        // student, and then the lookup refills phone and fee.
        ContactItem c = (ContactItem) data.getSerializableExtra("contact");
        ev_student.setText(c.getName());
        student.setStudent(c.getName());
        new GetStudentTask(this).execute();
    }
    
    // Dialog用于选择DatePicker/TimePicker
    @Override
    protected Dialog onCreateDialog(int id) {
        // Maps the three dialog ids to pickers seeded with the current values, using the default
        // theme rather than the holo light theme of the click handlers. Any other id returns null.
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
            case STARTTIME_DIALOG_ID:
                return new TimePickerDialog(this, mStartTimeSetListener, mStartHour, mStartMinute, true);
            case ENDTIME_DIALOG_ID:
                return new TimePickerDialog(this, mEndTimeSetListener, mEndHour, mEndMinute, true);
        }
        return null;
    }
    
    
    /**
     * 加载学生信息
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
			// The object returned by getStudent replaces the field, so onSave later writes phone
			// and fee onto it.
			student = dbhelper.getStudent(student);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(Void result) {
			// A zero or negative fee leaves the fee box untouched; the phone box is always
			// overwritten.
			if(student.getHourfee()>0){
				ev_fee.setText("" + student.getHourfee());
			}
			ev_phone.setText(student.getPhone());
		}
    }
    

    /**
     * 修改课程信息及课程的存储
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
			
			//存储课程信息
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			// A false result from updateCourse is reported to the user as a time clash.
			boolean result = dbhelper.updateCourse(course, student, week);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				ShowToast("添加课程成功");
				//返回课程表界面
				Log.i(TAG, "onPostExecute-------------------------");
				/*  在Activity栈中，如果有想要的Activity的实例，则把想要的Activity上面的Activity都结束掉，让其成为栈顶。*/
				Intent intent = new Intent(EditCourseActivity.this, MainActivity.class);
				// CLEAR_TOP brings the MainActivity already in the stack to the front, closing the
				// screens above it, and the saved course travels with it.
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
     * 删除课程信息
     */
    private class DeleteCourseTask extends AsyncTask<Void, Integer, Void> {
		Context context;
		
		public DeleteCourseTask(Context c){
			context = c;
		}
		
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			// The result of deleteCourse is not checked, and the screen closes in onPostExecute
			// either way.
			dbhelper.deleteCourse(course, week);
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
}
