/*
 * Draws a week timetable as a grid of views: a left column of hour labels, then seven day columns,
 * each followed by a thin vertical line. setTimeTable stores the course list and enters each
 * student name in the shared colorStr table, so each student maps to one color index. It then
 * calls initView, which discards all children and rebuilds the grid. For each weekday, getDayList
 * turns the courses into an ordered run of cells, with one-hour empty cells filling the gaps, and
 * getTimeItemView sizes each cell from its start and end numbers. Row height, column width and
 * line thickness are static fields, so every instance shares them and each constructor resets
 * them.
 */
package com.welvilin.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class TimeTableNewViewNew extends LinearLayout {

    private static final String TAG = "TimeTableView";
    public static final int START = 6; // 上课时间
    public static final int MAXNUM = 17; // 每天最多17节课
    public static final int MAXNUM_HALF = 34; // 每天最多34个半小时
    public static final int WEEKNUM = 7; // 一星期7天
    /**
     * Default row height in dp; the constructors turn it into TimeTableHeightPX.
     */
    private static  int TimeTableHeightDP = 20;
    private static final int TimeTableNumWidthDP = 40; // 左面数字对应的宽
    /**
     * Row height in pixels for one hour slot. The constructors set it from 20dp, and initView may
     * replace it with the laid-out height split into 17 rows.
     */
    private static  int TimeTableHeightPX = 60;
    /**
     * Width in pixels of one day column, derived from the screen width in the constructors.
     */
    private static  int TimeTableWidthPX = 30;
    /**
     * Thickness in pixels of every divider line, from 1dp.
     */
    private static  int TimeTableLinePX = 2;
    private static int  TimeTableLineDP = 1;
    /**
     * Shared table of student names, indexed by the order each name was first registered. It is
     * never cleared, so it holds at most 20 distinct names across all calls and all instances;
     * later names get no slot.
     */
    public static String[] colorStr = new String[20];

    /**
     * Next free slot in colorStr. It is shared by all instances, only ever grows, and stops at the
     * array length of 20.
     */
    private static int colornum = 0;
    private int mCurrentWeek = 0;
    /**
     * Kept by reference from setTimeTable; getDayList rewrites the start and end numbers of these
     * same model objects.
     */
    private List<TimeTableModel> mTimeTableList = new ArrayList<TimeTableModel>();
    private OnItemLongClickListener onItemLongClickListener;
    private View.OnClickListener onItemClickListener;
    /**
     * Cells built for empty slots during the current build; clickOnEmpty resets them all before
     * marking one, and initView clears the list.
     */
    List<RelativeLayout> mEmptyLayout = new ArrayList<RelativeLayout>();
    public TimeTableNewViewNew(Context context) {
        super(context);
        TimeTableLinePX = dip2px(TimeTableLineDP);
        // Example: a 1080px-wide screen at density 3 gives (1080 - 120) / 7 = 137, minus the 3px
        // line = 134px per day column.
        TimeTableWidthPX = (getViewWidth() - dip2px(TimeTableNumWidthDP)) / WEEKNUM - TimeTableLinePX;
        TimeTableHeightPX = dip2px(TimeTableHeightDP);
        Log.i(TAG,"TimeTableHeightPX="+TimeTableHeightPX);
        Log.i(TAG,"ViewHeight="+getViewHeight());
    }

    public TimeTableNewViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        TimeTableLinePX = dip2px(TimeTableLineDP);
        TimeTableWidthPX = (getViewWidth() - dip2px(TimeTableNumWidthDP)) / WEEKNUM - TimeTableLinePX;
        TimeTableHeightPX = dip2px(TimeTableHeightDP);
        Log.i(TAG,"TimeTableHeightPX="+TimeTableHeightPX);
        Log.i(TAG,"ViewHeight="+getViewHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i(TAG,"onMeasure getHeight()="+getHeight());
        Log.i(TAG,"onMeasure TimeTableHeightPX="+TimeTableHeightPX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG,"onDraw getHeight()="+getHeight());
    }

    /**
     *
     * @param timeTableList 课程表上的课程列表
     */
    public void setTimeTable(List<TimeTableModel> timeTableList, int currentWeek){
        // Names are registered before initView runs, so getColornum can already find each student
        // while the cells are built.
        mTimeTableList = timeTableList;
        for (TimeTableModel model :timeTableList){
            addStudentName(model.getStudent());
        }
        mCurrentWeek = currentWeek;
        setBackgroundColor(getResources().getColor(R.color.week_view_bg));
        initView();
        invalidate();

    }

    /**
     * 添加点击事件
     * @param onItemClickListener
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 添加长按课程事件
     *
     * @param onItemLongClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    /**
     * 初始化视图
     */
    private void initView(){
        Log.i(TAG,"initView getHeight()="+getHeight());
        // On screens taller than 1000px with the view already laid out, rows are stretched to fill
        // it. For example, a height of 1700 with 3px lines gives 1700 / 17 - 3 = 97px per row.
        // Otherwise the 20dp value is kept.
        if (getViewHeight()>1000){
            if (getHeight()>0){
                TimeTableHeightPX = getHeight() / MAXNUM - TimeTableLinePX;
            }

        }

        Log.i(TAG,"initView TimeTableHeightPX="+TimeTableHeightPX);
        // The whole grid is rebuilt from scratch on each call, so the old cells and their
        // listeners are dropped with it.
        removeAllViews();
        mEmptyLayout.clear();

        LinearLayout courseLayout = new LinearLayout(getContext());
        courseLayout.setOrientation(LinearLayout.HORIZONTAL);
        // i=0 为左侧时间数字
        for (int i = 0; i <= WEEKNUM; i++) {
            if (i == 0) {
                courseLayout.addView(getTimeView());
            } else {
                // 添加每天的课程
                courseLayout.addView(getDayView(getDayList(i)));
            }
            // A vertical divider follows each of the eight columns, including the last day.
            courseLayout.addView(getDayLine());

        }
        addView(courseLayout);
    }




    /**
     * 添加左侧时间分割线
     *
     * @param i
     * @return
     */
    private View getTimeLine(int i) {
        TextView mWeekline = new TextView(getContext());
        // The line after row i separates hour (i + 6) from the next hour, so rows 6 and 12 draw
        // blue dividers at 13:00 and 19:00, matching getWeekLine's blue lines in the day columns.
        if (i == 6 || i == 12) {
            mWeekline.setBackgroundColor(getResources().getColor(R.color.blue_bg));
        } else {
            mWeekline.setBackgroundColor(getResources().getColor(R.color.week_view_line));

        }
        mWeekline.setHeight(TimeTableLinePX);
        mWeekline.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        return mWeekline;
    }

    /**
     * 添加一周七天每天上下课时间的分割线
     * @param i
     * @return
     */
    private View getWeekLine(int i, TimeTableModel model) {
        TextView mWeekline = new TextView(getContext());
        String time = model.getEndtime();
        // Relies on the end-time text ending in the hour and minute digits, so an end of 13:00 or
        // 19:00 gives a blue line and any other end gives a grey one.
        if (time.endsWith("1300") || time.endsWith("1900")) {
            mWeekline.setBackgroundColor(getResources().getColor(R.color.blue_bg));
        } else {
            mWeekline.setBackgroundColor(getResources().getColor(R.color.week_view_line));
        }
        mWeekline.setHeight(TimeTableLinePX);
        mWeekline.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        return mWeekline;
    }


    /**
     * 添加课程名字，并检测不重复的学生
     *
     * @param name
     */
    private void addStudentName(String name){
        // Scans all 20 slots; empty slots are null and never equal a name, so only an existing
        // entry counts as a repeat.
        boolean isRepeat = false;
        for (int i =0 ;i<20;i++){
            if (name.equals(colorStr[i])){
                isRepeat = true;
                break;
            }
            isRepeat = false;
        }
        // A new name is stored only while a slot is free; once 20 names exist, further students
        // stay unregistered.
        if (!isRepeat && colornum < colorStr.length){
            colorStr[colornum] = name;
            colornum++;
        }
    }

    /**
     * 根据课程名称获得对应的颜色编号
     *
     * @param name
     * @return
     */
    public static int getColornum(String name){
        // Returns the index of the matching slot, or 0 when the name is absent, so an unregistered
        // student gets the same color index as the first registered one.
        int num = 0;
        for (int i=0;i<20;i++){
            if (name.equals(colorStr[i])){
                num=i;
            }
        }
        return num;
    }



    /**
     * 根据日期返回视图
     *
     * @param i
     * @return
     */
    private View getHourView(int i) {
        TextView timeView = new TextView(getContext());
        timeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        timeView.setTextColor(getResources().getColor(R.color.text_color));
        timeView.setHeight(TimeTableHeightPX);
        timeView.setWidth(dip2px(40));
        timeView.setTextSize(10);
        // Row i shows the hour START + i, so i = 0 gives "6:00" and i = 16 gives "22:00".
        timeView.setText((i + START) + ":00");
        // These later calls replace the earlier gravity and text color, so labels end up centered
        // and black.
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(getResources().getColor(android.R.color.black));
        return timeView;
    }

    /**
     * 添加左侧时间数字view
     */
    private View getTimeView() {
        LinearLayout timeLayout = new LinearLayout(getContext());
        // The column height (row + line) * 17 matches the height given to each day column, so the
        // rows line up across the grid.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                dip2px(40), (TimeTableHeightPX + TimeTableLinePX) * MAXNUM);
        timeLayout.setLayoutParams(lp);
        timeLayout.setOrientation(LinearLayout.VERTICAL);
        // 添加每天的时间view
        for (int i = 0; i < MAXNUM; i++) {
            timeLayout.addView(getHourView(i));
            timeLayout.addView(getTimeLine(i));
        }
        timeLayout.setWeightSum(1);
        return timeLayout;
    }

    /**
     * 添加纵向分割线
     *
     * @return
     */
    private View getDayLine() {
        TextView dayLine = new TextView(getContext());
        // Height covers the 17 rows only, without the divider lines between them.
        dayLine.setHeight(TimeTableHeightPX * MAXNUM);
        dayLine.setWidth(TimeTableLinePX);
        dayLine.setBackgroundColor(getResources().getColor(R.color.week_view_line));
        return dayLine;
    }

    /**
     * 根据周几在课程中搜索并返回结果
     *
     * @param i
     * @return
     */
    private List<TimeTableModel> getDayList(int i) {
        List<TimeTableModel> finaldayList = new ArrayList<TimeTableModel>();
        List<TimeTableModel> dayList = new ArrayList<TimeTableModel>();
        // Weekday numbers run 1 to 7 here, matching the loop index in initView; TimeTools receives
        // i - 1 as the day argument.
        for (TimeTableModel temp : mTimeTableList) {
            if (temp.getWeekday() == i) {
                dayList.add(temp);
            }
        }
        // j counts hours after START and advances either by one empty hour or straight to the end
        // of a found course.
        for (double j = 0;j < MAXNUM_HALF;){

        // Probes the whole hour ceil(START + j) of this day in the current week offset to see
        // whether a course covers it.
        TimeTableModel containModel =  isContain(TimeTools.getDate(mCurrentWeek, i - 1, (int)Math.ceil(START + j)), dayList);
            if (containModel == null){
                // No course covers this hour, so a one-hour placeholder with no student is added,
                // running from hour floor(START + j) to the next hour.
                TimeTableModel tableModel = new TimeTableModel();
                tableModel.setStartnum(j);
                tableModel.setStarttime(TimeTools.getDate(mCurrentWeek, i - 1, (int)(START + j)));
                tableModel.setEndnum(j + 1);
                tableModel.setEndtime(TimeTools.getDate(mCurrentWeek, i - 1, (int)(START + j + 1)));
                finaldayList.add(tableModel);
                j = j + 1;
            }else {
                // The course's cell starts at the slot where it was first found, and its end
                // number is its end hour minus 6. For example, found at j = 2 with an end hour of
                // 10, it spans numbers 2 to 4 and j jumps to 4.
                containModel.setStartnum(j);
                containModel.setEndnum((TimeTools.time2Hour(containModel.getEndtime()) - 6));
                finaldayList.add(containModel);
                j = containModel.getEndnum();
            }


        }


        return finaldayList;
    }


    /**
     * 判断有课的时间段
     * @param currentTime 要检查的时间
     * @param dayList
     * @return
     */
    private TimeTableModel isContain(String currentTime, List<TimeTableModel> dayList) {
        TimeTableModel timeTableModel = null;
        for (TimeTableModel temp : dayList) {
            // A course covers the time when it starts at or before it and ends strictly after it;
            // the first such course in list order wins, otherwise null.
            if (TimeTools.getTimeInMillis(temp.getStarttime()) <= TimeTools.getTimeInMillis(currentTime)
                    && TimeTools.getTimeInMillis(temp.getEndtime()) > TimeTools.getTimeInMillis(currentTime)) {
                timeTableModel = temp;
                break;
            }
        }
        return timeTableModel;
    }


    /**
     * 根据时间在课程中搜索并返回结果
     *
     * @param time
     * @return
     */
    private TimeTableModel getTimeTableModel(long time, List<TimeTableModel> dayList) {
        TimeTableModel timeTableModel = null;
        for (TimeTableModel temp : dayList) {
            // Returns the first model in list order whose start time is at or before time, or null
            // if none qualifies.
            if (TimeTools.getTimeInMillis(temp.getStarttime()) <= time) {
                timeTableModel = temp;
                break;
            }
        }
        return timeTableModel;
    }

    /**
     * 添加每天的视图
     *
     * @return
     */
    private LinearLayout getDayView(List<TimeTableModel> finaldayList) {
        LinearLayout dayLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                TimeTableWidthPX, (TimeTableHeightPX + TimeTableLinePX) * MAXNUM);
        dayLayout.setLayoutParams(lp);
        dayLayout.setOrientation(LinearLayout.VERTICAL);
        // Cells are stacked top to bottom in the order getDayList produced them.
        for (int i = 0; i < finaldayList.size(); i++) {
            TimeTableModel tempModel = finaldayList.get(i);
            dayLayout.addView(getTimeItemView(tempModel));
            String time = tempModel.getEndtime();
            // A divider is added only after cells whose end-time text ends in "00".
            if (time.endsWith("00")) {
                dayLayout.addView(getWeekLine(i, tempModel));
            }
        }
        dayLayout.setWeightSum(1);
        return dayLayout;
    }

    /**
     * 添加timeitem视图
     * @param timetabletemp
     * @return
     */
    private View getTimeItemView(TimeTableModel timetabletemp) {
              RelativeLayout mTimeItemLayout = new RelativeLayout(getContext());
              String name = timetabletemp.getStudent();
              // Cells with a student name get a label and a background; nameless cells stay blank
              // and are tracked in mEmptyLayout.
              if (!TextUtils.isEmpty(name)) {
                  TextView mTimeItemname = new TextView(getContext());
                  RelativeLayout.LayoutParams textLayoutParam = new
                          RelativeLayout.LayoutParams(
                                  ViewGroup.LayoutParams.WRAP_CONTENT,
                                  ViewGroup.LayoutParams.WRAP_CONTENT);
                  textLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                  mTimeItemname.setLayoutParams(textLayoutParam);
                  mTimeItemname.setText(name);
                  mTimeItemname.setTextColor(
                          getContext().getResources().getColor(android.R.color.white));
                  mTimeItemname.setTextSize(12);
                  mTimeItemname.setGravity(Gravity.CENTER);

                  // State 1 uses a drawable background, and any other state a plain color; both
                  // are chosen by the student's color index.
                  if (timetabletemp.getState() == 1) {
                      mTimeItemLayout.setBackgroundResource(Constants.getstudengDrawable(getColornum(name)));
                  } else {
                      mTimeItemLayout.setBackgroundColor(getContext().getResources().getColor(Constants.getstudengColor(getColornum(name))));
                  }

                  // Any nonzero pay flag adds the pay icon to the bottom-right corner, 5px from
                  // the edges.
                  if (timetabletemp.getIspay() != 0){
                      ImageView payImageView = new ImageView(getContext());
                      RelativeLayout.LayoutParams params = new
                              RelativeLayout.LayoutParams(
                                      ViewGroup.LayoutParams.WRAP_CONTENT,
                                      ViewGroup.LayoutParams.WRAP_CONTENT);
                      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                      params.bottomMargin = 5;
                      params.rightMargin = 5;

                      payImageView.setLayoutParams(params);
                      payImageView.setImageResource(R.drawable.icon_payfor);
                      mTimeItemLayout.addView(payImageView);
                  }

                  mTimeItemLayout.addView(mTimeItemname);


              } else {
                  mEmptyLayout.add(mTimeItemLayout);
              }
              // Cell height is rows times row height, plus the lines a multi-row cell spans. For
              // example, num = 2 with 60px rows and 3px lines gives 120 + 3 = 123, the same as two
              // rows and the line between them.
              double num = timetabletemp.getEndnum() - timetabletemp.getStartnum();
              int mHeight = (int) (TimeTableHeightPX* num);
              if (num > 1) {
                  mHeight = (int) (mHeight + ((num -1) * TimeTableLinePX));
              }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                TimeTableWidthPX, mHeight);
        mTimeItemLayout.setLayoutParams(lp);
        // The listeners read the model back from this tag instead of capturing it.
        mTimeItemLayout.setTag(timetabletemp);
        mTimeItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeTableModel timetabletemp = (TimeTableModel) v.getTag();
                // An empty cell that already has a child was marked by clickOnEmpty, so a second
                // tap goes to the click listener, while the first tap only marks it.
                if (TextUtils.isEmpty(timetabletemp.getStudent())) {

                    RelativeLayout layout = (RelativeLayout) v;
                    if (layout.getChildCount() > 0) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(v);
                        }

                    } else {
                        clickOnEmpty(layout);
                    }

                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v);
                    }
                }
            }
        });

        // Long presses on nameless cells are consumed without notifying anyone; named cells pass a
        // Course built from their model.
        mTimeItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TimeTableModel sepcialmodel = (TimeTableModel) v.getTag();
                if (!TextUtils.isEmpty(sepcialmodel.getStudent())) {
                    if (onItemLongClickListener != null) {
        				Course temp = new Course(sepcialmodel);
        				onItemLongClickListener.onClick(temp);
        			}
                }
                return true;
            }
        });



        return mTimeItemLayout;
    }

    private void clickOnEmpty(RelativeLayout layout) {

        // Unmarks every empty cell of the current build first, so at most one empty cell shows the
        // add icon at a time.
        for (RelativeLayout item : mEmptyLayout){
            item.removeAllViews();
            item.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        }


        ImageView addView = new ImageView(getContext());
        RelativeLayout.LayoutParams param = new
                RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView.setLayoutParams(param);
        addView.setImageResource(R.drawable.icon_add);
        layout.setBackgroundColor(getContext().getResources().getColor(R.color.week_view_click));
        layout.addView(addView);
    }


    public int dip2px(double dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 20dp at density 3
        // gives 60.5, which becomes 60.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(double pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 获取屏幕宽度
     *
     * @return
     */
    private int getViewWidth() {
        // Returns the screen width from display metrics, not the width of this view.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    private int getViewWidth1() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen width read from the default display through WindowManager.
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    private int getViewHeight() {
        // Screen height from display metrics; initView compares it with 1000 to decide whether to
        // stretch the rows.
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    private int getViewHeight1() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * Receives a Course built from the long-pressed cell's model.
     */
    public  interface OnItemLongClickListener {
        void onClick(Course course) ;
    }

}
