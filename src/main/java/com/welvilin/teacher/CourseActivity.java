/*
 * Shows a weekly timetable in a TimeTableView, filled from ten built-in sample entries. onCreate
 * installs a custom title and layout, then initView builds mList through addList and hands it to
 * the view with a click listener and a touch listener. The touch listener tells taps from drags,
 * and a tap toasts the entry's student and content. A remote Course query sorted by weekday and
 * start time, or a handler message with what 1, turns courses into TimeTableModel entries through
 * initList. Both only reassign mList and do not call setTimeTable again. The title's add control
 * opens AddCourseActivity.
 */
package com.welvilin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.view.TimeTableModel;
import com.welvilin.teacher.view.TimeTableView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CourseActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_add;
	private TextView tv_login;
	
	private String TAG = "CourseActivity";
	private List<Course> list;
	private List<TimeTableModel> mList;
	private TimeTableView mTimaTableView;
	
	/* 
	 * 点击事件：显示课程的学生和内容
	 */
	private View.OnClickListener onItem = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The cast relies on the clicked cell's tag being a TimeTableModel; any other tag type
			// throws ClassCastException.
			TimeTableModel model = (TimeTableModel)v.getTag();
			ShowToast(model.getStudent() + "@" + model.getContent());
		}
	};
	
	/* 
	 * Touch 事件：判断是否发生移动
	 */
	private boolean isMove = false;
	/**
	 * Position of the last ACTION_DOWN, truncated to whole pixels; it is -1 until the first press.
	 */
	private int focusX = -1;
	private int focusY = -1;
	private View.OnTouchListener onTouch = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				Log.i(TAG,"ACTION_DOWN    ");
				focusX = (int)event.getX();
				focusY = (int)event.getY();
				isMove = false;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Distances are measured from the down point, not from the previous move. For a
				// down at (100,100), a move to (103,104) gives dx=3 and dy=4 and stays a tap,
				// while a move to (100,106) gives dy=6 and becomes a move.
				int dx = (int)(event.getX() - focusX);
				int dy = (int)(event.getY() - focusY);
				Log.i(TAG,"ACTION_MOVE    dx="+dx+"   dy="+dy);
				// Once isMove is set it stays set until the next ACTION_DOWN, so returning inside
				// the 5-pixel box does not turn a drag back into a tap.
				if (isMove || Math.abs(dx)>=5 || Math.abs(dy)>=5)
				{	
					isMove = true;
					Log.i(TAG,"ACTION_MOVE    isMove = true");
				}
				else
				{
					isMove = false;
					Log.i(TAG,"ACTION_MOVE    return false");
					return false;
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				Log.i(TAG,"ACTION_UP    ");
				// isMove is not reset here, so the return below still consumes the up event that
				// ends a drag.
				if (isMove)
				{
					Log.i(TAG,"ACTION_UP isMove    ");
				}
			}
			// Only events of a gesture that became a move are consumed here; the rest reach the
			// view's own onTouchEvent so a tap still produces a click.
			return isMove;
		}
		
	};
	
	
	/* 
	 * handler：处理消息
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Log.i(TAG,"mHandler msg.what="+msg.what);
			switch (msg.what)
			{
				// Only what 1 is handled, and it rebuilds mList from the list field; any other
				// code just reaches the superclass.
				case 1:
					mList = initList(list);
					break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or Android throws, and
		// setFeatureInt has to run after it so the title layout can be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.fragment_course);  
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_course);    
        initView();
	}

	private void initView() {
		tv_add = (TextView)findViewById(R.id.title_add);
		tv_add.setOnClickListener(this);
		
		// mList has to exist before addList appends to it.
		mList = new ArrayList<TimeTableModel>();
		mTimaTableView = (TimeTableView)findViewById(R.id.fragment_course_timetable);
		addList();
		// The item listener is read as the cells are built, so it is set before setTimeTable.
		mTimaTableView.setOnItemClickListener(onItem);
		mTimaTableView.setOnTouchListener(onTouch);
		mTimaTableView.setTimeTable(mList, 0);
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		if (v == tv_add) {
			i = new Intent(this, AddCourseActivity.class);
			startActivity(i);
		}
		else if (v == tv_login) {
			i = new Intent(this, LoginActivity.class);
			startActivity(i);
		}
	}
	
	
	/**
	 * 查询老师下的所有课程，并生成课表数据
	 */
	private void getAllCourse() {
		BmobQuery<Course> query = new BmobQuery<Course>();
		// The filter keeps only courses whose teacher field equals the given value; results come
		// back sorted by weekday, then starttime, and initList keeps that order.
		query.addWhereEqualTo("teacher", "teacher@mail.example");
		//按星期和开始时间排序
		query.order("weekday,starttime");
		query.findObjects(this, new FindListener<Course>() {
		    @Override
		    public void onSuccess(List<Course> object) {
		        ShowToast("查询成功：共"+object.size()+"条数据。");
		        // The success callback replaces mList with a new list rather than appending to it.
		        mList = initList(object);
		    }
		    @Override
		    public void onError(int code, String msg) {
		        ShowToast("查询失败："+msg);
		    }
		});
	}
	
	/**
	 * Builds one TimeTableModel per Course in input order; an empty input gives an empty list.
	 */
	private List<TimeTableModel> initList(List<Course> courselist){
		List<TimeTableModel> timeTableList = new ArrayList<TimeTableModel>();
		for (Course course : courselist) {
			TimeTableModel timeTableModel = new TimeTableModel(course);
			timeTableList.add(timeTableModel);
		}
		return timeTableList;
	}
	private void addList()
	{
		// Ten fixed entries with ids "0" to "9" are appended in order, so a second call would add
		// duplicates.
		mList.add(new TimeTableModel("0", 1.5, 4, 1, "8:20", "10:10", "张三", "财务报表分析", "回龙观", 0));
		mList.add(new TimeTableModel("1", 5, 7, 1, "8:20", "10:10", "李四", "审计实务", "1212", 0));
		mList.add(new TimeTableModel("2", 8.5, 11, 1, "8:20", "10:10", "小笨", "财务报表分析", "回龙观", 0));
		
		mList.add(new TimeTableModel("3", 2, 4, 2, "8:20", "10:10", "张三", "审计实务", "1212", 0));
		mList.add(new TimeTableModel("4", 6.5, 8, 2, "8:20", "10:10", "小红", "财务报表分析", "回龙观", 0));
		
		mList.add(new TimeTableModel("5", 5, 7, 3, "8:20", "10:10", "李四", "审计实务", "1212", 0));
		
		mList.add(new TimeTableModel("6", 1.5, 4, 4, "8:20", "10:10", "王五", "财务报表分析", "回龙观", 0));
		mList.add(new TimeTableModel("7", 5, 7, 4, "8:20", "10:10", "张三", "审计实务", "1212", 0));
		
		mList.add(new TimeTableModel("8", 1.5, 4, 5, "8:20", "10:10", "王胖胖", "财务报表分析", "回龙观", 0));
		
		mList.add(new TimeTableModel("9", 5, 7, 6, "8:20", "10:10", "小李子", "审计实务", "1212", 0));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
