/*
 * Builds the header row of a week view: seven equal cells, each showing a weekday name above that
 * day's day-of-month for the week offset given to setTimeTableTitle. The selected day lives in the
 * static CourseNewFragment.mSelectedDay. The view reads it to highlight a cell, and a tap writes
 * it before notifying OnTimeTitleClickListener with the week and the day. Cell width is a static
 * field computed from the screen width in each constructor, so all instances share it. Building
 * the week-0 header also sets CourseNewFragment.IS_LAST_ONE from the seventh cell's date.
 */
package com.welvilin.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.ui.course.CourseNewFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeTableTitleNewView extends LinearLayout {

    private static final String TAG = "TimeTableView";
    public static final int START = 6; // 上课时间
    public static final int MAXNUM = 16; // 每天最多16节课
    public static final int WEEKNUM = 7; // 一星期7天
	private static final int TimeTableWeekNameHeight = 50; // 顶部星期栏的高度
    private static final int TimeTableHeightDP = 40;
    private static final int TimeTableNumWidth = 30; // 左面数字对应的宽
    private static final int TimeTableLineHeight = 1;
    private static  int TimeTableHeight = 50;
    private static  int TimeTableWidth = 30;
    public static int[] colors = {R.drawable.select_label_san,
            R.drawable.select_label_er,
            R.drawable.select_label_si,
            R.drawable.select_label_wu,
            R.drawable.select_label_liu,
            R.drawable.select_label_qi,
            R.drawable.select_label_ba,
            R.drawable.select_label_jiu,
            R.drawable.select_label_sss,
            R.drawable.select_label_se,
            R.drawable.select_label_yiw,
            R.drawable.select_label_sy,
            R.drawable.select_label_yiwu,
            R.drawable.select_label_yi,
            R.drawable.select_label_wuw,};
    public static String[] colorStr = new String[20];

	private String[] weekname = {"一", "二", "三", "四", "五", "六", "七"};
    int colornum = 0;
    private int mCurrentWeek = 0;
    private List<TimeTableModel> mTimeTableList = new ArrayList<TimeTableModel>();
    private LinearLayout mVerticalWeekLaout;
    private  LinearLayout mHorizontalTopWeekLayout ;
    private OnTimeTitleClickListener mOnTimeClickListener;

    public TimeTableTitleNewView(Context context) {
        super(context);
        // Example: a 1080px-wide screen at density 3 gives (1080 - 90) / 7 = 141, minus 1 = 140px
        // per day cell.
        TimeTableWidth = (getViewWidth() - dip2px(TimeTableNumWidth)) / WEEKNUM - 1;
        TimeTableHeight = dip2px(TimeTableHeightDP);
        Log.i(TAG,"TimeTableWidth="+TimeTableWidth);
    }

    public TimeTableTitleNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TimeTableWidth = (getViewWidth() - dip2px(TimeTableNumWidth)) / WEEKNUM - 1;
        TimeTableHeight = dip2px(TimeTableHeightDP);
        Log.i(TAG,"TimeTableWidth="+TimeTableWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG,"onDraw getHeight()="+getHeight());
    }

    /**
     *  @param  currentWeek
     */
    public void setTimeTableTitle( int currentWeek){
        mCurrentWeek = currentWeek;
        // Stores the week offset as the view's tag, so holders of the view can read it back.
        setTag(currentWeek);
        initView();
        invalidate();

    }


    /**
     * 初始化视图
     */
    public void initView(){
        Log.i(TAG,"initView getHeight()="+getHeight());

        Log.i(TAG,"initView TimeTableHeight="+TimeTableHeight);
        // Each call discards the previous row and rebuilds it for the new week.
        removeAllViews();
        // 添加一周7天的view
        initTopWeekView();
    }

    /**
     * 添加一周7天每天的view
     */
    private void initTopWeekView() {
         mHorizontalTopWeekLayout = new LinearLayout(getContext());
         ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,dip2px(TimeTableWeekNameHeight) - 1);
        mHorizontalTopWeekLayout.setLayoutParams(lp);
        mHorizontalTopWeekLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            mHorizontalTopWeekLayout.addView(getTopDayView(i));
        }
        addView(mHorizontalTopWeekLayout);

    }

    private View getTopMonthView() {
        TextView month = new TextView(getContext());
        month.setHeight(dip2px(TimeTableWeekNameHeight) - 1);
        month.setWidth(dip2px(TimeTableNumWidth));
        month.setText(TimeTools.getMondayOfMonth(mCurrentWeek) + "月");
        month.setGravity(Gravity.CENTER);
        month.setTextColor(getResources().getColor(android.R.color.white));
        month.setBackgroundColor(getResources().getColor(R.color.course_time_past));
        return  month;

    }



    /**
     * 根据日期返回视图
     *
     * @return
     */
    private View getTopDayView(final int i) {
        ImageView xuanzhongView = null;

        FrameLayout dayGroup = new FrameLayout(getContext());
        dayGroup.setLayoutParams(new FrameLayout.LayoutParams(TimeTableWidth, dip2px(TimeTableWeekNameHeight) - 1));
        TextView dayView = new TextView(getContext());
        dayView.setWidth(TimeTableWidth);
        dayView.setHeight(dip2px(TimeTableWeekNameHeight) - 1);
        dayView.setGravity(Gravity.CENTER);
        dayView.setTextSize(16);
        // TimeTools must return plain digits here, since parseInt throws a NumberFormatException
        // on any other text.
        final int viewDay = Integer.parseInt(TimeTools.getDayOfWeek(mCurrentWeek, i));

        StringBuilder sb = new StringBuilder(TimeTools.getXingqi(i+1));
        sb.append("\n");
        sb.append(viewDay+"日");
        dayView.setText(sb.toString());

        // Today lies in week 0, where each day-of-month appears once.
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        dayView.setTextColor(getResources().getColor(R.color.text_color));
        dayView.setBackgroundColor(getResources().getColor(android.R.color.white));
        // In week 0, today's cell is red, or blue with the circle image if it is also the selected
        // day.
        if (mCurrentWeek == 0 && nowDay == viewDay) {
            if (CourseNewFragment.mSelectedDay == viewDay){
                dayView.setTextColor(getResources().getColor(R.color.blue_bg));
                xuanzhongView = new ImageView(getContext());
                xuanzhongView.setScaleType(ImageView.ScaleType.CENTER);
                xuanzhongView.setImageResource(R.drawable.xuanzhong_quan);
            }else{
                dayView.setTextColor(getResources().getColor(R.color.red));
            }

        }

        // IS_LAST_ONE becomes true only when week 0's seventh day falls on the 1st of a month.
        if (i == 6 && mCurrentWeek == 0){
            if (viewDay == 1){
                CourseNewFragment.IS_LAST_ONE = true;
            }else{
                CourseNewFragment.IS_LAST_ONE = false;

            }
        }

        // The selection is matched by day-of-month only. The selected cell always ends blue with
        // the circle and a smaller 14sp text, which also overrides the red of today.
        if (CourseNewFragment.mSelectedDay == viewDay){
            dayView.setTextColor(getResources().getColor(R.color.blue_bg));
            xuanzhongView = new ImageView(getContext());
            xuanzhongView.setScaleType(ImageView.ScaleType.CENTER);
            xuanzhongView.setImageResource(R.drawable.xuanzhong_quan);
            dayView.setTextSize(14);
        }


        dayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new selection is stored before the listener runs, so a rebuild from inside
                // the listener already highlights the tapped day.
                CourseNewFragment.mSelectedDay = viewDay;
                if (mOnTimeClickListener != null){
                    mOnTimeClickListener.onClick(v,mCurrentWeek,viewDay);
                }
            }
        });
        dayGroup.addView(dayView);
        if (xuanzhongView != null){
            dayGroup.addView(xuanzhongView);
        }
        return dayGroup;
    }


    public void setOnTimeTitleClickListener(OnTimeTitleClickListener onTimeTitleClickListener){
        mOnTimeClickListener = onTimeTitleClickListener;
    }

    public int dip2px(double dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating.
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
        // Returns the screen width from display metrics; the constructors use it to size the day
        // cells.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        return screenWidth;
    }

    public  interface OnTimeTitleClickListener {
        void onClick(View v , int mCurrentWeek,int day);
    }

}
