/*
 * Shows a teacher's timetable as a pageable strip of week headers above a panel that switches
 * between a week grid and a single-day list, both filled from the local course database. A
 * ViewPager page index maps to a week offset through currentWeek, and headers are built lazily
 * into maps keyed by that offset. Paging, the today button, header taps and onResume each start
 * background tasks that query the database and push results into weekScrollView or dayScrollView
 * on the UI thread. Popup actions on a course change its state or delete it, then reload both
 * panels.
 */
package com.welvilin.teacher.ui.course;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.third.ViewMapping;
import com.welvilin.teacher.third.ViewMappingUtil;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.view.TimeTableModel;
import com.welvilin.teacher.view.TimeTableTitleNewView;
import com.mingle.pulltonextlayout.OnItemSelectListener;
import com.mingle.pulltonextlayout.PullToNextLayout;
import com.mingle.pulltonextlayout.adapter.PullToNextModelAdapter;
import com.mingle.pulltonextlayout.model.PullToNextModel;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CourseNewFragment extends BaseFragment {
	private String TAG = "CourseFragment";
	// 是否进行了touch事件
	private boolean isMove = false;
	@ViewMapping(id = R.id.tv_year_month)
	TextView mYearMonthView;
	@ViewMapping(id = R.id.tv_month_name)
	TextView mMonthView;
	@ViewMapping(id = R.id.pulltonextlayout)
	PullToNextLayout pullToNextLayout;
	private int focusX = -1;
	private int focusY = -1;
	CourseOperatePopupHelper popupHelper;
	/**
	 * Page index that stands for week offset 0; with 200 pages this covers offsets -100 to 99,
	 * e.g. page 101 is next week and page 99 last week.
	 */
	private int currentWeek = 100;
	private final int minMoveLeft = 20;
	private final int minMoveRight = -20;
	private ViewPagerAdapter mTimeTitleAdapter;
	@ViewMapping(id = R.id.viewpager)
	private ViewPager mTimeTitleViewPager;
	private List<View> mTimeTitleViews;
	/**
	 * Header views by week offset, 0 being the current week; the adapter reads this too, so a page
	 * has a view only once its offset is stored here.
	 */
	private HashMap<Integer, View> maps;
	@ViewMapping(id = R.id.iv_shouqi)
	ImageView mShouqiView;
	@ViewMapping(id = R.id.title_right)
	TextView tv_add;
	@ViewMapping(id = R.id.iv_jintian)
	ImageView mJintianView;
	List<TimeTableModel> timeTableModelList;
	/**
	 * Day of month chosen in the header; static, so every instance of this fragment shares it, as
	 * it shares mTodayDay and IS_LAST_ONE.
	 */
	public static int mSelectedDay = 0;
	public static int mTodayDay = 0;
	/**
	 * When set and the chosen day is 1, GetTodayCourseTask queries one week later.
	 */
	public static boolean IS_LAST_ONE = false;
	CourseWeekScrollView weekScrollView;
	CourseDayScrollView dayScrollView;

	/**
	 * Smallest week offset built so far; read only by the adapter's log lines.
	 */
	private int firstWeek = 0;
	/**
	 * True while the day list is the panel on screen; the layout's select listener keeps it in
	 * step.
	 */
	boolean isOpen = false;
	/**
	 * Week offset on screen: 0 for the current week, negative for past weeks.
	 */
	int currentWeekShow = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate    ");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_new, container,
				false);
		// Fills the @ViewMapping fields from the inflated layout; it must run before initView,
		// which uses them.
		ViewMappingUtil.mapView(this, view);
		mSelectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		mTodayDay = mSelectedDay;
		initView();
		return view;
	}

	/**
	 * Opens the add-course screen with a draft set for today from 06:00 to 08:00, or sends a
	 * signed-out user to login.
	 */
	private View.OnClickListener onAdd = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyUser myUser = BmobUser.getCurrentUser(getActivity(), MyUser.class);
			if (myUser != null) {
				Course course = new Course();
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
				// yyyyMMddHHmm cut to its first 8 chars leaves yyyyMMdd, so appending 0600 gives
				// 06:00 on today's date.
				String todaytime = sdformat.format(calendar.getTime())
						.substring(0, 8);
				course.setStarttime(todaytime + "0600");
				course.setEndtime(todaytime + "0800");
				Intent i = AddCourseNewActivity.getIntent(getActivity(), course, true);
				startActivity(i);
			} else {
				((MainActivity) getActivity()).gotologin();
			}
		}
	};

	public void initView() {
		tv_add.setOnClickListener(onAdd);
		mTimeTitleViews = new ArrayList<>();
		maps = new HashMap<Integer, View>();
		// A popup choice runs as a background database task, which refreshes the views when it
		// finishes.
		popupHelper = new CourseOperatePopupHelper(getActivity(), tv_add,
				new CourseOperatePopupHelper.OperateClickListener() {
					@Override
					public void onOperate(int type, Course course) {
						new CourseOperateTask(type, course).execute();
					}
				});
		mTimeTitleAdapter = new ViewPagerAdapter(mTimeTitleViews);
		mTimeTitleViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Example: page 98 gives offset -2 and then builds header -3, one step
						// further in the direction of travel; page 100 gives 0 and takes the else
						// branch, building +1.
						currentWeekShow = position - currentWeek;
						updateMonthTitle();
						if (position < currentWeek) {
							refreshTimeHead(currentWeekShow - 1);
						} else {
							refreshTimeHead(currentWeekShow + 1);
						}
						new GetCourseTask(currentWeekShow).execute();
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
		mShouqiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isOpen picks the direction: back to the week grid when the day list shows,
				// forward to the day list otherwise.
				if (isOpen) {
					pullToNextLayout.previous();
				} else {
					pullToNextLayout.next();
				}
			}
		});
		mJintianView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to today: offset 0 is page currentWeek, and the day list is reloaded for
				// today's date.
				mSelectedDay = mTodayDay;
				currentWeekShow = 0;
				mTimeTitleViewPager.setCurrentItem(currentWeekShow + currentWeek);
				refreshWeekTitle(currentWeekShow,mSelectedDay);
				updateMonthTitle();
				new GetTodayCourseTask(currentWeekShow,mSelectedDay).execute();

			}
		});
		// The adapter is built again and maps emptied before it is attached, so the pager starts
		// with no headers until the refreshTimeHead calls at the end fill them.
		mTimeTitleAdapter = new ViewPagerAdapter(mTimeTitleViews);
		maps.clear();
		mTimeTitleViewPager.setAdapter(mTimeTitleAdapter);

		weekScrollView = new CourseWeekScrollView();
		weekScrollView
				.setOnCourseOperateListener(new CourseWeekScrollView.OnCourseOperateListener() {
					@Override
					public void onClick(Course course) {
						if (popupHelper != null) {
							popupHelper.showPopup(course);
						}
					}
				});

		dayScrollView = new CourseDayScrollView();

		// Order matters: index 0 is the week grid and index 1 the day list, which onSelectItem
		// relies on to set isOpen and the toggle icon.
		List<PullToNextModel> modelList = new ArrayList<>();
		modelList.add(weekScrollView);
		modelList.add(dayScrollView);
		final PullToNextModelAdapter adapter = new PullToNextModelAdapter(
				getActivity(), modelList);
		pullToNextLayout.setAdapter(adapter);
		pullToNextLayout.setAnimation(null);
		pullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {
			@Override
			public void onSelectItem(int position, View view) {
				if (position == 0) {
					isOpen = false;
					mShouqiView.setImageResource(R.drawable.shouqi);
				} else {
					isOpen = true;
					mShouqiView.setImageResource(R.drawable.zhankai);
				}
			}
		});
		// The third of these calls brings maps to 3 headers, which triggers the adapter refresh
		// and the jump to the current week's page.
		refreshTimeHead(currentWeekShow);
		refreshTimeHead(currentWeekShow + 1);
		refreshTimeHead(currentWeekShow - 1);
		updateMonthTitle();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("liang", "onResume:" + mSelectedDay);
		MobclickAgent.onPageStart(TAG);
		// This no-argument state update runs on the UI thread here, before the views are reloaded.
		TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
		dbhelper.updateCourseState();
		refreshWeekTitle(currentWeekShow,mSelectedDay);
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * Applies a popup choice to one course off the UI thread: state 0 or 1 for the two status
	 * choices, or deletion; any other type only refreshes.
	 */
	private class CourseOperateTask extends AsyncTask<Void, Integer, Void> {
		int type;
		Course course;

		public CourseOperateTask(int type, Course course) {
			this.type = type;
			this.course = course;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			if (type == CourseOperatePopupHelper.OPERATE_WEISHANGKE) {
				course.setState(0);
				dbhelper.updateCourseState(course);
			} else if (type == CourseOperatePopupHelper.OPERATE_YISHANGKE) {
				course.setState(1);
				dbhelper.updateCourseState(course);
			} else if (type == CourseOperatePopupHelper.OPERATE_DELETE) {
				dbhelper.deleteCourse(course, 1);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reloads both the week grid and the day list so the change shows.
			onRefresh();
		}
	}

	/**
	 * Both titles come from TimeTools using the shown week offset, not the selected day.
	 */
	private void updateMonthTitle() {
		String mCurrentMonth = TimeTools.getMondayOfMonth(currentWeekShow)
				+ "月";
		mMonthView.setText(mCurrentMonth);
		mYearMonthView.setText(TimeTools.getYearMonthByWeek(currentWeekShow));
	}

	private void refreshWeekTitle(int week,int day) {
		// Only headers currently attached to the pager are redrawn; headers held in maps but
		// detached are not touched here.
		for (int i = 0; i < mTimeTitleViewPager.getChildCount(); i++) {
			View v = mTimeTitleViewPager.getChildAt(i);
			if (v != null && v instanceof TimeTableTitleNewView) {
				TimeTableTitleNewView timeTableTitleNewView = (TimeTableTitleNewView) v;
				timeTableTitleNewView.initView();
			}
		}
	}

	/**
	 * A tap on a header day loads that day's courses and redraws the attached headers.
	 */
	public TimeTableTitleNewView.OnTimeTitleClickListener onTimeTitleClickListener = new TimeTableTitleNewView.OnTimeTitleClickListener() {

		@Override
		public void onClick(View view, int week,int day) {
				new GetTodayCourseTask(week,day).execute();
				refreshWeekTitle(week,day);
		}
	};

	/**
	 * Builds the header for one week offset once; a later call for the same offset returns at
	 * once.
	 */
	private void refreshTimeHead(int week) {
		if (maps.containsKey(week)) {
			return;
		}
		TimeTableTitleNewView timeTableTitleView = (TimeTableTitleNewView) getActivity()
				.getLayoutInflater()
				.inflate(R.layout.fragment_time_header, null, false)
				.findViewById(R.id.fragment_course_timetable_title);
		timeTableTitleView
				.setOnTimeTitleClickListener(onTimeTitleClickListener);
		timeTableTitleView.setTimeTableTitle(week);
		// Headers are keyed by week offset. An offset that already has a header keeps its view
		// and the count stays the same.
		maps.put(week, timeTableTitleView);

		if (firstWeek > week) {
			firstWeek = week;
		}

		// The adapter refresh waits until at least three headers exist; at exactly three, the
		// first fill, the pager moves to the shown week, e.g. page 100 for offset 0.
		if (maps.size() >= 3) {
			Log.i(TAG, "handler currentWeek=" + currentWeek);
			mTimeTitleAdapter.notifyDataSetChanged();
			if (maps.size() == 3) {
				mTimeTitleViewPager.setCurrentItem(currentWeek
						+ currentWeekShow);
			}
		}
	}

	@Override
	public void onRefresh() {
		new GetCourseTask(currentWeekShow).execute();
		new GetTodayCourseTask(currentWeekShow,mSelectedDay).execute();
	}

	private class GetTodayCourseTask extends
			AsyncTask<Void, Integer, List<Course>> {
		int week,day;

		public GetTodayCourseTask(int currentWeekShow,int day) {
			this.week = currentWeekShow;
			this.day = day;
		}

		@Override
		protected List<Course> doInBackground(Void... arg0) {
			// Day 1 with IS_LAST_ONE set moves the query to the following week offset.
			if (IS_LAST_ONE && day == 1) {
				week++;
			}
			// The window runs from 06:00 to 23:00 on the chosen date, as the two suffixes show.
			String starttime = TimeTools.getCurrentWeekSelected(week,day) + "0600";
			String endtime = TimeTools.getCurrentWeekSelected(week,day) + "2300";
			Log.e("liang", "get today course:" + starttime);
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			return dbhelper.getCourseWithStudent(starttime, endtime);
		}

		@Override
		protected void onPostExecute(List<Course> result) {
			if (dayScrollView != null) {
				dayScrollView.setData(result);

				// Opens the day list when it has courses and folds back to the week grid when it
				// is empty, moving only if the panel is not already there.
				if (result.size() > 0) {
					if (!isOpen) {
						pullToNextLayout.next();
					}
				} else {
					if (isOpen) {
						pullToNextLayout.previous();
					}
				}
			}
		}
	}

	private class GetCourseTask extends AsyncTask<Void, Integer, Void> {
		int week;
		List<TimeTableModel> models;

		public GetCourseTask(int week) {
			this.week = week;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown here and dismissed in onPostExecute, so each task pairs one show with one
			// dismiss.
			showRoundProcessDialog(getActivity(), "");
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The query covers the week from its start up to the next week's start.
			String starttime = TimeTools.getCurrentWeekStart(week);
			String endtime = TimeTools.getNextWeekStart(week);
			Log.i(TAG, "starttime=" + starttime + "endtime=" + endtime);
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			List<Course> courseList = dbhelper.getCourse(starttime, endtime);
			List<TimeTableModel> timeTableList = new ArrayList<TimeTableModel>();
			// No rows yields an empty list instead of null, so onPostExecute can call size and
			// setData on it.
			if (courseList == null || courseList.isEmpty()) {
				models = timeTableList;
				return null;
			}

			for (Course course : courseList) {
				TimeTableModel timeTableModel = new TimeTableModel(course);
				Log.i(TAG, "timeTableModel=" + timeTableModel.toString());
				timeTableList.add(timeTableModel);
			}
			// The task keeps its own list; the shared field is set in onPostExecute on the UI
			// thread.
			models = timeTableList;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissRoundProcessDialog();
			timeTableModelList = models;
			if (weekScrollView != null) {
				Log.e("liang", "GetCourseTask:" + timeTableModelList.size());
				weekScrollView.setData(timeTableModelList, week);
			}
		}
	}

	/**
	 * Each page's view is looked up in maps by position minus currentWeek.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			Log.i(TAG, "ViewPagerAdapter  ");
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			Log.i(TAG, "destroyItem  " + position + firstWeek);
			// Only positions 6 and up are ever attached by instantiateItem, so only those are
			// removed.
			if (position>=6) {
				((ViewPager) container).removeView(maps.get(position
						- currentWeek));
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.i(TAG, "instantiateItem  " + position + firstWeek);
			View view = null;
			if (position >= 6) {
				// No view is built here; a page whose header is missing returns null, which
				// getItemPosition reports as POSITION_NONE so the pager asks again after the next
				// notifyDataSetChanged.
				view = maps.get(position - currentWeek);
				if (view != null) {
					((ViewPager) container).addView(view);
				}
			}
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			return object == null ? POSITION_NONE : POSITION_UNCHANGED;
		}

		@Override
		public int getCount() {
			// Fixed at 200 pages once maps exists, giving offsets -100 to 99 around currentWeek
			// 100.
			return maps != null ? 200 : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
