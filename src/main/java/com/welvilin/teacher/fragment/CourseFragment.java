/*
 * Shows courses as a swipeable weekly timetable, with one ViewPager page per week. Page
 * currentWeek (100) is this week, and page p shows the week at offset p - currentWeek.
 * InitWeekView threads load each week's courses from TeacherDBHelper and post them to the
 * main-thread handler, which inflates the page, stores it in maps under its offset and refreshes
 * the adapter. instantiateItem then serves pages from maps. onResume clears maps and loads weeks
 * 0, 1 and -1, and each page selection loads the next week further out in the direction of travel.
 */
package com.welvilin.teacher.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.AddCourseActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.RegisterActivity;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;
import com.welvilin.teacher.view.PagerScrollView;
import com.welvilin.teacher.view.TimeTableModel;
import com.welvilin.teacher.view.TimeTableTitleView;
import com.welvilin.teacher.view.TimeTableView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于展示课程的课程表视图
 *
 */
public class CourseFragment extends BaseFragment {

	/**
	 * Also used as the page name passed to MobclickAgent in onResume and onPause.
	 */
	private String TAG = "CourseFragment";


	private TimeTableView mTimeTableView;
	private List<TimeTableModel> mList;
	private PagerScrollView pagerScrollView;
	private boolean isMove = false;
	private int focusX = -1;
	private int focusY = -1;
	private int orientationFlag = 0;
	private ViewPager viewPager;
	private List<View> views;
	private ViewPagerAdapter viewPagerAdapter;
	/**
	 * Maps a week offset to its inflated page view. Worker threads read it through hasWeek while
	 * the handler writes it, so both lock on the map; onResume empties it.
	 */
	private HashMap<Integer, View> maps;
	/**
	 * Page index that shows week offset 0. The adapter maps page p to offset p - currentWeek, so
	 * page 99 is last week (-1) and page 103 is three weeks ahead.
	 */
	private int currentWeek=100;
	private final int minMoveLeft=20;
	private final int minMoveRight=-20;


	//按周初始化视图
	class InitWeekView implements Runnable{

		private int week;// 相对于当前周的位移
 		public InitWeekView(int w){
			week=w;
		}
		@Override
		public void run() {
			// A week that is already built is not queried again. Message 0 still reaches the
			// handler so it can refresh the adapter and dismiss the loading dialog.
			if (hasWeek(week)) {
				Log.i(TAG, "view already init  week="+week);
				handler.sendEmptyMessage(0);
			} else {
				Log.i(TAG, "init view week="+week);
				// The range from getCurrentWeekStart(week) up to getNextWeekStart(week) selects
				// the courses for this offset.
				String starttime = TimeTools.getCurrentWeekStart(week);
				String endtime = TimeTools.getNextWeekStart(week);
				Log.i(TAG, "starttime="+starttime+"endtime="+endtime);
				// Runs on the worker thread, so the database read stays off the UI thread.
				TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
				List<TimeTableModel> list = initTimeTableList(dbhelper.getCourse(
						starttime, endtime));
				// Views may only be built on the main thread, so the plain list goes to the
				// handler with what=1, arg1 = offset and obj = the list.
				Message msg=new Message();
				msg.what=1;
				msg.arg1=week;// 相对于当前周
				msg.obj=list;
				handler.sendMessage(msg);
		}
}
	}

	/**
	 * Locks on maps because InitWeekView threads call this while the handler adds entries on the
	 * main thread.
	 */
	private boolean hasWeek(int w) {
		synchronized (maps) {
			return maps.containsKey(w);
		}
	}

