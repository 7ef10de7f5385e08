/*
 * Fee tab screen. It sets a custom title and the fee layout, then looks up the total and paid text
 * views. Helpers read the device ID through TelephonyManager, query Teacher rows whose deviceid
 * matches, and report the count in a toast. addCourse saves a Course and toasts the outcome. The
 * listener setup and click handler are empty.
 */
package com.welvilin.teacher;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Teacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 学费Tab
 *
 */
public class FeeActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Text views for the fee figures, looked up in initView.
	 */
	private TextView tv_fee_total,tv_fee_pay,tv_fee_notpay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.fragment_fee);  
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        initView();
        initListener();
	}
	
	private void initView() {
		tv_fee_total = (TextView)findViewById(R.id.fee_total);
		tv_fee_pay = (TextView)findViewById(R.id.fee_paid);
	}

	private void initListener() {
	}

	@Override
	public void onClick(View v) {
		
	}
	private String getDeviceId_2()
    {
            TelephonyManager tm = (TelephonyManager) this
                            .getSystemService(TELEPHONY_SERVICE);
            // getDeviceId needs the READ_PHONE_STATE permission; without it the call throws
            // SecurityException.
            return tm.getDeviceId();
    }
	/**
	 * 按设备号查询老师
	 */
	private void getCurrentTeacher() {
		BmobQuery<Teacher> query = new BmobQuery<Teacher>();
		// The device ID is the match key, so only Teacher rows stored with this device's ID come
		// back.
		query.addWhereEqualTo("deviceid", getDeviceId_2());
		query.findObjects(this, new FindListener<Teacher>() {
		    @Override
		    public void onSuccess(List<Teacher> object) {
		        ShowToast("查询成功：共"+object.size()+"条数据。");
		        
		    }
		    @Override
		    public void onError(int code, String msg) {
		        ShowToast("查询失败："+msg);
		    }
		});
	}
	
	/* 
	 * 添加课程
	 */
	private void addCourse(Course course) {
		course.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				ShowToast("添加课程成功:");
			}
			@Override
			public void onFailure(int result, String msg) {
				ShowToast("添加课程失败:" + msg);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * Each call returns a new, empty list.
	 */
	ArrayList<Course> initTestData(){
		ArrayList<Course> list = new ArrayList<Course>();
		return list;
	}
}
