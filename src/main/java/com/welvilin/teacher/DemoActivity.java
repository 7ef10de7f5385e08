/*
 * Offers four buttons for creating, deleting, updating and querying Course records through Bmob. A
 * query stores its result in list, and delete and update act only on that list's first element.
 * Until a query has returned at least one course, those two buttons only show a toast. Every
 * server callback just reports success or failure with a toast.
 */
package com.welvilin.teacher;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.welvilin.teacher.model.Course;

import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends BaseActivity implements View.OnClickListener{
	Button btn_add ;
	Button btn_delete;
	Button btn_update;
	Button btn_query;
	
	private List<Course> list;
	private Course c;
	/**
	 * Counts add presses, and i++%5 cycles the test-data index through 0,1,2,3,4 and back; the
	 * seventh press uses i=6, giving index 1.
	 */
	int i = 0 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initListener();
	}
	
	private void initView() {
		btn_add = (Button)findViewById(R.id.btn_add);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_query = (Button) findViewById(R.id.btn_query);
	}
	
	private void initListener() {
		btn_add.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		btn_query.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The guard runs before dispatch, so delete and update never read list while it is null or
		// empty, and add and query are unaffected.
		if ((v == btn_delete || v == btn_update) && (list == null || list.isEmpty())) {
			ShowToast("请先查询课程");
			return;
		}
		if (v == btn_add) {
			addCourse(initTestData().get(i++%5));
		}
		else if (v ==btn_delete) {
			deleteCourse(list.get(0));
		}
		else if (v ==btn_update) {
			// c refers to the same object held in list, so setHour changes the cached course
			// before it is sent.
			c = list.get(0);
			c.setHour(200.0);
			updateCourse(c);
		}
		else if (v ==btn_query) {
			getAllCourse();
		}
		
	}
	
	/**
	 * 添加课程
	 */
	private void addCourse(Course course) {
		course.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				ShowToast("添加课程成功:");
				
			}
			@Override
			public void onFailure(int code, String msg) {
				ShowToast("添加课程失败:" + msg);
			}
		});
	}
	
	/**
	 * 删除课程
	 */
	private void deleteCourse(Course course) {
		course.delete(this, new DeleteListener() {
			@Override
			public void onSuccess() {
				ShowToast("删除课程成功:");
			}
			@Override
			public void onFailure(int code, String msg) {
				ShowToast("删除课程失败:" + msg);
			}
		});
	}
	
	/**
	 * 修改课程
	 */
	private void updateCourse(Course course) {
		// The update addresses the record by the course's own objectId, which the queried courses
		// carry.
		course.update(this, course.getObjectId(), new UpdateListener() {
			@Override
			public void onSuccess() {
				ShowToast("更新课程成功：");
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("更新课程失败："+msg);
			}
		});
	}
	
	/**
	 * 查询老师下的所有课程
	 */
	private void getAllCourse() {
		BmobQuery<Course> query = new BmobQuery<Course>();
		query.addWhereEqualTo("teacher", "teacher@mail.example");
		//按星期和开始时间排序
		query.order("weekday,starttime");
		query.findObjects(this, new FindListener<Course>() {
		    @Override
		    public void onSuccess(List<Course> object) {
		        ShowToast("查询成功：共"+object.size()+"条数据。");
		        // The whole list is replaced, and the guard in onClick reads it from then on.
		        list = object;
		    }
		    @Override
		    public void onError(int code, String msg) {
		        ShowToast("查询失败："+msg);
		    }
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	ArrayList<Course> initTestData(){
		// Each call returns a new, empty list.
		ArrayList<Course> list = new ArrayList<Course>();
		return list;
	}
}
