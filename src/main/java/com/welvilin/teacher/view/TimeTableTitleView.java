package com.welvilin.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.tools.TimeTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Header row of a weekly timetable, built from plain child views that are rebuilt on each
 * setTimeTableTitle call; the day-column and hour-column builders below use the same static sizes,
 * so header cells line up with those columns.
 */
public class TimeTableTitleView extends LinearLayout {

	private static final String TAG = "TimeTableView";
	/**
	 * Hour offset added to the row index in getHourView, so row 0 is labelled "6:00".
	 */
	public static final int START = 6;
	public static final int WEEKNUM = 7;
	/**
	 * Number of hour rows; the hour column and the day line are each TimeTableHeight * MAXNUM
	 * pixels tall.
	 */
	public static final int MAXNUM = 16;
	private static final int TimeTableNumWidth = 30;
	private static final int TimeTableWeekNameHeight = 30;
	private static final int TimeTableLineHeight = 1;
	/**
	 * These sizes are static, so every instance shares them and each constructor overwrites them
	 * from the current display metrics.
	 */
	private static int TimeTableHeightDP = 40;
	private static int TimeTableHeight = 50;
	private static int TimeTableWidth = 30;

	private String[] weekname = { "一", "二", "三", "四", "五", "六", "七" };

	private View.OnClickListener onItemClickListener;
	private View.OnTouchListener onTouchListener;

	private LinearLayout mVerticalWeekLaout, mHorizontalTopWeekLayout;
	public static int[] colors = { R.drawable.select_label_san,
			R.drawable.select_label_er, R.drawable.select_label_si,
			R.drawable.select_label_wu, R.drawable.select_label_liu,
			R.drawable.select_label_qi, R.drawable.select_label_ba,
			R.drawable.select_label_jiu, R.drawable.select_label_sss,
			R.drawable.select_label_se, R.drawable.select_label_yiw,
			R.drawable.select_label_sy, R.drawable.select_label_yiwu,
			R.drawable.select_label_yi, R.drawable.select_label_wuw };
	/**
	 * Twenty name slots filled in order by addTimeName; a name's slot index picks its entry in
	 * colors through getColornum.
	 */
	public static String[] colorStr = new String[20];
	int colornum = 0;

