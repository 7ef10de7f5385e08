/*
 * Lets the teacher sign off a class passed in the "course" extra. OK and cancel store state 1 or 2
 * in the local database on a background thread. Both then open ContinueActivity with the course
 * and a next-week copy, and close this screen. The continue button instead moves this course's
 * times a week on and saves it to Bmob as a new object. Stop just closes the screen.
 */
package com.welvilin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

public class SignActivity extends BaseActivity{

	private String TAG = "SignActivity";
	private Course course;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign);
		// The intent must carry a "course" extra, because the log line and initView read it
		// straight away.
		course = (Course) getIntent().getSerializableExtra("course");
		Log.i(TAG, "course=" + course.toString());
		initView();
	}
	
	private OnClickListener onBack = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	private OnClickListener onSave = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			Intent i = new Intent(SignActivity.this, LoginActivity.class);
			startActivity(i);
		}
	};
	
	private OnClickListener onOk = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			// State 1 is written for a completed class and state 2 (in onCancel) for a cancelled
			// one. The database write runs on its own thread while this screen moves on.
			course.setState(1);
			new Thread(new Runnable(){
				@Override
				public void run() {
					TeacherDBHelper dbhelper = new TeacherDBHelper(getApplicationContext());
					dbhelper.updateCourseState(course);
				}
			}).start();
			
			//跳转到contiue界面
			Intent intent = new Intent(SignActivity.this, ContinueActivity.class);
			// ContinueActivity receives both the updated course and a next-week copy built by
			// nextCourse().
			intent.putExtra("nextcourse", nextCourse());
			intent.putExtra("course", course);
			startActivity(intent);
			
			finish();
		}
	};
	
	//下周自动续课内容填写
	private Course nextCourse() {
			// Copies the student, teacher, address, hour and content, moves both times to next
			// week, and resets state and ispay to 0. The copy therefore starts unsigned and
			// unpaid.
			Course nextcourse = new Course();
			nextcourse.setId(null);//主键必须为null
			nextcourse.setStarttime(TimeTools.getTimeInNextWeek(course.getStarttime()));
			nextcourse.setEndtime(TimeTools.getTimeInNextWeek(course.getEndtime()));
			nextcourse.setState(0);
			nextcourse.setStudent(course.getStudent());
			nextcourse.setTeacher(course.getTeacher());
			nextcourse.setAddress(course.getAddress());
			nextcourse.setIspay(0);
			nextcourse.setHour(course.getHour());
			nextcourse.setContent(course.getContent());
			return nextcourse;
	}
	
	private OnClickListener onCancel = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			course.setState(2);
			new Thread(new Runnable(){
				@Override
				public void run() {
					TeacherDBHelper dbhelper = new TeacherDBHelper(getApplicationContext());
					dbhelper.updateCourseState(course);
				}
			}).start();
			//跳转到contiue界面
			Intent intent = new Intent(SignActivity.this, ContinueActivity.class);
			intent.putExtra("nextcourse", nextCourse());
			intent.putExtra("course", course);
			startActivity(intent);
			finish();
		}
	};
	
	private OnClickListener onContinue = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			//自动生成下周对应的课
			String starttime = TimeTools.getTimeInNextWeek(course.getStarttime());
			String endtime = TimeTools.getTimeInNextWeek(course.getEndtime());
			course.setStarttime(starttime);
			course.setEndtime(endtime);
			// This changes the held course itself, so a second tap shifts it another week and
			// saves another copy.
			course.setObjectId(null);
			addCourse(course);
		}
	};
	
	private OnClickListener onStop = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	private void initView(){
		ImageView iv_back = (ImageView)findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(onBack);
		TextView tv_middle = (TextView)findViewById(R.id.title_middle);
		tv_middle.setText("上课签到");
		
		TextView tv_ok = (TextView)findViewById(R.id.sign_ok);
		tv_ok.setOnClickListener(onOk);
		
		TextView tv_cancel = (TextView)findViewById(R.id.sign_cancel);
		tv_cancel.setOnClickListener(onCancel);
		
		TextView tv_content = (TextView)findViewById(R.id.sign_content);
		// The start is formatted by timeFormate and the end by timeFormate1, and both are joined
		// directly in front of the student name.
		String starttime = TimeTools.timeFormate(course.getStarttime());
		String endtime = TimeTools.timeFormate1(course.getEndtime());
		String content =  starttime + endtime + course.getStudent() + " 的课,已经完成";
		tv_content.setText(content);
		
		TextView tv_continue = (TextView)findViewById(R.id.sign_continue);
		tv_continue.setOnClickListener(onContinue);
		
		TextView tv_stop = (TextView)findViewById(R.id.sign_stop);
		tv_stop.setOnClickListener(onStop);
		
		TextView tv_continue_tips = (TextView)findViewById(R.id.sign_continue_tips);
		tv_continue_tips.setText("下" + TimeTools.timeFormate(course.getStarttime()) + "  是否继续给" + course.getStudent() + "上课？提示：选择继续会自动复制本次课程到下周");
		
	}
	
	private void addCourse(Course course){
		// On success the screen closes. On failure it stays open and shows the server message.
		// Tapping continue again shifts the dates once more before saving, since onContinue
		// changes the course each time.
		course.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				ShowToast("添加课程成功:");
				finish();
			}
			@Override
			public void onFailure(int code, String msg) {
				ShowToast("添加课程失败:" + msg);
			}
		});
	}
	
	private void updateCourse(Course course){
		// Updates the object named by the course's objectId, so that id must be set.
		course.update(this, course.getObjectId(), new UpdateListener() {
			@Override
			public void onSuccess() {
				ShowToast("更新课程成功：");
			}
			@Override
			public void onFailure(int code, String msg) {
				ShowToast("更新课程失败：" + msg);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