	/**
	 * First week
	 */
	private int firstWeek=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate    ");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView    ");
		final View view = inflater.inflate(R.layout.fragment_course, container,
				false);

		TextView tv_add = (TextView) view.findViewById(R.id.title_right);
		tv_add.setVisibility(View.VISIBLE);
		tv_add.setOnClickListener(onAdd);

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		// A fresh map and adapter are made each time the view is created; onResume attaches the
		// adapter.
		maps = new HashMap<Integer, View>();
		viewPagerAdapter = new ViewPagerAdapter(views);
		viewPager.setOnPageChangeListener(onPage);
		mList = new ArrayList<TimeTableModel>();
		
		// This assigns the class's own private dialog field declared below, not the inherited one,
		// so showRoundProcessDialog shows this ProgressDialog and then swaps in the loading
		// layout.
		dialog=new ProgressDialog(getActivity());
		return view;
	}

	private View.OnClickListener onAdd = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Adding a course needs a logged-in user; otherwise the register screen opens instead.
			MyUser myUser = BmobUser.getCurrentUser(getActivity(), MyUser.class);
			if (myUser != null) {
				Intent i = new Intent(getActivity(), AddCourseActivity.class);
				startActivity(i);
			} else {
				Intent i = new Intent(getActivity(), RegisterActivity.class);
				startActivity(i);
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume    ");
		MobclickAgent.onPageStart(TAG); // 统计页面
		// The overlay stays up until the handler sees at least three weeks in maps.
		showRoundProcessDialog(getActivity(),"");
		synchronized (maps) {
			// Clearing forces every week to be rebuilt from the database, so the pages reflect
			// current data each time the fragment resumes.
			maps.clear();
		}
		// Setting the adapter again makes the ViewPager drop its current pages and ask
		// instantiateItem for them anew.
		viewPager.setAdapter(viewPagerAdapter);
		// The three threads run concurrently and may finish in any order; the handler positions
		// the pager only once all three weeks are present.
		new Thread(new InitWeekView(0)).start();
		new Thread(new InitWeekView(1)).start();// 预置初始化下一周
		new Thread(new InitWeekView(-1)).start();// 预置初始化上一周
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * A null or empty course list yields an empty list, which still produces an empty page for
	 * that week.
	 */
	private List<TimeTableModel> initTimeTableList(List<Course> courselist) {
		List<TimeTableModel> timeTableList = new ArrayList<TimeTableModel>();
		if (courselist != null && !courselist.isEmpty()) {
			for (Course course : courselist) {
				TimeTableModel timeTableModel = new TimeTableModel(course);
				Log.i(TAG, "timeTableModel=" + timeTableModel.toString());
				timeTableList.add(timeTableModel);
			}
		}

		return timeTableList;
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			Log.i(TAG, "ViewPagerAdapter  ");
			this.views = views;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i(TAG, "destroyItem  " + position+firstWeek);
			// Pages below index 6 never get a view (see instantiateItem), so only higher positions
			// have one to remove, looked up by the same offset position - currentWeek.
			if(position>=6){
				((ViewPager) container).removeView(maps.get(position-currentWeek));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.i(TAG, "instantiateItem  " + position+firstWeek);
			View view = null;
			// Returns the cached page for offset position - currentWeek; for example, position 99
			// gives offset -1. A week not loaded yet, or a position below 6, yields null and
			// nothing is added.
			if(position>=6){
				view = maps.get(position-currentWeek);
				Log.i(TAG, "maps:"+maps.toString());
				if (view != null) {
					((ViewPager) container).addView(view);
				}
			}
			return view;
		}

		@Override
		public int getCount() {
			// The count is 0 until onCreateView creates maps, then a fixed 200 pages however many
			// weeks are loaded. This leaves room on both sides of page 100.
			int count = 0;
			if (maps != null) {
				count = maps.size();
				count = 200;
			}
			Log.i(TAG, "getCount  " + count);
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the view object itself, which is what instantiateItem
			// returns.
			boolean f = view == object;
			Log.i(TAG, "isViewFromObject  " + f);
			return f;
		}

	}


	private View.OnClickListener onItem = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyUser myUser = BmobUser.getCurrentUser(getActivity(), MyUser.class);
			if (myUser != null) {
				// The timetable cell's tag holds its TimeTableModel. It is turned back into a
				// Course, given the current user as teacher and sent under the extra key "course".
				TimeTableModel model = (TimeTableModel) v.getTag();
				Course course = new Course(model);
				course.setTeacher(UserTools.getCurrentUser(getActivity()));
				Intent i = new Intent(getActivity(), AddCourseActivity.class);
				i.putExtra("course", course);
				startActivity(i);
			} else {
				Intent i = new Intent(getActivity(), RegisterActivity.class);
				startActivity(i);
			}

		}
	};

	private View.OnTouchListener onItemTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int dx = 0;
			int dy = 0;
			boolean ret = false;// 只有按下事件被消耗
			Log.i(TAG, "onItemTouch    ");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.i(TAG, "onItemTouch ACTION_DOWN    ");
				focusX = (int) event.getX();
				focusY = (int) event.getY();
				isMove = false;
				ret = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				dx = (int) (event.getX() - focusX);
				dy = (int) (event.getY() - focusY);
				Log.i(TAG, "ACTION_MOVE    dx=" + dx + "   dy=" + dy);
				if (isMove || (Math.abs(dx) >= 5 || Math.abs(dy) >= 5)) {
					isMove = true;
				}else{
					isMove = false;
					Log.i(TAG, "ACTION_MOVE    return false");
				}
				Log.i(TAG, "ACTION_MOVE    isMove = true");
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Log.i(TAG, "onItemTouch  ACTION_UP    ");
				if (isMove) {
					dx = (int) (event.getX() - focusX);
					dy = (int) (event.getY() - focusY);
					if (Math.abs(dx) > Math.abs(dy)) {
						if (dx > minMoveLeft) {
							currentWeek--;
						} else if (dx < minMoveRight) {
							currentWeek++;
						}
						Log.i(TAG, "ACTION_UP isMove   currentWeek= "
								+ currentWeek);
					}

				} else {
					TimeTableModel model = (TimeTableModel) v.getTag();
					Course course = new Course(model);
					course.setTeacher(UserTools.getCurrentUser(getActivity()));
					Intent i = new Intent(getActivity(), AddCourseActivity.class);
					i.putExtra("course", course);
					startActivity(i);
				}

			}
			return ret;
		}
	};

	private Handler handler=new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handler msg.what="+msg.what);
			// Messages can arrive after the fragment is detached; with no activity there is
			// nothing to inflate with, so they are dropped.
			if (getActivity() == null) {
				return;
			}
			// Only what=1 carries a new week; message 0 from an already loaded week goes straight
			// to the refresh below.
			if(msg.what==1){
				List<TimeTableModel> list=(List<TimeTableModel>)msg.obj;
				int week=msg.arg1;// 相对于当前周
				View pagerScrollView = getActivity().getLayoutInflater().inflate(
						R.layout.fragment_pager, null, false);
				TimeTableTitleView timeTableTitleView = (TimeTableTitleView) pagerScrollView
						.findViewById(R.id.fragment_course_timetable_title);
				// The title and the grid both receive the week offset; the grid also gets that
				// week's course list.
				timeTableTitleView.setTimeTableTitle(week);

				TimeTableView timeTableView = (TimeTableView) pagerScrollView
						.findViewById(R.id.fragment_course_timetable);
				timeTableView.setOnItemClickListener(onItem);
				timeTableView.setTimeTable(list, week);
				synchronized (maps) {
					// Stored under the offset, which instantiateItem later looks up as position -
					// currentWeek.
					maps.put(week, pagerScrollView);
				}
				// firstWeek tracks the smallest offset loaded so far and appears only in log
				// output.
				if(firstWeek>week){
					firstWeek=week;
				}
			}
			// Refreshes only once at least three weeks are present, so the first pages appear
			// together.
			if(maps.size()>=3){
				Log.i(TAG, "handler currentWeek="+currentWeek);
				viewPagerAdapter.notifyDataSetChanged();
				
				//一次性对viewPager进行定位，
				if(maps.size()==3){
					// Positioning happens once, at exactly three entries; later loads only refresh
					// the adapter, so the user's current page is kept. With currentWeek 100 this
					// lands on page 100, offset 0.
					viewPager.setCurrentItem(currentWeek);
				}
				dismissRoundProcessDialog();
			}
		}
	};

	// 滑动监听
	ViewPager.OnPageChangeListener onPage=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "---------------onPageSelected   " + position);
			// 更新数据
			if(position<currentWeek){
				// A page left of currentWeek preloads the week one further back, otherwise one
				// further ahead. Page 98 loads offset -3 and page 102 loads offset 3; weeks
				// already in maps are not queried again.
				new Thread(new InitWeekView(position-currentWeek-1)).start();// 预置初始化上一周
			}else{
				new Thread(new InitWeekView(position-currentWeek+1)).start();// 预置初始化下一周
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			Log.i(TAG, "onPageScrolled   " + position + "," + positionOffset
					+ "," + positionOffsetPixels);

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			Log.i(TAG, "onPageScrollStateChanged  " + state);
		}
	} ;

	/**
	 * Hides the inherited public dialog. The two methods below override BaseFragment's versions
	 * with the same body and use this field.
	 */
	private AlertDialog dialog;
	public void showRoundProcessDialog(Context c,String title){
		if(dialog==null){
			dialog=new AlertDialog.Builder(c).create();
		}
		if(dialog.isShowing()==false){
			dialog.show();
		}
		dialog.setContentView(R.layout.loading_dialog);
		TextView t=(TextView)dialog.findViewById(R.id.title);
		t.setText(title);
	}

	public void dismissRoundProcessDialog(){
		if (dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

}