	private int mCurrentWeek = 0;
	private List<TimeTableModel> mTimeTableList = new ArrayList<TimeTableModel>();
	/**
	 * Only logs msg.what; case 1 does nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handler msg.what=" + msg.what);
			switch (msg.what) {
			case 1:
				break;
			}
		}

	};

	public TimeTableTitleView(Context context) {
		super(context);
		// Screen width minus the 30dp hour column, split across seven days, minus 1 px for each
		// day's divider; at density 2 on a 1080 px screen: (1080 - 60) / 7 = 145, minus 1 gives
		// 144.
		TimeTableWidth = (getViewWidth() - dip2px(TimeTableNumWidth)) / 7 - 1;
		TimeTableHeight = dip2px(TimeTableHeightDP);
		Log.i(TAG, "TimeTableWidth=" + TimeTableWidth);
	}

	public TimeTableTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TimeTableWidth = (getViewWidth() - dip2px(TimeTableNumWidth)) / 7 - 1;
		TimeTableHeight = dip2px(TimeTableHeightDP);
		Log.i(TAG, "TimeTableWidth=" + TimeTableWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i(TAG, "onMeasure getHeight()=" + getHeight());
		Log.i(TAG, "onMeasure TimeTableHeight=" + TimeTableHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i(TAG, "onDraw getHeight()=" + getHeight());
	}

	/**
	 * A week value of 0 is compared against today in getTopDayView, negative values are painted as
	 * past and positive values as future. The view is rebuilt immediately, so this can be called
	 * again to switch weeks.
	 */
	public void setTimeTableTitle(int currentWeek) {
		this.mCurrentWeek = currentWeek;

		initView();

		invalidate();
	}

	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemTouchListener(View.OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	private void initView() {
		Log.i(TAG, "initView getHeight()=" + getHeight());
		Log.i(TAG, "initView TimeTableHeight=" + TimeTableHeight);
		// Clears the previous header so repeated calls do not stack extra rows.
		this.removeAllViews();
		this.initTopWeekView();

	}

	private void initTopWeekView() {
		LinearLayout topWeekLayout = new LinearLayout(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				dip2px(TimeTableWeekNameHeight) - 1);
		topWeekLayout.setLayoutParams(lp);
		topWeekLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Runs eight times: the month cell, then day cells 1 to 7, each followed by a 1 px
		// vertical divider.
		for (int i = 0; i <= 7; i++) {
			if (i == 0) {
				topWeekLayout.addView(this.getTopMonthView());
			} else {
				topWeekLayout.addView(this.getTopDayView(i));
			}
			topWeekLayout.addView(this.getStringWeekLine());
		}
		addView(topWeekLayout);
		// Horizontal 1 px separator under the header row.
		addView(this.getWeekLine());
	}

	private View getWeekLine() {
		TextView mWeekline = new TextView(getContext());
		mWeekline.setBackgroundColor(getResources().getColor(R.color.view_line));
		mWeekline.setHeight(TimeTableLineHeight);
		mWeekline.setWidth(LayoutParams.MATCH_PARENT);
		return mWeekline;
	}

	/**
	 * A name is appended only when none of the 20 slots equals it; for example, with "A" in slot 0
	 * and colornum 1, adding "B" stores it in slot 1 and sets colornum to 2, while adding "A"
	 * again changes nothing. Empty slots hold null, and equals on null returns false.
	 */
	private void addTimeName(String timename) {
		boolean flag = true;
		for (int i = 0; i < 20; i++) {
			if (timename.equals(colorStr[i])) {
				flag = true;
				break;
			} else {
				flag = false;
			}
		}
		if (!flag) {
			colorStr[colornum] = timename;
			colornum++;
		}
	}

	/**
	 * Returns the index of the last matching slot, or 0 when no slot matches, so unknown names
	 * share slot 0's color.
	 */
	public static int getColornum(String name) {
		int colornum = 0;
		for (int i = 0; i < 20; i++) {
			if (name.equals(colorStr[i])) {
				colornum = i;
			}
		}
		return colornum;
	}

	private View getStringWeekLine() {
		TextView mStringWeekLine = new TextView(getContext());
		mStringWeekLine.setBackgroundColor(getResources().getColor(R.color.view_line));
		mStringWeekLine.setHeight(dip2px(TimeTableWeekNameHeight));
		// TimeTableLineHeight is used here as the width, giving a 1 px vertical line.
		mStringWeekLine.setWidth(TimeTableLineHeight);
		return mStringWeekLine;
	}

	private View getTopMonthView() {
		TextView topMonthView = new TextView(getContext());
		topMonthView.setHeight(dip2px(TimeTableWeekNameHeight) - 1);
		topMonthView.setWidth(dip2px(TimeTableNumWidth));
		topMonthView.setText(TimeTools.getMondayOfMonth(mCurrentWeek) + "月");
		topMonthView.setGravity(Gravity.CENTER);
		topMonthView.setTextColor(getResources().getColor(android.R.color.white));
		topMonthView.setBackgroundColor(getResources().getColor(R.color.course_time_past));
		return topMonthView;
	}

	/**
	 * day runs from 1 to 7 and is passed to TimeTools as day - 1. In week 0, if the current day of
	 * week is 3, days 1 and 2 get the past color, day 3 the current color and days 4 to 7 white.
	 */
	private View getTopDayView(int day) {
		TextView topDayView = new TextView(getContext());
		topDayView.setWidth(TimeTableWidth);
		topDayView.setHeight(dip2px(TimeTableWeekNameHeight) - 1);
		topDayView.setGravity(Gravity.CENTER);
		topDayView.setTextSize(16);
		topDayView
				.setText(TimeTools.getDayOfWeek(mCurrentWeek, day - 1) + "日");

		if (mCurrentWeek == 0) {
			if (TimeTools.getCurrentDayOfWeek() > day) {
				topDayView.setTextColor(getResources().getColor(android.R.color.white));
				topDayView.setBackgroundColor(getResources().getColor(R.color.course_time_past));
			} else if (TimeTools.getCurrentDayOfWeek() == day) {
				topDayView.setTextColor(getResources().getColor(android.R.color.white));
				topDayView.setBackgroundColor(getResources().getColor(R.color.course_time_now));
			} else {
				topDayView.setTextColor(getResources().getColor(R.color.text_color));
				topDayView.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
		} else if (mCurrentWeek < 0) {
			topDayView.setTextColor(getResources().getColor(android.R.color.white));
			topDayView.setBackgroundColor(getResources().getColor(R.color.course_time_past));
		} else {
			topDayView.setTextColor(getResources().getColor(R.color.text_color));
			topDayView.setBackgroundColor(getResources().getColor(android.R.color.white));
		}

		return topDayView;
	}

	/**
	 * The cell is 1 px shorter than TimeTableHeight so that, with the line added after it, each
	 * row is exactly TimeTableHeight tall. For hour 2 the label is "8:00", and it gets the past
	 * color once the current hour is 9 or later.
	 */
	private View getHourView(int hour) {
		TextView timeView = new TextView(getContext());
		timeView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		timeView.setTextColor(getResources().getColor(R.color.text_color));
		timeView.setHeight(TimeTableHeight - 1);
		timeView.setWidth(dip2px(TimeTableNumWidth));
		timeView.setTextSize(10);
		timeView.setText((hour + START) + ":00");
		// This later call wins over the text color set above, so the label is white.
		timeView.setTextColor(getResources().getColor(android.R.color.white));

		if (TimeTools.getCurrentHour() > hour + START) {
			timeView.setBackgroundColor(getResources().getColor(R.color.course_time_past));
		} else {
			timeView.setBackgroundColor(getResources().getColor(R.color.course_time_futher));
		}
		return timeView;
	}

	private View getTimeView() {
		LinearLayout timeLayout = new LinearLayout(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dip2px(TimeTableNumWidth),
				TimeTableHeight * MAXNUM);
		timeLayout.setLayoutParams(lp);
		timeLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < MAXNUM; i++) {
			timeLayout.addView(getHourView(i));
			timeLayout.addView(getWeekLine());
		}
		timeLayout.setWeightSum(1f);
		return timeLayout;
	}

	private View getDayLine() {
		TextView mDayLine = new TextView(getContext());
		mDayLine.setHeight(TimeTableHeight * MAXNUM);
		mDayLine.setWidth(1);
		mDayLine.setBackgroundColor(getResources().getColor(R.color.view_line));
		return mDayLine;
	}

	/**
	 * Returns the day's courses with filler entries between them, so the column's spans run from
	 * slot 0 to 16 without gaps. For courses at slots 2–4 and 6–8 it gives 0–2, 2–4, 4–6, 6–8 and
	 * 8–16. Courses are taken in list order, so they must be ascending and non-overlapping, or a
	 * filler gets a negative span.
	 */
	private List<TimeTableModel> getDayList(int weekday) {
		List<TimeTableModel> modelList = new ArrayList<TimeTableModel>();
		for (TimeTableModel model : mTimeTableList) {
			if (model.getWeekday() == weekday) {
				TimeTableModel timemodel = new TimeTableModel();
				if (modelList.size() == 0) {
					timemodel.setStartnum(0);
					// The first filler starts at slot 0, dated 6 o'clock on that day.
					timemodel.setStarttime(TimeTools.getDate(mCurrentWeek,
							weekday - 1, 6));
				} else {
					timemodel.setStartnum(modelList.get(modelList.size() - 1)
							.getEndnum());
					timemodel.setStarttime(modelList.get(modelList.size() - 1)
							.getEndtime());
				}
				timemodel.setWeekday(weekday);
				timemodel.setEndnum(model.getStartnum());
				timemodel.setEndtime(model.getStarttime());
				modelList.add(timemodel);
				modelList.add(model);
			}
		}

		TimeTableModel model = new TimeTableModel();
		if (modelList.size() == 0) {
			model.setStartnum(0);
			model.setStarttime(TimeTools.getDate(mCurrentWeek, weekday - 1, 6));
		} else if (modelList.get(modelList.size() - 1).getEndnum() < 16) {
			model.setStartnum(modelList.get(modelList.size() - 1).getEndnum());
			model.setStarttime(modelList.get(modelList.size() - 1)
					.getEndtime());
		}
		model.setWeekday(weekday);
		model.setEndnum(16);
		// The trailing filler always ends at slot 16, dated 22 o'clock.
		model.setEndtime(TimeTools.getDate(mCurrentWeek, weekday - 1, 22));
		modelList.add(model);
		return modelList;
	}

	private LinearLayout getDayView(List<TimeTableModel> list) {
		LinearLayout dayLayout = new LinearLayout(getContext());
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(TimeTableWidth,
				TimeTableHeight * MAXNUM);
		dayLayout.setLayoutParams(lp);
		dayLayout.setOrientation(LinearLayout.VERTICAL);
		int listSize = list.size();
		for (int i = 0; i < listSize; i++) {
			dayLayout.addView(getTimeItemView(list.get(i)));
		}
		dayLayout.setWeightSum(1f);
		return dayLayout;
	}

	/**
	 * The height comes from the slot span: a span of 2 with TimeTableHeight 80 gives a 159 px text
	 * cell plus the 1 px line, inside a 160 px layout.
	 */
	private View getTimeItemView(TimeTableModel model) {

		LinearLayout timeItemLayout = new LinearLayout(getContext());
		timeItemLayout.setOrientation(LinearLayout.VERTICAL);

		TextView timeitemname = new TextView(getContext());
		double num = model.getEndnum() - model.getStartnum();
		int timehei = (int) (TimeTableHeight * num - 1);
		timeitemname.setHeight(timehei);
		timeitemname.setTextColor(getContext().getResources().getColor(
				android.R.color.white));
		timeitemname.setWidth(TimeTableWidth);
		timeitemname.setTextSize(12);
		timeitemname.setGravity(Gravity.CENTER);
		String state = "";
		// State 0 and 1 have their own labels; any other value gets the third label. Pay status 0
		// has one label, and every other value has the other.
		if (model.getState() == 0) {
			state = " 未上课";
		} else if (model.getState() == 1) {
			state = " 已上课";
		} else {
			state = " 已取消";
		}
		state = state + "\n";
		if (model.getIspay() == 0) {
			state = state + " 未付款";
		} else {
			state = state + " 已付款";
		}
		// Text is set only when a student name exists, so filler entries stay blank.
		if (!(model.getStudent() == null || model.getStudent().equals(""))) {
			timeitemname.setText(model.getStudent() + "\n"
					+ state);
		}
		timeItemLayout.addView(timeitemname);
		timeItemLayout.addView(getWeekLine());
		// Only entries with a non-empty id get a drawable, chosen by the student's slot in
		// colorStr.
		if (!(model.getId() == null || model.getId().equals(""))) {
			timeItemLayout.setBackgroundDrawable(getContext().getResources()
					.getDrawable(colors[getColornum(model.getStudent())]));
		}
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(TimeTableWidth, (int) (TimeTableHeight * num));
		timeItemLayout.setLayoutParams(lp);
		// The model is stored as the tag so the click listener can read it back from the clicked
		// view with getTag.
		timeItemLayout.setTag(model);
		timeItemLayout.setOnClickListener(onItemClickListener);
		return timeItemLayout;
	}

	public int dip2px(double num) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; 30dp at density 2.75 is 82.5 + 0.5, which truncates to 83.
		return (int) (num * scale + 0.5f);
	}

	public int px2dip(double num) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (num / scale + 0.5f);
	}

	private int getViewWidth() {
		// Uses the full display width rather than a measured width, because the constructors call
		// this before any layout pass.
		int w = getContext().getResources().getDisplayMetrics().widthPixels;
		return w;
	}
}
