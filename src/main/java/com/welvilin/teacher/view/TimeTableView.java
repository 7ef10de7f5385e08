/*
 * Builds a weekly timetable grid out of nested LinearLayouts: a left column of hour labels
 * starting at START for MAXNUM rows, then seven day columns separated by one-pixel dividers.
 * setTimeTable stores the lessons and records each student name in the shared static colorStr
 * slots, then rebuilds all children through initView. For each weekday, getDayList turns that
 * day's lessons into a vertical run of empty filler blocks alternating with lessons, and each
 * block is as tall as its slot span times the row height. Row height and day width are static
 * fields that the constructors compute from screen width and display density, so every instance
 * shares the latest values. Taps on any block go to the listener set by setOnItemClickListener,
 * and the block's model is its tag.
 */
package com.welvilin.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.tools.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class TimeTableView extends LinearLayout {

    private static final String TAG="TimeTableView";
    public static final int START = 6;//开始时间(以6:00为例)
    public static final int MAXNUM = 17;//每天分为多少节课（6:00到23:00,分成17份）
    public static final int WEEKNUM = 7;//一周7天
    private static int TimeTableHeightDP =30;//每一节的高度
    /**
     * Pixel height of one hour slot. The constructors overwrite the initial 50 with
     * dip2px(TimeTableHeightDP); for example, 30dp at density 2.0 gives 60px.
     */
    private static int TimeTableHeight=50;//每一节的高度
    /**
     * Pixel width of one day column, recomputed in the constructors as (screen width − 30dp in px)
     * / 7 − 1. At 1080px wide and density 3, that is (1080 − 90) / 7 = 141, then 140.
     */
    private static int TimeTableWidth=30;//每天所占有的宽度
    private static final int TimeTableNumWidth = 30;//序号区域宽度
    private static final int TimeTableWeekNameHeight = 30;//星期行的高度
    private static final int TimeTableLineHeight = 1;//分割线的线宽
    /**
     * Static name slots shared by all instances: a student's index here selects the drawable at
     * the same index in colors. Slots are only filled and never cleared in this class, and names
     * arriving after all 30 are taken get no slot.
     */
    public static String[] colorStr=new String[30];
    /**
     * Thirty background drawables in which the first fifteen repeat, so slot i and slot i+15 look
     * the same.
     */
    public static int[] colors = {  R.drawable.select_label_san, R.drawable.select_label_er, R.drawable.select_label_si,
            R.drawable.select_label_wu, R.drawable.select_label_liu, R.drawable.select_label_qi,
            R.drawable.select_label_ba, R.drawable.select_label_jiu, R.drawable.select_label_sss,
            R.drawable.select_label_se, R.drawable.select_label_yiw, R.drawable.select_label_sy,
            R.drawable.select_label_yiwu, R.drawable.select_label_yi, R.drawable.select_label_wuw,
            R.drawable.select_label_san, R.drawable.select_label_er, R.drawable.select_label_si,
            R.drawable.select_label_wu, R.drawable.select_label_liu, R.drawable.select_label_qi,
            R.drawable.select_label_ba, R.drawable.select_label_jiu, R.drawable.select_label_sss,
            R.drawable.select_label_se, R.drawable.select_label_yiw, R.drawable.select_label_sy,
            R.drawable.select_label_yiwu, R.drawable.select_label_yi, R.drawable.select_label_wuw};
    /**
     * Cursor to the next free slot in colorStr; addStudentName only moves it forward.
     */
    private int colornum=0;
    /**
     * Week offset passed to TimeTools when building dates; getDayList uses it to date the filler
     * blocks.
     */
    private int mCurrentWeek=0;
    private List<TimeTableModel> mTimeTableList=new ArrayList<TimeTableModel>();
    private OnClickListener onItemClickListener;
    private OnTouchListener onTouchListener;

    public TimeTableView(Context context) {
        super(context);
        // The width comes from the display metrics rather than the laid-out view, because no
        // measurement has happened yet during construction.
        TimeTableWidth=(getViewWidth()-dip2px(TimeTableNumWidth))/WEEKNUM-TimeTableLineHeight;
        TimeTableHeight=dip2px(TimeTableHeightDP);
        Log.i(TAG,"TimeTableWidth="+TimeTableWidth);
    }

    public TimeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TimeTableWidth=(getViewWidth()-dip2px(TimeTableNumWidth))/WEEKNUM-TimeTableLineHeight;
        TimeTableHeight=dip2px(TimeTableHeightDP);
        Log.i(TAG,"TimeTableWidth="+TimeTableWidth);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
     super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i(TAG,"onMeasure getHeight()="+getHeight());
        Log.i(TAG,"onMeasure TimeTableHeight="+TimeTableHeight);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG,"onDraw getHeight()="+getHeight());
    }
    /**
     * 显示课表
     *
     * @param timeTables 课程列表
     * @param curWeek      当前周
     */
    public void setTimeTable(List<TimeTableModel> timeTables, int curWeek) {
        // The list is kept by reference, and getDayList reads it during initView below.
        mTimeTableList = timeTables;
        //添加学生的姓名
        for (TimeTableModel mTimeTable : timeTables) {
            // Names must be registered before initView so that getColornum can find each student's
            // slot. addStudentName calls name.equals, so every lesson needs a non-null student.
            addStudentName(mTimeTable.getStudent());
        }
        //设置显示周数
        mCurrentWeek = curWeek;
        //初始化界面
        initView();
        // Requests a redraw after the child views have been replaced.
        invalidate();
    }
    public void setOnItemClickListener(OnClickListener listener){
        this.onItemClickListener=listener;
    }
    public void setOnItemTouchListener(OnTouchListener listener){
        this.onTouchListener=listener;
    }
    private void initView(){
        Log.i(TAG,"initView getHeight()="+getHeight());
        Log.i(TAG,"initView TimeTableHeight="+TimeTableHeight);
        // Clearing first makes repeated setTimeTable calls replace the grid instead of stacking a
        // second copy under the first.
        this.removeAllViews();
        LinearLayout courseLayout = new LinearLayout(getContext());
        courseLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Column 0 is the hour column and columns 1 to 7 are weekdays, each followed by a vertical
        // divider, giving eight content views and eight dividers in one horizontal row.
        for(int column=0;column<=WEEKNUM;column++){
            switch(column){
                case 0:
                    courseLayout.addView(getTimeView());
                    break;
                default:
                    // The column index doubles as the weekday value that getDayList compares with
                    // TimeTableModel.getWeekday().
                    courseLayout.addView(getDayView(getDayList(column)));
                    break;
            }
            courseLayout.addView(getDayLine());
        }
        addView(courseLayout);
    }
    //初始化星期和当前月
    private void initTopWeekView(){
        LinearLayout topWeekLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dip2px(TimeTableWeekNameHeight)-TimeTableLineHeight);
        topWeekLayout.setLayoutParams(lp);
        topWeekLayout.setOrientation(LinearLayout.HORIZONTAL);
        for(int i=0;i<=WEEKNUM;i++){
            if(i==0){
                //显示月份
                topWeekLayout.addView(getTopMonthView());
            }else{
                topWeekLayout.addView(getTopDayView(i));
            }
            topWeekLayout.addView(getStringWeekLine());
        }
        addView(topWeekLayout);
        addView(getWeekLine());
    }
    private View getWeekLine(){
        TextView mWeekline = new TextView(getContext());
        mWeekline.setBackgroundColor(getResources().getColor(R.color.view_line));
        mWeekline.setHeight(TimeTableLineHeight);
        mWeekline.setWidth(LayoutParams.MATCH_PARENT);
        return mWeekline;
    }

    /**
     * 当知道显示的学生的名字时，确定顺序
     */
    private void addStudentName(String name){
        boolean isRepeat=false;
        for (int i = 0; i <30 ; i++) {
            if(name.equals(colorStr[i])){
                isRepeat=true;
                break;
            }else{
                isRepeat=false;
            }
        }
        while(colornum<colorStr.length && colorStr[colornum]!=null){
            colornum++;
        }
        if(!isRepeat && colornum<colorStr.length){
            colorStr[colornum]=name;
            colornum++;
        }
    }

    /**
     * 学生颜色的顺序
     */
    public static int getColornum(String colorname){
        int colon = 0;
        for (int i=0; i < 30; i++){
            if(colorname.equals(colorStr[i])){
                colon=i;
            }
        }
        return colon;
    }

    private View getStringWeekLine(){
        TextView mWeekline = new TextView(getContext());
        mWeekline.setBackgroundColor(getResources().getColor(R.color.view_line));
        mWeekline.setHeight(dip2px(TimeTableWeekNameHeight));
        mWeekline.setWidth(TimeTableLineHeight);
        return mWeekline;
    }
    private View getTopMonthView(){
        TextView week=new TextView(getContext());
        week.setHeight(dip2px(TimeTableWeekNameHeight)-TimeTableLineHeight);
        week.setWidth(dip2px(TimeTableNumWidth));
        week.setText(TimeTools.getMondayOfMonth(mCurrentWeek)+"月");
        week.setGravity(Gravity.CENTER);
        week.setTextColor(getResources().getColor(android.R.color.white));
        week.setBackgroundColor(getResources().getColor(R.color.course_time_past));
        return week;
    }
    private View getTopDayView(int i){
        TextView week=new TextView(getContext());
        week.setWidth(TimeTableWidth);
        week.setHeight(dip2px(TimeTableWeekNameHeight)-TimeTableLineHeight);
        week.setGravity(Gravity.CENTER);
        week.setTextSize(16);
        week.setText(TimeTools.getDayOfWeek(mCurrentWeek,i-1)+"日");
        if(mCurrentWeek==0){
        if(TimeTools.getCurrentDayOfWeek()>i-1){
            week.setTextColor(getResources().getColor(android.R.color.white));
            week.setBackgroundColor(getResources().getColor(R.color.course_time_past));
        }else{
            week.setTextColor(getResources().getColor(R.color.text_color));
            week.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        }
        else if(mCurrentWeek<0){
            week.setTextColor(getResources().getColor(android.R.color.white));
            week.setBackgroundColor(getResources().getColor(R.color.course_time_past));
        }
        else{
            week.setTextColor(getResources().getColor(R.color.text_color));
            week.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        return week;
    }
    /**
     * Labels row num with the hour START+num, so num 3 reads "9:00". The row uses the past colour
     * only when the current hour is greater than the row's hour, so the row holding the current
     * hour still shows the future colour.
     */
    private View getHourView(int num){
        TextView time = new TextView(getContext());
        time.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        time.setTextColor(getResources().getColor(R.color.text_color));
        // One pixel is subtracted so that the label plus the divider added after it equals
        // TimeTableHeight, which keeps the hour rows aligned with the day blocks.
        time.setHeight(TimeTableHeight-TimeTableLineHeight);
        time.setWidth(dip2px(TimeTableNumWidth));
        time.setTextSize(10);
        time.setText((START+num)+":00");
        time.setTextColor(getResources().getColor(android.R.color.white));
       if(TimeTools.getCurrentHour()>START+num){
            time.setBackgroundColor(getResources().getColor(R.color.course_time_past));
        }else{
            time.setBackgroundColor(getResources().getColor(R.color.course_time_futher));
        }
        return time;
    }
    private View getTimeView(){
        LinearLayout mTimeLayout = new LinearLayout(getContext());
        // The column is MAXNUM rows high, the same total height as each day column and divider.
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(dip2px(TimeTableNumWidth),TimeTableHeight*MAXNUM);
        mTimeLayout.setLayoutParams(lp);
        mTimeLayout.setOrientation(LinearLayout.VERTICAL);
        for(int k=0;k<MAXNUM;k++){
            mTimeLayout.addView(getHourView(k));
            mTimeLayout.addView(getWeekLine());
        }
        mTimeLayout.setWeightSum(1);
        return mTimeLayout;
    }
    private View getDayLine(){
        TextView dayline = new TextView(getContext());
        dayline.setHeight(TimeTableHeight*MAXNUM);
        dayline.setWidth(TimeTableLineHeight);
        dayline.setBackgroundColor(getResources().getColor(R.color.view_line));
        return dayline;
    }

    /**
     * 将每天的所有数据进项计算，给出全部的数据
     */
    private List<TimeTableModel> getDayList(int num){
        List<TimeTableModel> dayList=new ArrayList<TimeTableModel>();
        for(TimeTableModel tm:mTimeTableList){
            if(tm.getWeekday()==num){
                TimeTableModel tmp=new TimeTableModel();
                if(dayList.size()==0){
                    tmp.setStartnum(0);
                    // num−1 turns the 1-based weekday into the day offset passed to TimeTools.
                    tmp.setStarttime(TimeTools.getDate(mCurrentWeek,num-1,START));
                }else{
                    // The last element here is always the lesson added just before, so the filler
                    // begins where that lesson ends.
                    tmp.setStartnum(dayList.get(dayList.size()-1).getEndnum());
                    tmp.setStarttime(dayList.get(dayList.size()-1).getEndtime());
                }
                tmp.setWeekday(num);
                tmp.setEndnum(tm.getStartnum());
                tmp.setEndtime(tm.getStarttime());
                dayList.add(tmp);
                dayList.add(tm);
            }
        }
        TimeTableModel mt=new TimeTableModel();
        if(dayList.size()==0){
            mt.setStartnum(0);
            mt.setStarttime(TimeTools.getDate(mCurrentWeek,num-1,START));
        }else{
            // The filler takes its start from the last entry when that entry ends before
            // MAXNUM; otherwise it starts at MAXNUM and has no height.
            if(dayList.get(dayList.size()-1).getEndnum()<MAXNUM){
                mt.setStartnum(dayList.get(dayList.size()-1).getEndnum());
                mt.setStarttime(dayList.get(dayList.size()-1).getEndtime());
            }else{
                mt.setStartnum(MAXNUM);
                mt.setStarttime(dayList.get(dayList.size()-1).getEndtime());
            }
        }
        mt.setWeekday(num);
        mt.setEndnum(MAXNUM);
        // The closing filler ends at 23:00 of the same day, matching the last hour row at
        // START+MAXNUM.
        mt.setEndtime(TimeTools.getDate(mCurrentWeek,num-1,23));
        dayList.add(mt);
        return dayList;
    }

    /**
     * 日视图
     */
    private LinearLayout getDayView(List<TimeTableModel> num){
        // The day column has a fixed size of one day's width by the full grid height, and its
        // children stack top to bottom in the order getDayList produced.
        LinearLayout dayLayout = new LinearLayout(getContext());
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(TimeTableWidth,TimeTableHeight*MAXNUM);
        dayLayout.setLayoutParams(lp);
        dayLayout.setOrientation(LinearLayout.VERTICAL);
        for(int k=0;k<num.size();k++){
            dayLayout.addView(getTimeItemView(num.get(k)));
        }
        dayLayout.setWeightSum(1);
        return dayLayout;
    }

    /**
     * 增加每一课
     */
    private View getTimeItemView(TimeTableModel mCourse){
        LinearLayout itemLayout = new LinearLayout(getContext());
        //垂直分布
        itemLayout.setOrientation(LinearLayout.VERTICAL);

        TextView name = new TextView(getContext());
        // The block's height follows its slot span: a 2-slot lesson at 60px gets 119px of text
        // plus the 1px divider below, inside a 120px layout.
        double num=mCourse.getEndnum()-mCourse.getStartnum();
        int height=(int)(TimeTableHeight*num-TimeTableLineHeight);
        name.setHeight(height);
        name.setTextColor(getContext().getResources().getColor(android.R.color.white));
        name.setWidth(TimeTableWidth);
        name.setTextSize(12);
        name.setGravity(Gravity.CENTER);

        String state="";
        // State 0 shows as not yet held, 1 as held, and any other value as cancelled. Ispay 0
        // shows as unpaid and any other value as paid.
        switch (mCourse.getState()){
            case 0:
                state+=" 未上课";
                break;
            case 1:
                state+=" 已上课";
                break;
            default:
                state+=" 已取消";
        }
        state+="\n";
        switch (mCourse.getIspay()){
            case 0:
                state+=" 未付款";
                break;
            default:
                state+=" 已付款";
                break;
        }
        // Filler blocks carry no student, so they stay blank, and only lessons show the name with
        // the two state lines.
        if(mCourse.getStudent()!=null&&!mCourse.getStudent().equals("")){
            name.setText(mCourse.getStudent()+"\n"+state);
        }
        itemLayout.addView(name);
        itemLayout.addView(getWeekLine());
        if(mCourse.getId()!=null&&!mCourse.getId().equals("")){
            // Only entries with a non-empty id get a coloured background from their student's
            // slot, so fillers keep the plain background.
            itemLayout.setBackgroundDrawable(getContext().getResources().getDrawable(colors[getColornum(mCourse.getStudent())]));
        }
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(TimeTableWidth,(int)(TimeTableHeight*num));
        itemLayout.setLayoutParams(lp);
        // The model is stored as the tag so the click listener can read it back with getTag().
        // Filler blocks get the listener too, and their tag carries the filler's start and end
        // times.
        itemLayout.setTag(mCourse);
        itemLayout.setOnClickListener(onItemClickListener);
        return itemLayout;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(double dpValue) {
        // Converts by density and rounds to the nearest pixel with +0.5; 30dp at density 2.75
        // gives 82.5 + 0.5, which is 83.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(double pxValue) {
        // Inverse of dip2px with the same rounding, so 90px at density 3 gives 30.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5);
    }

    /**
     * 返回屏幕的宽度
     */
    private int getViewWidth(){
        // Returns the full display width in pixels, so the column widths assume the view spans the
        // whole screen.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }
    private int getViewWidth1() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
    /**
     * 返回屏幕的高度
     */
    private int getViewHeight(){
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private int getViewHeight1() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
