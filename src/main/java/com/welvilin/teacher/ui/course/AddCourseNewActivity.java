/*
 * Shows one course for viewing or editing, or builds a new one, together with its student, weekly
 * time slot, hourly fee, notes and photos. onCreate reads the course and the is_new flag from the
 * intent, then builds the popups, wires the views, copies the course into them and applies the
 * edit or read-only mode. The fields mYear to mEndMinute hold the chosen slot; the time picker,
 * getDateStr, the fee total and save all read them. Photos go from camera or gallery through
 * CompressTask and an upload into picList. Database reads and writes run in AsyncTasks whose
 * onPostExecute updates the screen or closes it.
 */
package com.welvilin.teacher.ui.course;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.bmob.v3.datatype.BmobFile;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.welvilin.teacher.BaseActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.StudentActivity;
import com.welvilin.teacher.StudentListActivity;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.ContactItem;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.third.ViewMapping;
import com.welvilin.teacher.third.ViewMappingUtil;
import com.welvilin.teacher.third.pickerview.TimePopupNewWindow;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;
import com.welvilin.teacher.ui.fee.StudentNewActivity;
import com.welvilin.teacher.utils.Constants;
import com.welvilin.teacher.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ViewMapping(id = R.layout.activity_addcourse_new)
public class AddCourseNewActivity extends BaseActivity {
    /**
     * Log tag shared by the listeners and tasks below.
     */
    private String TAG = "AddCourseActivity";
    private Student student;
    private Course course;
    /**
     * True when saving should insert rather than update; also hides the course-detail block and
     * the delete button and shows the repeat choice.
     */
    private boolean isNew = false;
    /**
     * Repeat count passed to the database helper: 1 for a one-off course, 25 when the every-week
     * radio button is checked.
     */
    private int week = 1;
    /**
     * Read-only (false) or edit (true) mode; changeEditMode, the title button and several click
     * handlers branch on it.
     */
    private boolean mIsEdit = false;
    /**
     * Fixed output path handed to the camera, so each capture overwrites the previous one before
     * CompressTask copies it to a unique file.
     */
    String mCameraPicPath = Constants.getDownloadDir() + File.separator + "kejiajia_camera.jpg";
    /**
     * Request codes for onActivityResult, one for each startActivityForResult call.
     */
    final int CAMERA_WITH_DATA = 0;
    final int PHOTO_PICKED_WITH_DATA = 1;
    final int STUDENT_WITH_DATA = 2;
    @ViewMapping(id = R.id.iv_takepic)
    private ImageView iv_takepic;
    @ViewMapping(id = R.id.layout_pic)
    private LinearLayout layout_pics;
    /**
     * Photo URLs in display order; showPic draws from it and save joins it into the course's
     * comma-separated pics field.
     */
    List<String> picList = new ArrayList<>();
    /**
     * Image loader options: launcher icon as placeholder and for empty URIs, with memory and disk
     * caching.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.ic_launcher).cacheInMemory(true)
            .cacheOnDisk(true).showImageForEmptyUri(R.drawable.ic_launcher)
            .build();

    @ViewMapping(id = R.id.et_address)
    private EditText ev_address;
    @ViewMapping(id = R.id.addcourse_fee)
    private EditText et_fee;
    @ViewMapping(id = R.id.addcourse_fee_total)
    private TextView tv_fee_total;

    @ViewMapping(id = R.id.et_content)
    private EditText et_content;

    @ViewMapping(id = R.id.et_studentname)
    private EditText et_student_name;

    @ViewMapping(id = R.id.addcourse_date)
    private TextView tv_date;
    @ViewMapping(id = R.id.addcourse_state)
    private TextView tv_state;
    @ViewMapping(id = R.id.addcourse_delete)
    private TextView tv_delete;
    @ViewMapping(id = R.id.addcourse_everyweek)
    private RadioButton rb_everyweek;
    @ViewMapping(id = R.id.addcourse_oneweek)
    private RadioButton rb_oneweek;
    @ViewMapping(id = R.id.addcourse_student_detail)
    private ImageView iv_student_detail;
    @ViewMapping(id = R.id.title_right)
    TextView tv_edit;

    @ViewMapping(id = R.id.vs_student_name)
    ViewSwitcher vs_student_name;
    @ViewMapping(id = R.id.vs_phone)
    ViewSwitcher vs_phone;
    @ViewMapping(id = R.id.vs_address)
    ViewSwitcher vs_address;
    @ViewMapping(id = R.id.vs_content)
    ViewSwitcher vs_content;
    @ViewMapping(id = R.id.tv_studentname)
    private TextView tv_student_name;

    @ViewMapping(id = R.id.et_phone)
    private EditText et_phone;
    @ViewMapping(id = R.id.tv_phone)
    TextView tv_phone;
    @ViewMapping(id = R.id.tv_address)
    TextView tv_address;
    @ViewMapping(id = R.id.tv_content)
    TextView tv_content;


    @ViewMapping(id = R.id.addcourse_tips_week)
    private View mWeekLayout;

    @ViewMapping(id = R.id.layout_course_detail)
    View mLayoutCourseDetail;
    @ViewMapping(id = R.id.layout_detail_index)
    View mLayoutDetailIndex;
    @ViewMapping(id = R.id.iv_show_detail)
    ImageView mDetailImageView;
    @ViewMapping(id = R.id.layout_main)
    RelativeLayout mLayoutMain;

    /**
     * Weekday and start/end time picker; its listener feeds updateDateTime.
     */
    TimePopupNewWindow timePopupNewWindow;
    /**
     * Current course slot. mMonth is 0-based like Calendar.MONTH, mDayOfWeek uses Calendar
     * constants (Sunday is 1), and the hour fields are 24-hour.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mDayOfYear;
    private int mWeek;
    private int mDayOfWeek;
    private int mStartHour;
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;

    /**
     * Popup helpers built in initHelper; they are anchored on mLayoutMain and report the user's
     * choice through callbacks.
     */
    DeletePopupHelper mDeleteHelper;
    CourseStatusPopupHelper mCourseStatusHelper;
    CameraPopupHelper mCameraHelper;
    ProgressDialog mProgressDialog;
    private View.OnClickListener onHide = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener onBack = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            finish();
        }
    };

    /**
     * Opens the student screen with both the course and the current student.
     */
    private View.OnClickListener onDetail = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddCourseNewActivity.this,
                    StudentActivity.class);
            intent.putExtra("course", course);
            intent.putExtra("student", student);
            startActivity(intent);

        }
    };

    /**
     * Shows the weekday and time picker anchored at the bottom, as long as initHelper has already
     * created it.
     */
    private View.OnClickListener onDate = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (timePopupNewWindow != null) {
                timePopupNewWindow.showAtLocation(tv_date, Gravity.BOTTOM, 0, 0);
            }

        }
    };
    /**
     * Opens the dialer with the typed number filled in; it does not place the call. An empty field
     * gives a toast instead.
     */
    private View.OnClickListener onCall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i(TAG, "onCall=" + onCall);
            String phoneNumber = et_phone.getText().toString();
            if (phoneNumber == null || phoneNumber.equals("")) {
                ShowToast("请输入学生号码");
                return;
            }
            Intent mIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNumber));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
    };
    /**
     * Opens an SMS composer addressed to the typed number, after the same empty check as the call
     * handler.
     */
    private View.OnClickListener onSms = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.i(TAG, "onSms=" + onSms);
            String phoneNumber = et_phone.getText().toString();
            if (phoneNumber == null || phoneNumber.equals("")) {
                ShowToast("请输入学生号码");
                return;
            }

            Log.i(TAG, "phoneNumber=" + phoneNumber);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + phoneNumber));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
    };

    /**
     * Stores the picked date and shows it. DatePicker months are 0-based, which matches mMonth.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month_of_year, int day_of_month) {
            mYear = year;
            mMonth = month_of_year;
            mDay = day_of_month;
            tv_date.setText(TimeTools.getWeekOfTime(mYear, mMonth, mDay));
        }
    };

    /**
     * Builds the launch intent; its "course" and "is_new" extras are exactly what onCreate reads
     * back.
     */
    public static Intent getIntent(Context context, Course course, boolean isNew) {
        Intent i = new Intent(context, AddCourseNewActivity.class);
        i.putExtra("course", course);
        i.putExtra("is_new", isNew);
        return i;
    }

    /**
     * Target path for a compressed photo, named by the current time in milliseconds so successive
     * photos get distinct files.
     */
    private String getFinalPath() {
        StringBuilder sb = new StringBuilder(Constants.getDownloadDir());
        sb.append(File.separator);
        sb.append(System.currentTimeMillis()).append(".png");
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Binds the @ViewMapping fields and sets the content layout; every view access below
        // depends on this running first.
        ViewMappingUtil.mapView(this, this);

        course = (Course) getIntent().getSerializableExtra("course");
        isNew = getIntent().getBooleanExtra("is_new", false);
        // The student starts with only a name and is filled from the database by GetStudentTask.
        student = new Student();
        if (course != null) {
            // A course that already has a student opens read-only and its student record is loaded
            // in the background. With isInit true the loaded hourly fee does not overwrite the
            // course's own fee. A course without a student is treated as new and opens editable.
            if (!TextUtils.isEmpty(course.getStudent())) {
                student.setStudent(course.getStudent());
                mIsEdit = false;
                // The task finishes after onCreate returns, so its onPostExecute finds the views
                // already set up by initView and fillData.
                new GetStudentTask(this, true).execute();
            } else {
                mIsEdit = true;
                isNew = true;
            }
        }
        // Order matters: initView seeds the picker created here, fillData overwrites initView's
        // defaults with the course values, and changeEditMode runs last so it sees the final
        // mIsEdit and isNew.
        initHelper();
        initView();
        fillData();
        changeEditMode();
    }


    private void initHelper() {
        mDeleteHelper = new DeletePopupHelper(this, mLayoutMain, new DeletePopupHelper.DeleteClickListener() {
            @Override
            public void onDelete(int type) {
                // type comes from the delete popup and is passed on unchanged as
                // DeleteCourseTask's isAll.
                new DeleteCourseTask(AddCourseNewActivity.this, type).execute();
            }
        });

        mCourseStatusHelper = new CourseStatusPopupHelper(this, mLayoutMain, new CourseStatusPopupHelper.CourseStatusClickListener() {
            @Override
            public void onFinish(boolean isFinish) {
                // Finished maps to state 1 and not finished to state 0. The label is refreshed at
                // once, but the change reaches the database only when save runs.
                if (isFinish) {
                    course.setState(1);
                } else {
                    course.setState(0);
                }
                if (course.getState() == 0) {
                    tv_state.setText("未上课");
                } else {
                    tv_state.setText("已上课");
                }
            }
        });

        mCameraHelper = new CameraPopupHelper(this, mLayoutMain, new CameraPopupHelper.PicClickListener() {
            @Override
            public void takePic(boolean isCamera) {
                if (isCamera) {
                    // The camera writes its full-size picture to mCameraPicPath. onActivityResult
                    // then compresses that file rather than reading the returned intent.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPicPath)));
                    startActivityForResult(intent, CAMERA_WITH_DATA);
                } else {
                    // Gallery pick. The returned content URI is turned into a file path in
                    // onActivityResult with getRealPathFromURI.
                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent1.setType("image/*");
                    startActivityForResult(intent1, PHOTO_PICKED_WITH_DATA);
                }
            }
        });

        timePopupNewWindow = new TimePopupNewWindow(this);
        timePopupNewWindow.setOnoptionsSelectListener(new TimePopupNewWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, int options4, int options5) {
                // The five options are weekday (1 = Monday to 7 = Sunday), start hour and minute,
                // and end hour and minute.
                updateDateTime(options1, options2, options3, options4, options5);
            }
        });
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.title_left);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(onBack);

        ((TextView) findViewById(R.id.title_middle)).setText("我的课程");
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setText("保存");
        // Title button: the first tap in read-only mode switches to edit mode, and a tap in edit
        // mode saves.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEdit) {
                    save();
                } else {
                    mIsEdit = true;
                    changeEditMode();
                }
            }
        });

        iv_student_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the icon picks a student from the list and returns through
                // STUDENT_WITH_DATA. Otherwise it opens the current student's detail screen.
                if (mIsEdit) {
                    Intent intent = new Intent(AddCourseNewActivity.this, StudentListActivity.class);
                    startActivityForResult(intent, STUDENT_WITH_DATA);
                } else {
                    StudentNewActivity.start(AddCourseNewActivity.this, student.getStudent());
                }
            }
        });

        if (isNew) {
            mLayoutCourseDetail.setVisibility(View.GONE);
        } else {
            mLayoutCourseDetail.setVisibility(View.VISIBLE);
        }
        // Expands or collapses the course-detail block and flips the arrow icon to match.
        mLayoutDetailIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutCourseDetail.getVisibility() == View.VISIBLE) {
                    mLayoutCourseDetail.setVisibility(View.GONE);
                    mDetailImageView.setImageResource(R.drawable.icon_jiantou_right);
                } else {
                    mLayoutCourseDetail.setVisibility(View.VISIBLE);
                    mDetailImageView.setImageResource(R.drawable.icon_down);
                }
            }
        });

        // Defaults for a blank course: today, 8:00 to 10:00. fillData replaces these with the
        // course's stored times.
        Calendar currentDate = Calendar.getInstance();
        mYear = currentDate.get(Calendar.YEAR);
        mMonth = currentDate.get(Calendar.MONTH);
        mDay = currentDate.get(Calendar.DAY_OF_MONTH);
        mDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR);
        mStartHour = 8;
        mStartMinute = 0;
        mEndHour = 10;
        mEndMinute = 0;
        mDayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);
        // Picker weekday, Monday = 1. It is converted from DAY_OF_WEEK only for Sunday-first
        // calendars; otherwise it stays 1.
        int xingqi = 1;
        //星期日为一周第一天时，换算成星期一为1、星期日为7
        if (Calendar.SUNDAY == currentDate.getFirstDayOfWeek()) {
            xingqi = mDayOfWeek - 1;
            if (xingqi == 0) {
                xingqi = 7;
            }
        }
        // WEEK_OF_MONTH is kept for updateDateTime, which sets it before setting the day of the
        // year.
        mWeek = currentDate.get(Calendar.WEEK_OF_MONTH);
        tv_date.setText(getDateStr(mDayOfWeek, mStartHour, mStartMinute, mEndHour, mEndMinute));
        tv_date.setOnClickListener(onDate);
        if (timePopupNewWindow != null) {
            timePopupNewWindow.initTime(xingqi, mStartHour, mStartMinute, mEndHour, mEndMinute);
        }

        RadioGroup rg_week = (RadioGroup) findViewById(R.id.addcourse_radiogroup);
        // The listener is attached before the rb_everyweek.setChecked call below, so that call
        // fires it and week starts at 25.
        rg_week.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if (arg1 == R.id.addcourse_oneweek) {
                    week = 1;
                } else {
                    week = 25;
                }
            }
        });

        rb_everyweek.setChecked(true);
        // The one-off/every-week choice is shown only when creating a course; editing always works
        // on a single occurrence (see AddCourseTask).
        if (isNew) {
            mWeekLayout.setVisibility(View.VISIBLE);
        } else {
            mWeekLayout.setVisibility(View.GONE);
        }
        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status popup opens only while editing an existing course.
                if (mIsEdit && !isNew && mCourseStatusHelper != null) {
                    mCourseStatusHelper.showPopup();
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteHelper != null) {
                    mDeleteHelper.showPopup(course);
                }
            }
        });

        et_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total after every edit of the hourly fee.
                changeTotalFee();
            }
        });

        iv_takepic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCameraHelper != null) {
                    mCameraHelper.showPopup();
                }
            }
        });
        // Starts every switcher on child 0; changeEditMode then selects the child for the current
        // mode.
        vs_student_name.setDisplayedChild(0);
        vs_phone.setDisplayedChild(0);
        vs_address.setDisplayedChild(0);
        vs_content.setDisplayedChild(0);
    }

    private void fillData() {
        // Both the read-only and the editable name views get the course's student. The same
        // pairing is used below for address and content.
        et_student_name.setText(course.getStudent());
        tv_student_name.setText(course.getStudent());

        // Status and repeat mode are restored only for a course that has a student. A weekid of
        // "0" marks a one-off course (week 1), and any other weekid is treated as weekly (week
        // 25).
        if (course.getStudent() != null && !course.getStudent().equals("")) {
            iv_student_detail.setImageResource(R.drawable.icon_jiantou_right);
            if (course.getState() == 0) {
                tv_state.setText("未上课");
            } else if (course.getState() == 1) {
                tv_state.setText("已上课");
            }
            if (course.getWeekid().equals("0")) {
                week = 1;
                rb_oneweek.setChecked(true);
            } else {
                week = 25;
                rb_everyweek.setChecked(true);
            }
        }
        // Parses the stored start time into the slot fields. The end time below provides only hour
        // and minute, because both are saved on the same day.
        Calendar currentDate = Calendar.getInstance();
        Date date = TimeTools.string2Date(course.getStarttime());
        currentDate.setTime(date);
        mYear = currentDate.get(Calendar.YEAR);
        mMonth = currentDate.get(Calendar.MONTH);
        mDay = currentDate.get(Calendar.DAY_OF_MONTH);
        mDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR);
        mStartHour = currentDate.get(Calendar.HOUR_OF_DAY);
        mStartMinute = currentDate.get(Calendar.MINUTE);
        mDayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);
        mWeek = currentDate.get(Calendar.WEEK_OF_MONTH);
        // Converts DAY_OF_WEEK to Monday = 1 ... Sunday = 7, e.g. Calendar.SUNDAY (1) becomes 7
        // and Calendar.TUESDAY (3) becomes 2. The Sunday-first branch below gives the same result.
        int xingqi = (mDayOfWeek == Calendar.SUNDAY) ? 7 : mDayOfWeek - 1;
        //计算星期几
        if (Calendar.SUNDAY == currentDate.getFirstDayOfWeek()) {
            xingqi = mDayOfWeek - 1;
            if (xingqi == 0) {
                xingqi = 7;
            }
        }

        date = TimeTools.string2Date(course.getEndtime());
        currentDate.setTime(date);
        mEndHour = currentDate.get(Calendar.HOUR_OF_DAY);
        // An end hour of 0, e.g. an end stored as 00:00, is shown as 23 so the slot does not end
        // before it starts.
        if (mEndHour > 23 || mEndHour == 0) {
            mEndHour = 23;
        }
        mEndMinute = currentDate.get(Calendar.MINUTE);
        tv_date.setText(getDateStr(mDayOfWeek, mStartHour, mStartMinute, mEndHour, mEndMinute));
        if (timePopupNewWindow != null) {
            timePopupNewWindow.initTime(xingqi, mStartHour, mStartMinute, mEndHour, mEndMinute);
        }
        // A fee of 0 or less leaves the field empty instead of showing 0.
        if (course.getHourfee() > 0) {
            et_fee.setText(course.getHourfee() + "");
        }
        tv_state.setTag(course.getState());
        tv_address.setText(course.getAddress());
        ev_address.setText(course.getAddress());

        tv_content.setText(course.getContent());
        et_content.setText(course.getContent());

        // Only the phone of the student object is used here. GetStudentTask fills it again once
        // the database read completes.
        if (!TextUtils.isEmpty(student.getPhone())) {
            et_phone.setText(student.getPhone());
            tv_phone.setText(student.getPhone());
        }
        // Pics are stored as one comma-joined string (see save). Entries that are the literal text
        // "null" or "NULL" are dropped.
        String pics = course.getPics();
        if (!TextUtils.isEmpty(pics)) {
            String[] piclist = pics.split(",");
            for (int i = 0; i < piclist.length; i++) {
                if (!(piclist[i].equals("null") || piclist[i].equals("NULL"))) {
                    picList.add(piclist[i]);
                }

            }
            showPic();
        }
    }

    /**
     * Builds the slot label as "(weekday)H:MM-H:MM"; the weekday text comes from
     * TimeTools.getXingqi. Hours are not padded and minutes are padded to two digits, e.g. 8, 5,
     * 10, 0 gives "...8:05-10:00".
     */
    private String getDateStr(int mDayOfWeek, int starthour, int startminute, int endhour, int endminute) {
        int i;
        Calendar currentDate = Calendar.getInstance();
        //星期日为一周第一天时，换算成星期一为1、星期日为7
        if (Calendar.SUNDAY == currentDate.getFirstDayOfWeek()) {
            // In a Sunday-first calendar Wednesday (DAY_OF_WEEK 4) becomes 3 and Sunday (1)
            // becomes 7; other calendars get the same conversion.
            i = --mDayOfWeek;
            if (0 == i) {
                i = 7;
            }
        } else {
            i = (mDayOfWeek == Calendar.SUNDAY) ? 7 : mDayOfWeek - 1;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("(").append(TimeTools.getXingqi(i));
        sb.append(")");
        sb.append(starthour).append(":").append((startminute < 10) ? ("0" + startminute) : startminute);
        sb.append("-");
        sb.append(endhour).append(":").append((endminute < 10) ? ("0" + endminute) : endminute);
        return sb.toString();
    }

    /**
     * Total = hourly fee × getTimeBetween, e.g. 100 for 8:00 to 10:30 shows "250.0". An empty or
     * non-integer fee throws and is caught, and the old total stays on screen.
     */
    private void changeTotalFee() {
        try {
            int fee = Integer.parseInt(et_fee.getText().toString().trim());
            tv_fee_total.setText(String.valueOf(fee * getTimeBetween()));
        } catch (Exception e) {

        }
    }

    /**
     * Rounds the duration to half hours using only how the minutes compare. 8:00 to 10:30 gives
     * 2.5, 8:00 to 10:10 also gives 2.5, 8:30 to 10:15 gives 1.5 and 8:15 to 10:15 gives 2.0.
     */
    private double getTimeBetween() {
        double hour = mEndHour - mStartHour;

        if (mEndMinute > mStartMinute) {
            hour += 0.5;
        } else if (mEndMinute < mStartMinute) {
            hour -= 0.5;
        }
        return hour;
    }

    //根据时间选择器选中的星期和上下课时间更新课程日期
    private void updateDateTime(int dayofweek, int starthour, int startminute, int endhour, int endminute) {
        // DAY_OF_YEAR together with YEAR is set last, so those two fields fix the resulting date
        // and the MONTH and WEEK_OF_MONTH settings do not change it.
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.YEAR, mYear);
        currentDate.set(Calendar.MONTH, mMonth);
        currentDate.set(Calendar.WEEK_OF_MONTH, mWeek);
        currentDate.set(Calendar.YEAR, mYear);
        currentDate.set(Calendar.DAY_OF_YEAR, mDayOfYear);

        // The shift is relative to the weekday of the stored date. Example: seeded with 3
        // (Wednesday) and 5 picked moves the date forward 2 days; picking 1 moves it back 2.
        currentDate.add(Calendar.DAY_OF_YEAR, dayofweek - timePopupNewWindow.initXingqi);

        // Used only to log the resulting date.
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm");

        Log.e("courselog", sdformat.format(currentDate.getTime()));
        mYear = currentDate.get(Calendar.YEAR);
        mMonth = currentDate.get(Calendar.MONTH);
        mDay = currentDate.get(Calendar.DAY_OF_MONTH);
        mDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR);
        // Stores the picked weekday as the new reference, so the next pick moves the date relative
        // to this one rather than the original.
        timePopupNewWindow.initXingqi = dayofweek;
        mStartHour = starthour;
        mStartMinute = startminute;
        mEndHour = endhour;
        mEndMinute = endminute;
        mDayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);
        mWeek = currentDate.get(Calendar.WEEK_OF_MONTH);
        tv_date.setText(getDateStr(mDayOfWeek, mStartHour, mStartMinute, mEndHour, mEndMinute));
        // The duration may have changed, so the fee total is recomputed.
        changeTotalFee();

    }

    /**
     * Applies mIsEdit to the whole screen. Switcher child 1 is shown while editing and child 0
     * otherwise, and the date, state, fee and photo controls are enabled or disabled to match. The
     * delete button is shown only when editing an existing course. showPic is called at the end so
     * that the photo delete badges and tap behaviour follow the new mode.
     */
    public void changeEditMode() {
        if (mIsEdit) {
            tv_edit.setText("保存");
            vs_student_name.setDisplayedChild(1);
            vs_address.setDisplayedChild(1);
            vs_content.setDisplayedChild(1);
            vs_phone.setDisplayedChild(1);
            iv_student_detail.setImageResource(R.drawable.icon_mail);
            tv_date.setClickable(true);
            tv_state.setClickable(true);
            et_fee.setEnabled(true);
            iv_takepic.setVisibility(View.VISIBLE);
            iv_takepic.setClickable(true);
            if (!isNew) {
                tv_delete.setVisibility(View.VISIBLE);
            }
        } else {
            tv_edit.setText("编辑");
            vs_student_name.setDisplayedChild(0);
            vs_address.setDisplayedChild(0);
            vs_content.setDisplayedChild(0);
            vs_phone.setDisplayedChild(0);
            iv_student_detail.setImageResource(R.drawable.icon_jiantou_right);
            tv_date.setClickable(false);
            tv_state.setClickable(false);
            et_fee.setEnabled(false);
            iv_takepic.setVisibility(View.VISIBLE);
            iv_takepic.setClickable(false);
        }
        showPic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers return a code other than RESULT_OK and are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_WITH_DATA: {
                    new CompressTask(mCameraPicPath).execute();
                    break;
                }
                case PHOTO_PICKED_WITH_DATA: {
                    String path = getRealPathFromURI(data.getData());
                    new CompressTask(path).execute();
                    break;
                }
                case STUDENT_WITH_DATA: {
                    // The picked contact fills the name and phone fields. The student is then
                    // looked up by name, and with isInit false the stored hourly fee is filled in.
                    ContactItem c = (ContactItem) data.getSerializableExtra("contact");
                    et_student_name.setText(c.getName());
                    et_phone.setText(c.getNumber());
                    student.setStudent(c.getName());
                    new GetStudentTask(this, false).execute();
                    break;
                }
            }
        }
    }

    /**
     * Copies a picked or captured image into a new timestamped PNG off the main thread, then
     * starts the upload. ImageUtils does the decoding and saving.
     */
    class CompressTask extends AsyncTask<Void, Void, Void> {
        String path;

        String finalPath;

        Bitmap b;

        public CompressTask(String path) {
            this.path = path;
            this.finalPath = getFinalPath();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            b = ImageUtils.getBitmap(AddCourseNewActivity.this, path);
            ImageUtils.saveToLocal(b, finalPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The bitmap was needed only to write the file, so it is released before the upload,
            // which reads from finalPath.
            b.recycle();
            b = null;
            uploadPic(finalPath);
        }
    }

    /**
     * Uploads one file and shows a progress dialog. On success the returned URL is appended to
     * picList and the strip is redrawn. On error the dialog is closed and picList is left
     * unchanged.
     */
    private void uploadPic(String filepath) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("上传中...");
        mProgressDialog.show();
        BmobProFile.getInstance(this).upload(filepath, new
                UploadListener() {

                    @Override
                    public void onSuccess(String s, String s2, BmobFile bmobFile) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                        picList.add(bmobFile.getUrl());
                        showPic();
                    }

                    @Override
                    public void onProgress(int i) {
                    }

                    @Override
                    public void onError(int i, String s) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

        );
    }

    /**
     * Rebuilds the photo strip from picList on every call, so that the list and the views stay in
     * step after an add, a delete or a mode change.
     */
    private void showPic() {
        layout_pics.removeAllViews();

        for (final String pic : picList) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_add_course_pic, null);
            ImageView picView = (ImageView) view.findViewById(R.id.iv_pic);
            ImageView deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            ImageLoader.getInstance().displayImage(pic, picView, options);
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mIsEdit) {
                        // Tapping a photo opens it full screen only in read-only mode.
                        FullImageActivity.start(AddCourseNewActivity.this, pic);
                    }
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first entry equal to this URL and redraws. The deletion is
                    // stored only when the course is saved.
                    picList.remove(pic);
                    showPic();
                }
            });
            if (mIsEdit) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
            layout_pics.addView(view);
        }
    }

    /**
     * Checks the form, copies it into course and student, and stores them through AddCourseTask.
     * The name must be non-empty. The start and end hours must be between 6 and 23, and an end at
     * 23 may only be 23:00, e.g. 23:00 passes and 23:30 is rejected. Start and end use the same
     * day.
     */
    private void save() {
        String name = et_student_name.getText().toString().trim();
        if (name == null || name.equals("")) {
            ShowToast("请填写学生姓名");
            return;
        }

        if (mStartHour < 6 || mStartHour > 23) {
            ShowToast("课程时间只能在6-23点之间");
        } else if (mEndHour < 6 || mEndHour > 23) {
            ShowToast("课程时间只能在6-23点之间");
        } else if (mEndHour == 23 && mEndMinute > 0) {
            ShowToast("课程时间只能在6-23点之间");
        } else {
            String starttime = TimeTools.getTime(mYear, mMonth, mDay, mStartHour, mStartMinute);
            String endtime = TimeTools.getTime(mYear, mMonth, mDay, mEndHour, mEndMinute);
            String address = ev_address.getText().toString().trim();
            String fee = et_fee.getText().toString().trim();
            int hourfee = 0;
            // An empty fee saves as 0; a fee that is not an integer cancels the save with a toast.
            if (fee != null && !fee.equals("")) {
                try {
                    hourfee = Integer.parseInt(fee);
                } catch (NumberFormatException e) {
                    ShowToast("请填写正确的课时费");
                    return;
                }
            }
            String content = et_content.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();

            course.setTeacher(UserTools.getCurrentUser(getApplicationContext()));

            course.setStudent(name);
            course.setStarttime(starttime);
            course.setEndtime(endtime);
            course.setAddress(address);
            course.setContent(content);
            course.setHour(getTimeBetween());
            course.setHourfee(hourfee);
            // One-off courses store weekid "0", which fillData reads back as a one-off. Weekly
            // courses get an id derived from the start time by TimeTools.getWeekid.
            if (week == 1) {
                course.setWeekid("0");
            } else {
                course.setWeekid(TimeTools.getWeekid(starttime));
            }
            StringBuilder picSb = new StringBuilder();
            for (String pic : picList) {
                picSb.append(pic).append(",");
            }
            String picparams = "";
            // Drops the trailing comma, e.g. [a, b] becomes "a,b". An empty list stores "".
            if (picSb.length() > 1) {
                picparams = picSb.substring(0, picSb.length() - 1);
            }
            course.setPics(picparams);

            Log.i(TAG, "course " + course.toString());

            // The student record receives the same name and fee as the course, plus the phone, and
            // both are written together.
            student.setTeacher(UserTools.getCurrentUser(getApplicationContext()));
            student.setStudent(name);
            student.setPhone(phone);
            student.setHourfee(hourfee);
            new AddCourseTask(getApplicationContext()).execute();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Resolves a gallery URI to a file path in two queries. The first reads column 0 of the URI's
     * row and keeps the text after the last ':' as an image id, e.g. "image:42" gives "42". The
     * second looks up that id's DATA column in external MediaStore images. Any failure returns ""
     * and leaves the finally block to close the cursor.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result = "";
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(contentURI, null, null, null, null);
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;

    }

    /**
     * Checks the new slot against existing courses and writes the course only when there is no
     * conflict. The constructor shows the progress dialog, so the task must be created on the main
     * thread, as save does.
     */
    private class AddCourseTask extends AsyncTask<Void, Integer, Boolean> {
        Context context;
        Course badCourse;

        public AddCourseTask(Context c) {
            this.context = c;
            showRoundProcessDialog(AddCourseNewActivity.this, "");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean b = false;
            TeacherDBHelper dbhelper = new TeacherDBHelper(context);
            // An existing course is checked and updated as one occurrence (week 1). A new course
            // uses the repeat count chosen on screen.
            if (!isNew) {
                // The check works on a copy, so that checkCanAddCourse cannot change the course
                // that is then written.
                Course tempCourse = new Course(course);
                int temWeek = 1;
                badCourse = dbhelper.checkCanAddCourse(tempCourse, temWeek);
                if (badCourse == null) {
                    Log.e("courselog", "update:" + course.getPics());
                    dbhelper.updateCourse(course, student, temWeek);
                    b = true;
                }
            } else {
                Course tempCourse = new Course(course);
                int temWeek = week;
                badCourse = dbhelper.checkCanAddCourse(tempCourse, temWeek);
                if (badCourse == null) {
                    dbhelper.addCourse(course, student, week);
                    b = true;
                }

            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissRoundProcessDialog();
            if (result) {
                ShowToast("添加课程成功");
                Log.i(TAG, "onPostExecute-------------------------");
                // Tells the course list which day to select, using the saved course's day of
                // month, before this screen closes.
                CourseNewFragment.mSelectedDay = mDay;
                finish();
            } else if (badCourse != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(TimeTools.timeFormate4(badCourse.getStarttime())).append(" ");
                sb.append(TimeTools.timeFormate5(badCourse.getStarttime())).append("-");
                sb.append(TimeTools.timeFormate5(badCourse.getEndtime())).append("有课，不能在此时间段添加课程");
                AlertDialog.Builder builder4 = new AlertDialog.Builder(AddCourseNewActivity.this);
                builder4.setMessage(sb.toString());
                builder4.setTitle("提示");
                builder4.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder4.create().show();
            }
        }
    }

    /**
     * Replaces the student field with the database record that matches its name, then shows the
     * phone. The hourly fee is filled only when the task was started from a contact pick (isInit
     * false).
     */
    private class GetStudentTask extends AsyncTask<Void, Integer, Void> {
        Context context;
        boolean isInit = false;

        public GetStudentTask(Context c, boolean isInit) {
            this.context = c;
            this.isInit = isInit;
        }

        @Override
        protected Void doInBackground(Void... params) {
            TeacherDBHelper dbhelper = new TeacherDBHelper(context);
            student = dbhelper.getStudent(student);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (student.getHourfee() > 0 && !isInit) {
                et_fee.setText(student.getHourfee() + "");
            }
            // The phone is skipped when it is empty or is the literal text "null".
            if (!TextUtils.isEmpty(student.getPhone()) && !student.getPhone().equals("null")) {
                et_phone.setText(student.getPhone());
                tv_phone.setText(student.getPhone());
            }

        }

    }

    /**
     * Deletes the course, passing on the popup's type as isAll, and then closes the screen.
     */
    private class DeleteCourseTask extends AsyncTask<Void, Integer, Void> {
        Context context;
        int isAll = 0;

        public DeleteCourseTask(Context c, int isall) {
            this.context = c;
            this.isAll = isall;
        }

        @Override
        protected Void doInBackground(Void... params) {
            TeacherDBHelper dbhelper = new TeacherDBHelper(context);
            dbhelper.deleteCourse(course, isAll);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
