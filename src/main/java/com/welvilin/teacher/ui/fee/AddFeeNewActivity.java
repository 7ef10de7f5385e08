/*
 * Screen for recording one payment from the student whose name arrives in the launch extra.
 * initView wires the back and save buttons, a date-time picker, the amount field and a pay-method
 * radio group. A background task loads the full Student record through TeacherDBHelper into the
 * student field. Save checks the amount, builds a Fee, and a second task passes it to addFee
 * together with whatever student holds at that moment, then closes the screen.
 */
package com.welvilin.teacher.ui.fee;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvilin.teacher.BaseActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.third.pickerview.TimePopupWindow;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;

import java.util.Calendar;
import java.util.Date;

public class AddFeeNewActivity extends BaseActivity {

    private String TAG = "AddFeeActivity";
    private TextView mStudentNameView;
    private TextView mPayMethodView;
    private EditText ev_fee;
    private TextView ev_time;
    String mStudentName;
    Date mDate;

    private Student student;
    TimePopupWindow pwTime;
    RadioGroup mMethodRadioGroup;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(Context context, String studentName)
    {
        Intent intent = new Intent(context, AddFeeNewActivity.class);
        intent.putExtra("param_student_name", studentName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addfee_new);
        mStudentName = getIntent().getStringExtra("param_student_name");
        initView();
    }

    private void initView()
    {
        ImageView iv_back = (ImageView) findViewById(R.id.title_left);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title_middle)).setText("添加收入");
        TextView tv_right =(TextView) findViewById(R.id.title_right);
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(onSave);

        // mDate starts at the current time and is used on save unless the picker changes it.
        Calendar c = Calendar.getInstance();
        mDate = c.getTime();
        ev_time = (TextView) findViewById(R.id.addfee_day);
        ev_time.setText(TimeTools.getFormatString(mDate));

        mStudentNameView = (TextView) findViewById(R.id.addfee_student);
        mStudentNameView.setText(mStudentName);

        // This stub carries only the name and serves as the lookup key for getStudent. It is
        // replaced when the task finishes.
        student = new Student();
        student.setStudent(mStudentName);

        new GetStudentTask(this).execute();
        ev_time = (TextView) findViewById(R.id.addfee_day);

        ev_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pwTime is created further down, but it is already assigned by the time a tap can
                // happen. The picker opens at mDate, not at the time passed to setTime.
                pwTime.showAtLocation(ev_time, Gravity.BOTTOM, 0, 0, mDate);
            }
        });

        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.MONTH_DAY_HOUR_MIN);
        pwTime.setTime(new Date());
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mDate = date;
                ev_time.setText(TimeTools.getFormatString(date));

            }
        });

        ev_fee = (EditText) findViewById(R.id.addfee_fee);

        mPayMethodView = (TextView)findViewById(R.id.tv_pay_method);
        mMethodRadioGroup = (RadioGroup) findViewById(R.id.rg_method);
        mMethodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The label only mirrors the checked button's text. Save reads that button's tag
                // for the stored code.
                String method = ((RadioButton)findViewById(group.getCheckedRadioButtonId())).getText().toString();
                mPayMethodView.setText(method);
            }
        });
    }

    private class GetStudentTask extends AsyncTask<Void, Integer, Void> {

        Context context;
        public GetStudentTask(Context c)
        {
            context = c;

        }
        protected Void doInBackground(Void... params) {
            TeacherDBHelper dbhelper = new TeacherDBHelper(context);
            // Runs off the main thread and overwrites the shared student field with the database
            // result.
            student = dbhelper.getStudent(student);

            return null;
        }
    }

    private View.OnClickListener onSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String feeStr = ev_fee.getText().toString().trim();
            // An amount that is empty after trimming shows a toast and saves nothing.
            if (feeStr == null || feeStr.equals("")) {
                ShowToast("请填写缴费金额");
            } else {
                String time = TimeTools.getTime(mDate);
                Fee fee = new Fee();
                fee.setTeacher(UserTools.getCurrentUser(getApplicationContext()));
                fee.setStudent(mStudentName);
                try {
                    // Only whole numbers pass: "300" stores 300, while "12.5" or "abc" show an
                    // error toast and return.
                    fee.setFee(Integer.parseInt(feeStr));
                } catch (NumberFormatException e) {
                    ShowToast("请填写正确的缴费金额");
                    return;
                }
                fee.setTime(time);
                // The checked radio button's tag holds the numeric method code. If no button is
                // checked, the id is -1, findViewById returns null, and this line throws.
                String method_str = (String)findViewById(mMethodRadioGroup.getCheckedRadioButtonId()).getTag();
                fee.setMethod(Integer.parseInt(method_str));

                new AddFeeTask(AddFeeNewActivity.this, fee).execute();
            }

        }
    };

    private class AddFeeTask extends AsyncTask<Void, Integer, Void> {
        Context context;
        Fee fee;
        public AddFeeTask(Context c, Fee fee) {
            context = c;
            this.fee = fee;
            // The progress dialog opens as soon as the task is constructed and closes in
            // onPostExecute.
            showRoundProcessDialog(c, "");
        }

        protected Void doInBackground(Void... params) {
            TeacherDBHelper dbhelper = new TeacherDBHelper(context);
            dbhelper.addFee(fee, student);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissRoundProcessDialog();
            // The screen closes only after addFee has returned.
            finish();
        }

    }
}
