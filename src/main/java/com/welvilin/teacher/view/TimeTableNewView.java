/*
 * Builds a week timetable out of child views: a time column of 17 hourly rows starting at 6:00,
 * then seven day columns, each a vertical stack of blocks sized by the hours they cover, with thin
 * separator views between rows and columns. setTimeTable stores the lesson models, registers each
 * student name in a static color table and calls initView, which discards all children and
 * rebuilds the grid. getDayList turns one day's lessons into a gapless run of lesson blocks and
 * one-hour filler blocks. Taps on lessons go to the click listener and long presses pass a new
 * Course to the long-click listener. Tapping an empty block highlights it with an add icon, and a
 * second tap reaches the click listener; cell sizes live in static fields set from display
 * metrics, so all instances share them.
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

public class TimeTableNewView extends LinearLayout {

    private static final String TAG = "TimeTableView";
    /**
     * Row 0 is 6:00; the same value turns hours into row offsets in getDayList and matches the 6
     * subtracted in TimeTableModel.
     */
    public static final int START = 6;// 第一节课的时间
    /**
     * Labels run from 0 + 6 = 6:00 to 16 + 6 = 22:00.
     */
    public static final int MAXNUM = 17;//总共节数

    public static final int WEEKNUM = 7;// 7天
    private static final int TimeTableNumWidthDP = 40;// 时间栏目宽度
    // 高度。单位：像素
    private static  int TimeTableHeightPX = 60;// 每一个课表格子对应的高度
    /**
     * Example: a 1080 px screen at density 3 gives a 3 px line and a 120 px time column, so (1080
     * - 120) / 7 = 137, minus 3, leaves 134 px per day column.
     */
    private static  int TimeTableWidthPX = 30;// 课表格子对应的宽度=（屏幕宽度-时间轴宽度）/7
    private static  int TimeTableLinePX = 2;// 课表线的宽度
    // 高度。单位：dp
    private  static int TimeTableHeightDP = 20;// 每一个课表格子对应的高度
    private static int TimeTableLineDP = 1;// 课表线的宽度

    /**
     * This table is static, so a name registered by one instance keeps its slot for every later
     * instance; nothing in this class clears it, and a name's index selects its color.
     */
    public static String[] colorStr = new String[20];

    /**
     * Kept per instance while colorStr is shared; addStudentName skips slots that other instances
     * already filled.
     */
    private int colornum = 0;// 颜色数

    private int mCurrentWeek = 0;// 当前周

    /**
     * Replaced by setTimeTable; getDayList rewrites startnum and endnum of the models inside it.
     */
    private List<TimeTableModel> mTimeTableList = new ArrayList<TimeTableModel>();


    private OnItemLongClickListener onItemLongClickListener;
    private OnClickListener onItemClickListener;
    /**
     * Holds the filler blocks of the current grid so clickOnEmpty can reset the previous
     * highlight; it is emptied on each rebuild.
     */
    List<RelativeLayout> mEmptyLayout = new ArrayList<RelativeLayout>();

    public TimeTableNewView(Context context) {
        super(context);
        // Assigning through this still writes the static field, so the most recently constructed
        // instance sets the sizes for all.
        this.TimeTableLinePX = dip2px(TimeTableLineDP);
        this.TimeTableWidthPX = (getViewWidth() - dip2px(TimeTableNumWidthDP)) / WEEKNUM - TimeTableLinePX;
        this.TimeTableHeightPX = dip2px(TimeTableHeightDP);

        Log.i(TAG, "TimeTableHeightPX=" + TimeTableHeightPX);
        Log.i(TAG, "ViewHeight=" + getViewHeight());
    }

    public TimeTableNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.TimeTableLinePX = dip2px(TimeTableLineDP);
        this.TimeTableWidthPX = (getViewWidth() - dip2px(TimeTableNumWidthDP)) / WEEKNUM - TimeTableLinePX;
        this.TimeTableHeightPX = dip2px(TimeTableHeightDP);
        Log.i(TAG, "TimeTableHeightPX=" + TimeTableHeightPX);
        Log.i(TAG, "ViewHeight=" + getViewHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i(TAG, "onMeasure getHeight()=" + getHeight());
        Log.i(TAG, "onMeasure TimeTableHeightPX=" + TimeTableHeightPX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG, "onDraw getHeight()=" + getHeight());

    }

    /**
     * Names must be registered before initView so getColornum can find each block's color. A null
     * student makes addStudentName throw NullPointerException, because it calls name.equals.
     */
    public void setTimeTable(List<TimeTableModel> list, int week) {
        this.mTimeTableList = list;
        for (TimeTableModel timeTableModel : list) {
            addStudentName(timeTableModel.getStudent());
        }

        this.mCurrentWeek = week;
        setBackgroundColor(getResources().getColor(R.color.week_view_bg));
        initView();
        invalidate();
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    // 内部接口
    public interface OnItemLongClickListener {
        void onClick(Course item);
    }

    private void initView() {
        Log.i(TAG, "initView getHeight()=" + getHeight());
        // 屏幕高度超过1000px且已有视图高度时，按视图高度平分格子高度
        if (getViewHeight() > 1000 && getHeight() > 0) {
            TimeTableHeightPX = getHeight() / MAXNUM - TimeTableLinePX;
        }
        Log.i(TAG, "initView TimeTableHeightPX=" + TimeTableHeightPX);

        // Rebuilding from scratch lets setTimeTable run again for another week without stacking
        // grids.
        removeAllViews();// 移除所有子view
        mEmptyLayout.clear();
        LinearLayout courseLayout = new LinearLayout(getContext());
        courseLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Eight columns: i = 0 is the time column and 1 to 7 are days, each followed by a vertical
        // separator, so a model with weekday 1 lands in the first day column.
        for (int i = 0; i <= WEEKNUM; i++) {
            if (i == 0) {// 显示时间
                courseLayout.addView(getTimeView());
            } else {// 显示课程
                courseLayout.addView(getDayView(getDayList(i)));
            }
            // 分隔线
            courseLayout.addView(getDayLine());
        }
        addView(courseLayout);
    }

    private View getTimeLine(int position) {
        TextView mWeekline = new TextView(getContext());
        // The line under row i marks hour 6 + i + 1, so positions 6 and 12 are the 13:00 and 19:00
        // boundaries, the same hours getWeekLine accents.
        if (position == 6 || position == 12)
            mWeekline.setBackgroundColor(getResources().getColor(
                    R.color.blue_bg));
        else
            mWeekline.setBackgroundColor(getResources().getColor(
                    R.color.week_view_line));

        mWeekline.setHeight(TimeTableLinePX);
        mWeekline.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        return mWeekline;
    }

    private View getWeekLine(int position, TimeTableModel tableModel) {
        TextView mWeekline = new TextView(getContext());

        String hour = tableModel.getEndtime();

        // Accents the line under a block whose end time string ends in "1300" or "1900", keeping
        // the day columns in step with the time column's accented lines.
        if (hour.endsWith("1300") || hour.endsWith("1900")) {
            mWeekline.setBackgroundColor(getResources().getColor(
                    R.color.blue_bg));
        } else {
            mWeekline.setBackgroundColor(getResources().getColor(
                    R.color.week_view_line));
        }

        mWeekline.setHeight(TimeTableLinePX);
        mWeekline.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        return mWeekline;
    }

    /**
     * Looks the name up in all 20 slots, then stores it in the first free slot if it is new and
     * the table is not full; a duplicate or a 21st distinct name changes nothing.
     */
    private void addStudentName(String name) {
        boolean has = false;

        for (int i = 0; i < 20; i++) {

            if (name.equals(colorStr[i])) {
                has = true;
                break;
            }
            has = false;

        }
        // 颜色表已满时不再记录新名字
        while (colornum < colorStr.length && colorStr[colornum] != null) colornum++;
        if (!has && colornum < colorStr.length) {
            colorStr[colornum] = name;
            colornum++;
        }

    }

    /**
     * Returns the slot index of the name, or 0 when it is absent, so an unregistered name shares
     * the color of the first registered one.
     */
    public static int getColornum(String name) {
        int num = 0;
        for (int i = 0; i < 20; i++) {

            if (name.equals(colorStr[i])) {
                num = i;
            }

        }
        return num;
    }

    // 获取时间
    private View getHourView(int position) {

        // 时间
        TextView timeView = new TextView(getContext());
        timeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        timeView.setTextColor(getResources().getColor(R.color.text_color));

        timeView.setHeight(TimeTableHeightPX);
        timeView.setWidth(dip2px(TimeTableNumWidthDP));

        timeView.setTextSize(10);
        // Position 0 shows "6:00" and position 16 shows "22:00".
        timeView.setText((position + START) + ":00");
        timeView.setGravity(Gravity.CENTER);
        timeView.setTextColor(getResources().getColor(android.R.color.black));

        return timeView;
    }

    private View getTimeView() {
        LinearLayout timeLayout = new LinearLayout(getContext());
        // Each row is followed by its line, so the column is 17 × (row + line) tall, the same
        // height as every day column and separator.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dip2px(TimeTableNumWidthDP), (TimeTableHeightPX + TimeTableLinePX) * MAXNUM);

        timeLayout.setLayoutParams(lp);
        timeLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < MAXNUM; i++) {
            timeLayout.addView(getHourView(i));
            timeLayout.addView(getTimeLine(i));
        }
        timeLayout.setWeightSum(1);
        return timeLayout;
    }

    // 获取课程之间的分隔线
    private View getDayLine() {
        TextView dayLine = new TextView(getContext());
        dayLine.setHeight((TimeTableHeightPX + TimeTableLinePX) * (MAXNUM));
        dayLine.setWidth(TimeTableLinePX);
        dayLine.setBackgroundColor(getResources().getColor(
                R.color.week_view_line));
        return dayLine;
    }

    /**
     * Walks hour offsets i from 0 to 16. If no lesson of this weekday covers hour 6 + i, a
     * one-hour filler with an empty student is added and i advances by 1. Otherwise the covering
     * lesson is added with startnum rebased to i and endnum set to its end hour rounded up minus
     * 6, and i jumps there. Example, if time2Hour gives 10.5 for 10:30: a 7:30 to 10:30 lesson
     * misses the 7:00 check, so offset 1 is a filler; the 8:00 check then finds it, and it covers
     * offsets 2 to 5, three rows.
     */
    private List<TimeTableModel> getDayList(int position) {
        List<TimeTableModel> finaldayList = new ArrayList<TimeTableModel>();

        List<TimeTableModel> dayList = new ArrayList<TimeTableModel>();
        for (TimeTableModel tableModel : mTimeTableList) {
            if (tableModel.getWeekday() == position) {
                dayList.add(tableModel);
            }
        }

        double endnum;
        for (double i = 0; i < MAXNUM; ) {
            // position - 1 is passed as the day argument, so column 1 asks TimeTools for day 0 of
            // mCurrentWeek.
            TimeTableModel falgModel = isContain(TimeTools.getDate(mCurrentWeek, position - 1, (int) (START + i)), dayList);
            if (falgModel == null) {
                TimeTableModel tableModel = new TimeTableModel();
                tableModel.setStartnum(i);
                tableModel.setStarttime(TimeTools.getDate(mCurrentWeek, position - 1, (int) (START + i)));

                tableModel.setEndnum(i + 1);
                tableModel.setEndtime(TimeTools.getDate(mCurrentWeek, position - 1, (int) (START + i + 1)));
                finaldayList.add(tableModel);

                i++;

            } else {

                // This mutates a model still held in mTimeTableList; repeating the rebuild sets
                // the same values again.
                falgModel.setStartnum(i);
                endnum = Math.ceil(TimeTools.time2Hour(falgModel.getEndtime())) - START;
                falgModel.setEndnum(endnum);
                finaldayList.add(falgModel);
                i = endnum;
            }
        }

        return finaldayList;

    }

    /**
     * Runs the same procedure as getDayList for the given day column.
     */
    private List<TimeTableModel> getDayListNew(int position) {
        List<TimeTableModel> finaldayList = new ArrayList<TimeTableModel>();

        List<TimeTableModel> dayList = new ArrayList<TimeTableModel>();
        for (TimeTableModel tableModel : mTimeTableList) {
            if (tableModel.getWeekday() == position) {
                dayList.add(tableModel);
            }
        }

        double endnum;
        for (double i = 0; i < MAXNUM; ) {
            TimeTableModel falgModel = isContain(TimeTools.getDate(mCurrentWeek, position - 1, (int) (START + i)), dayList);
            if (falgModel == null) {
                TimeTableModel tableModel = new TimeTableModel();
                tableModel.setStartnum(i);
                tableModel.setStarttime(TimeTools.getDate(mCurrentWeek, position - 1, (int) (START + i)));

                tableModel.setEndnum(i + 1);
                tableModel.setEndtime(TimeTools.getDate(mCurrentWeek, position - 1, (int) (START + i + 1)));
                finaldayList.add(tableModel);

                i++;

            } else {

                falgModel.setStartnum(i);
                endnum = Math.ceil(TimeTools.time2Hour(falgModel.getEndtime())) - START;
                falgModel.setEndnum(endnum);
                finaldayList.add(falgModel);
                i = endnum;
            }
        }

        return finaldayList;

    }

    /**
     * The interval is half-open: a lesson matches an instant at or after its start and before its
     * end, so one ending exactly at 9:00 is not found at 9:00. When lessons overlap, the first one
     * in list order wins.
     */
    private TimeTableModel isContain(String time, List<TimeTableModel> dayList) {
        TimeTableModel model = null;
        for (TimeTableModel studyModels : dayList) {
            if ((TimeTools.getTimeInMillis(studyModels.getStarttime()) <= TimeTools.getTimeInMillis(time))
                    && (TimeTools.getTimeInMillis(studyModels.getEndtime()) > TimeTools.getTimeInMillis(time))) {
                model = studyModels;
                break;
            }
        }

        return model;
    }

    private LinearLayout getDayView(List<TimeTableModel> list) {
        LinearLayout dayLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(TimeTableWidthPX, (TimeTableHeightPX + TimeTableLinePX) * MAXNUM);
        dayLayout.setLayoutParams(lp);
        dayLayout.setOrientation(LinearLayout.VERTICAL);
        // Every block is followed by a horizontal line, matching the row-plus-line rhythm of the
        // time column.
        for (int i = 0; i < list.size(); i++) {
            dayLayout.addView(getTimeItemView(list.get(i)));
            dayLayout.addView(getWeekLine(i, list.get(i)));
        }
        dayLayout.setWeightSum(1);
        return dayLayout;
    }

    private View getTimeItemView(TimeTableModel tableModel) {
        RelativeLayout timeItemLayout = new RelativeLayout(getContext());

        String name = tableModel.getStudent();

        // Lessons carry a student name; fillers from getDayList have "" and get no text or
        // background.
        if (!TextUtils.isEmpty(name)) {

            TextView timeItemName = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            timeItemName.setLayoutParams(params);
            timeItemName.setText(name);
            timeItemName.setTextColor(getContext().getResources().getColor(
                    android.R.color.white));
            timeItemName.setTextSize(12);
            timeItemName.setGravity(Gravity.CENTER);

            // State 1 uses the drawable of the name's color slot; any other state uses its plain
            // color.
            if (tableModel.getState() == 1) {
                timeItemLayout.setBackgroundResource(Constants
                        .getstudengDrawable(getColornum(name)));
            } else {

                timeItemLayout.setBackgroundColor(getContext().getResources()
                        .getColor(Constants.getstudengColor(getColornum(name))));
            }
            if (tableModel.getIspay() != 0) {
                ImageView payView = new ImageView(getContext());
                RelativeLayout.LayoutParams halfParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                halfParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                halfParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                halfParams.bottomMargin = 5;
                halfParams.rightMargin = 5;
                payView.setLayoutParams(halfParams);
                payView.setImageResource(R.drawable.icon_payfor);
                timeItemLayout.addView(payView);//缴费标示
            }
            timeItemLayout.addView(timeItemName);//学生名字

        } else {
            mEmptyLayout.add(timeItemLayout);
        }

        // Example: a 3-hour block with 97 px rows and 3 px lines is 291 + 6 = 297 px, covering the
        // two lines inside it; the line below it comes from getDayView.
        double size = tableModel.getEndnum() - tableModel.getStartnum();
        // 1小时为TimeTableHeightPX+TimeTableLinePX
        int height = (int) (TimeTableHeightPX * size);
        if (size > 1) {// 每多1小时则多出1个LinePX
            height += (size - 1) * TimeTableLinePX;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(TimeTableWidthPX, height);
        timeItemLayout.setLayoutParams(params);
        // The model travels as the tag, so both listeners read it back from the clicked view.
        timeItemLayout.setTag(tableModel);
        timeItemLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TimeTableModel tableModel = (TimeTableModel) v.getTag();
                // A filler without children is on its first tap and gets highlighted; once
                // clickOnEmpty has added the icon, the next tap is forwarded to the click
                // listener.
                if (TextUtils.isEmpty(tableModel.getStudent())) {
                    RelativeLayout relativeLayout = (RelativeLayout) v;

                    if (relativeLayout.getChildCount() > 0) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(v);

                        }

                    } else {
                        clickOnEmpty(relativeLayout);

                    }

                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v);
                    }

                }
            }

        });
        timeItemLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                TimeTableModel tableModel = (TimeTableModel) v.getTag();
                if (!TextUtils.isEmpty(tableModel.getStudent())) {

                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onClick(new Course(tableModel));
                    }
                }
                // Returns true for fillers too, so every long press on a block is consumed.
                return true;
            }
        });

        return timeItemLayout;
    }

    /**
     * Resets every filler of the grid before marking this one, so at most one empty block is
     * highlighted at a time.
     */
    private void clickOnEmpty(RelativeLayout relativeLayout) {
        for (RelativeLayout layout : mEmptyLayout) {
            layout.removeAllViews();
            layout.setBackgroundColor(getContext().getResources().getColor(
                    R.color.transparent));

        }
        ImageView addView = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView.setLayoutParams(params);
        addView.setImageResource(R.drawable.icon_add);
        relativeLayout.setBackgroundColor(getContext().getResources().getColor(
                R.color.week_view_click));
        relativeLayout.addView(addView);
    }

    public int dip2px(double dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 1 dp at
        // density 2.75 gives 3.25, so 3 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(double pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @return 屏幕宽度
     */
    private int getViewWidth() {
        // Returns the display width, not this view's width, so the constructors can size day
        // columns before this view is measured.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 屏幕宽度
     */
    @SuppressWarnings("deprecation")
    private int getViewWidth1() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * @return 屏幕高度
     */
    private int getViewHeight() {
        // Returns the display height; initView rescales rows only when it exceeds 1000 px.
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return 屏幕高度
     */
    @SuppressWarnings("deprecation")
    private int getViewHeight1() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
