/*
 * Backs a data-bound weekly grid of 21 time slots and a bottom popup of wheels for picking one
 * slot's start and end time. Slots use tags "0" to "20": 0–6 are morning, 7–13 afternoon and 14–20
 * evening, and the weekday is the tag mod 7. Observable maps keyed by tag hold each slot's checked
 * flag and the start, separator and end text the grid shows, while a TimeTableS holds the times
 * themselves. initTimeDialog and the map setup must run before taps. hanlderClick toggles a slot
 * and, when checking it, narrows the wheel ranges and opens the popup, whose Done button writes
 * the chosen range to both stores; update loads a TimeTableS into the maps and getTableS copies
 * the map text back into it.
 */
package app.sydalia.com.lessionadd.bean;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableArrayMap;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;

import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Extends BaseObservable so layouts can bind to it; the ObservableArrayMap instances it returns
 * notify bindings on each put or setValueAt.
 */
public class WeekTime extends BaseObservable implements Serializable{

    /**
     * Display height in pixels, refreshed by every makePopupWindow call; toSetTime reads it right
     * after that call, so it matches the current display.
     */
    private int height;
    //弹出时间框
    private PopupWindow popupWindow;
    //原始最大范围
    public String[] timesHour = { "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16",
                                  "17",  "18", "19", "20", "21", "22", "23" };
    //早上
    public static final String[] timesHourM = { "06" , "07", "08", "09", "10", "11", "12", "13"};
    //下午
    public static final String[] timesHourA  = { "13" , "14", "15", "16", "17", "18", "19"};
    //晚上
    public static final String[] timesHourN  = { "19" , "20", "21", "22", "23"};
    /**
     * Minute choices in five-minute steps, shared by both minute wheels, so minute item 0 is
     * always "00".
     */
    public static final String[] timesFen = { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45",
            "50", "55" };
    //原始天数范围
    public static final String[] weekDays = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
    /**
     * Labels for the weekday wheel; hanlderClick replaces this with a one-element array holding
     * only the tapped slot's weekday.
     */
    String[] days = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };


    /**
     * Recreated by every makePopupWindow call. The Done listener reads wheel1 and rightWheel as
     * start hour and minute, and wheel3 and wheel4 as end hour and minute, each as an index into
     * timesHour or timesFen.
     */
    private WheelView wheel1, wheel3, leftWheel, rightWheel, wheel4;

    //时间选择状态
    public ArrayList<Boolean> checkedList;
    //复选框的状态
    private ObservableArrayMap<String, Boolean> checkStateMap;
    //设置选中的时间段
    private ObservableArrayMap<String, String> startTimeMap;
    /**
     * Holds "-" for slots with a chosen range and "" otherwise, so the grid draws a separator only
     * between a start and an end.
     */
    private ObservableArrayMap<String, String> middleMap;
    private ObservableArrayMap<String, String> endTimeMap;
    //当前被选中的
    private String currentTag;
    /**
     * Set by initTimeDialog; both the popup inflation and showAtLocation depend on it and
     * rootView.
     */
    private Activity activity;
    private boolean isSelectTime;
    /**
     * Last range written by setNoExTime or updateTimeView, in HH:mm form.
     */
    private String day_start_time;
    private String day_end_time;
    private View rootView;
    private int width;
    /**
     * Per-slot times; initTimeDialog creates an empty one and update swaps in the one passed in.
     */
    public TimeTableS timeTables;
    private TextView timeTv;
    /**
     * When true, hanlderClick ignores every tap, so the grid only displays.
     */
    private boolean justShow=false;


    /**
     * Lazily creates 21 empty entries keyed "0" to "20", one per slot. update and hanlderClick
     * change entries with setValueAt, which only addresses positions that already exist, so the
     * entries must be in place first.
     */
    public ObservableArrayMap<String, String> getStartTimeMap() {
        if (startTimeMap == null) {
            startTimeMap = new ObservableArrayMap<>();
            for (int i = 0; i < 21; i++) {
                startTimeMap.put("" + i, "");
            }
        }
        return startTimeMap;
    }

    public ObservableArrayMap<String, String> getMiddleMap() {
        if (middleMap == null) {
            middleMap = new ObservableArrayMap<>();
            for (int i = 0; i < 21; i++) {
                middleMap.put("" + i, "");
            }
        }
        return middleMap;
    }

    public void setMiddleMap(ObservableArrayMap<String, String> middleMap) {
        this.middleMap = middleMap;
    }

    public ObservableArrayMap<String, String> getEndTimeMap() {
        if (endTimeMap == null) {
            endTimeMap = new ObservableArrayMap<>();
            for (int i = 0; i < 21; i++) {
                endTimeMap.put("" + i, "");
            }
        }
        return endTimeMap;
    }

    public void setEndTimeMap(ObservableArrayMap<String, String> endTimeMap) {
        this.endTimeMap = endTimeMap;
    }

    public void setStartTimeMap(ObservableArrayMap<String, String> startTimeMap) {
        this.startTimeMap = startTimeMap;
    }

    //得到开始时间
    public String getStartTime(String tag) {
        String s;
        // Any exception in the lookup, for example timeTables still null before initTimeDialog,
        // gives "", so a binding always gets text.
        try {
            String start_time =  timeTables.getTimeTableByTag(tag).getTimeReal(tag).start_time;
            s = StringUtils.makeSafe(start_time);
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;

    }

    //得到结束时间
    public String getEndTime(String tag) {
        String s;
        try {
            // Same lookup as getStartTime, but reads end_time; on failure it also returns "".
            String start_time =  timeTables.getTimeTableByTag(tag).getTimeReal(tag).end_time;
            s = StringUtils.makeSafe(start_time);
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;

    }

    public WeekTime() {
    }

    /**
     * Must run before hanlderClick, which needs activity, rootView and timeTables. It discards any
     * TimeTableS set earlier by update.
     */
    public void initTimeDialog(Activity activity, View rootview) {
        this.activity = activity;
        this.rootView = rootview;
        timeTables = new TimeTableS();
    }


    /**
     * Only one picker may be open at a time, so a visible one is closed before a new window is
     * built from the current timesHour and days.
     */
    private void toSetTime() {
        if (popupWindow != null && popupWindow.isShowing()) {
            System.out.println("上一个时间选中框还在先关闭在打开一个");
            popupWindow.dismiss();
        }
        popupWindow = null;
        popupWindow = makePopupWindow(activity);
        GlobalUtil.hideSoftInput2(activity);
        // Anchored to the bottom of rootView. height was just refreshed by makePopupWindow.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
    }

    /**
     * Entry point for a grid cell tap. The view's tag must be a slot number "0" to "20", because
     * it is parsed as an int and used as the map position.
     */
    public void hanlderClick(View view) {
        if (justShow) {
            System.out.println("只是显示不处理点击");
            return;
        }
        currentTag = (String) view.getTag();
        System.out.println("点击了" + currentTag);
        // Previous state of the slot. It is unboxed below, so checkStateMap must already hold this
        // tag through setCheckedList.
        Boolean aBoolean = checkStateMap.get(currentTag);
        int index=Integer.parseInt(currentTag);
        // setValueAt changes the map by position, not by key; the parsed tag serves as that
        // position.
        checkStateMap.setValueAt(index, !aBoolean);

        //更新数据源--日期时间
        if (index>13){
            timesHour=timesHourN;//晚
        }else if (index>6){
            timesHour=timesHourA;//下午
        }else {
            timesHour=timesHourM;
        }

        // Weekday of the slot, e.g. tag 15 → 15 % 7 = 1 → weekDays[1], so the weekday wheel shows
        // only that day.
        int weekIndex=index%7;
        String[] tempWeek={weekDays[weekIndex]};
        days=tempWeek;


        // The slot was unchecked and is now checked. It first gets the whole period as its default
        // and then the picker opens; Cancel keeps that default.
        if (!aBoolean) {
            System.out.println("弹出选择时间框");
            setNoExTime();
            toSetTime();
        } else {
            // The slot was checked and is now cleared. Both the displayed text and the stored
            // times are emptied.
            startTimeMap.put(currentTag, "");
            endTimeMap.put(currentTag, "");
            middleMap.put(currentTag, "");
            TimeTableReal timeReal = timeTables.getTimeTableByTag(currentTag).getTimeReal(currentTag);
            timeReal.start_time = "";
            timeReal.end_time = "";
        }
    }

    //设置轮子适配器的样式
    private void setAdpterStyle(ArrayWheelAdapter<String> adapterLeft) {
        // Every wheel item, including padding items, uses the wheel_text layout with 10dp top and
        // bottom padding.
        adapterLeft.setItemResource(R.layout.wheel_text);
        adapterLeft.setItemTextResource(R.id.textResTv);
        adapterLeft.setTextPaddingTopBottom(DipPixChange.dip2px(activity, 10f));
        adapterLeft.setEmptyItemResource(R.layout.wheel_text);
    }

    /**
     * checkedList needs at least 21 entries. It rebuilds the check-state map, keyed "0" to "20",
     * and returns it for binding.
     */
    public ObservableArrayMap<String, Boolean> setCheckedList(ArrayList<Boolean> checkedList) {
        checkStateMap = new ObservableArrayMap<>();
        for (int i = 0; i < 21; i++) {
            checkStateMap.put("" + i, checkedList.get(i));
        }
        return checkStateMap;
    }

    /**
     * Same pattern as setCheckedList, but for start-time text; list needs at least 21 entries.
     */
    public ObservableArrayMap<String, String> setStartTimeMap(ArrayList<String> list) {
        startTimeMap = new ObservableArrayMap<>();
        for (int i = 0; i < 21; i++) {
            startTimeMap.put("" + i, list.get(i));
        }
        return startTimeMap;
    }

    /**
     * Builds the picker from timesHour and days as hanlderClick left them, and stores the new
     * wheels in the fields the Done listener reads.
     */
    private PopupWindow makePopupWindow(Context cx) {
        final PopupWindow window = new PopupWindow(cx);

        // 设置PopupWindow的View
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_wheel, null);
        window.setContentView(contentView);
        Button cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
                                         public void onClick(View v) {
                                             window.dismiss();

                                         }
                                     }
        );
        Button doneBtn = (Button) contentView.findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(new View.OnClickListener() {

                                       @Override
                                       public void onClick(View view) {
                                           // Reads all five wheel positions before any check,
                                           // because the checks and updateTimeView work on these
                                           // indices.
                                           isSelectTime = true;
                                           int currentItem1Hour = wheel1.getCurrentItem();
                                           int currentItem1Fen = rightWheel.getCurrentItem();
                                           int currentItem2Hour = wheel3.getCurrentItem();
                                           int currentItem2Fen = wheel4.getCurrentItem();

                                           int currentItemLeft=leftWheel.getCurrentItem();

                                           //判断开始时间是否小于结束时间
                                           if (currentItem2Hour == 0 && currentItem2Fen == 0) {
                                               // Reached only when both end wheels are on item 0.
                                               // If the start wheels are too, the popup closes and
                                               // the slot keeps the default set by setNoExTime.
                                               if (currentItem1Hour == 0 && currentItem1Fen == 0) {
                                                   window.dismiss();
                                                   return;
                                               }
                                           }

                                           // Both times parse onto the same epoch day, so
                                           // comparing their milliseconds compares clock times.
                                           SimpleDateFormat s = new SimpleDateFormat("HH:mm");

                                           try {
                                               Date end = s.parse(  timesHour[currentItem2Hour]+":"+ timesFen[currentItem2Fen]);
                                               Date start = s.parse(timesHour[currentItem1Hour]+":"+timesFen[currentItem1Fen]);


                                               String day_start_time=timesHour[currentItem1Hour]+":"+timesFen[currentItem1Fen];
                                               String day_end_time=timesHour[currentItem2Hour]+":"+timesFen[currentItem2Fen];
                                               int index=Integer.parseInt(currentTag);
                                               if (index>13){
                                               }else if (index>6){

                                               }else {
                                                   if (timesHourM[0].equals(day_start_time)){

                                                   }
                                               }

                                               // An equal or earlier end is rejected and the popup
                                               // stays open. For example, 14:30 to 14:30 gives a
                                               // difference of 0 and shows the toast.
                                               if (start.getTime() - end.getTime() >= 0) {
                                                   GlobalUtil.showToast(activity,"结束时间必须晚于开始时间");
                                                   return;
                                               }
                                           } catch (ParseException e) {
                                               e.printStackTrace();
                                               return;
                                           }
                                           window.dismiss();

                                           // Wheel indices are passed instead of strings;
                                           // updateTimeView maps them through timesHour and
                                           // timesFen again.
                                           updateTimeView(currentItemLeft,currentItem1Hour, currentItem1Fen, currentItem2Hour, currentItem2Fen);


                                       }
                                   }
        );

        //周几轮
        leftWheel = (WheelView) contentView.findViewById(R.id.leftWheel);
        // Uses days at this moment, which hanlderClick has narrowed to one weekday.
        ArrayWheelAdapter<String> adapterLeft = new ArrayWheelAdapter<String>(
                activity, days);
        adapterLeft.setTextSize(18);

        setAdpterStyle(adapterLeft);

        leftWheel.setDrawShadows(false);
        leftWheel.setRight(-DipPixChange.dip2px(activity, 0.5f));
        leftWheel.setVisibleItems(3);
        leftWheel.setWheelBackground(R.drawable.back_whell);
        // Setting adapters
        leftWheel.setViewAdapter(adapterLeft);

        wheel1 = (WheelView) contentView.findViewById(R.id.wheel1);
        // Start hour wheel; it lists only the hours of the tapped slot's period.
        ArrayWheelAdapter<String> adapterStart = new ArrayWheelAdapter<String>(
                activity, timesHour);
        setAdpterStyle(adapterStart);
        wheel1.setViewAdapter(adapterStart);
        wheel1.setWheelBackground(R.drawable.back_whell);
        wheel1.setDrawShadows(false);
        wheel1.setVisibleItems(5);

        wheel1.setLeft(DipPixChange.dip2px(activity, 0.5f));
        wheel1.setRight(-DipPixChange.dip2px(activity, 0.5f));

        rightWheel = (WheelView) contentView.findViewById(R.id.wheel2);

        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(
                activity, timesFen);
        setAdpterStyle(adapter2);
        rightWheel.setViewAdapter(adapter2);
        rightWheel.setWheelBackground(R.drawable.back_whell);
        rightWheel.setDrawShadows(false);
        rightWheel.setVisibleItems(5);

        rightWheel.setLeft(DipPixChange.dip2px(activity, 0.5f));

        wheel3 = (WheelView) contentView.findViewById(R.id.wheel3);
        ArrayWheelAdapter<String> adapter3 = new 		ArrayWheelAdapter<String>(
                activity, timesHour);
        setAdpterStyle(adapter3);
        wheel3.setViewAdapter(adapter3);
        wheel3.setWheelBackground(R.drawable.back_whell);
        wheel3.setDrawShadows(false);
        wheel3.setVisibleItems(5);

        wheel3.setLeft(DipPixChange.dip2px(activity, 0.5f));

        //延迟将结束小时设为最后一项
        wheel3.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the wheel is laid out and puts the end hour on the period's last hour
                // without animation. This matches the end that setNoExTime stores.
                wheel3.setCurrentItem(timesHour.length - 1, false);
            }
        });


        wheel4 = (WheelView) contentView.findViewById(R.id.wheel4);

        ArrayWheelAdapter<String> adapter4 = new 		ArrayWheelAdapter<String>(
                activity, timesFen);
        setAdpterStyle(adapter4);
        wheel4.setViewAdapter(adapter4);
        wheel4.setWheelBackground(R.drawable.back_whell);
        wheel4.setDrawShadows(false);
        wheel4.setVisibleItems(5);


        wheel4.setLeft(DipPixChange.dip2px(activity, 0.5f));

        Display display = activity.getWindowManager().getDefaultDisplay();

        width = display.getWidth();
        height = display.getHeight();
        window.setWidth(width);
        // The popup spans the full width and about 43% of the height. A 1920-pixel display gives
        // (int)(1920 / 2.3) = 834.
        window.setHeight((int) (height / 2.3));//选择时间的弹出对话框的长度
        // 设置弹出窗体可点击
        window.setFocusable(true);
        window.setTouchable(true);
        // A tap outside dismisses the window, which leaves the slot as after Cancel.
        window.setOutsideTouchable(true);
        return window;
    }

    /**
     * 没有设置具体的时间段时
     */

    private void setNoExTime() {
        System.out.println("用户没有选择具体的时间段。用整体时间代替");

        int index=Integer.parseInt(currentTag);
        // Default range is the first and last hour of the period on the hour. For tag 15 that is
        // 19:00 to 23:00.
        day_start_time = timesHour[0] + ":" + timesFen[0];
        day_end_time = timesHour[timesHour.length - 1] + ":" + timesFen[0];
        System.out.println("用户选择时间:" + day_start_time + "-" + day_end_time);

        // Only the stored times change here; the grid text stays empty until Done goes through
        // updateTimeView.
        TimeTableReal timeReal = timeTables.getTimeTableByTag(currentTag).getTimeReal(currentTag);
        timeReal.start_time=day_start_time;
        timeReal.end_time=day_end_time;
    }

    /**
     * Runs the start-before-end check again, then writes the range to both the TimeTableS and the
     * three display maps of currentTag.
     */
    private void updateTimeView(int currentItemLeft,int currentItem1Hour, int currentItem1Fen, int currentItem2Hour, int currentItem2Fen) {

        SimpleDateFormat s = new SimpleDateFormat("HH:mm");

        try {
            Date end = s.parse(  timesHour[currentItem2Hour]+":"+ timesFen[currentItem2Fen]);
            Date start = s.parse(timesHour[currentItem1Hour]+":"+timesFen[currentItem1Fen]);

            if (start.getTime() - end.getTime() >= 0) {
                GlobalUtil.showToast(activity,"结束时间必须晚于开始时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        day_start_time = timesHour[currentItem1Hour] + ":" + timesFen[currentItem1Fen];
        day_end_time = timesHour[currentItem2Hour] + ":" + timesFen[currentItem2Fen];
        System.out.println("用户选择时间:" + day_start_time + "-" + day_end_time);

        TimeTableReal timeReal = timeTables.getTimeTableByTag(currentTag).getTimeReal(currentTag);

        timeReal.start_time=day_start_time;
        timeReal.end_time=day_end_time;
        // These puts notify the bound grid, which then shows "start - end" for the slot.
        startTimeMap.put(currentTag, day_start_time);
        endTimeMap.put(currentTag, day_end_time);
        middleMap.put(currentTag, "-");
    }

    /**
     * Copies each slot's displayed range into its TimeTable, choosing night, afternoon or forenoon
     * with the same tag boundaries as hanlderClick. It returns the same TimeTableS instance.
     */
    public TimeTableS getTableS() {
        ObservableArrayMap<String, String> startTimeMap = this.startTimeMap;
        for (int i = 0; i < startTimeMap.size(); i++) {
            String start = startTimeMap.get(""+i);
            String end = endTimeMap.get(""+i);
            TimeTable timeTableByTag = timeTables.getTimeTableByTag(""+i);

            if (i>13){
                // Slots with empty start text are skipped, so a cleared slot keeps whatever its
                // period entry held.
                if (!TextUtils.isEmpty(start)) {
                    timeTableByTag.night.start_time=start;
                    timeTableByTag.night.end_time=end;
                }
            }else if (i>6){
                if (!TextUtils.isEmpty(start)) {
                    timeTableByTag.afternoon.start_time=start;
                    timeTableByTag.afternoon.end_time=end;
                }
            }else {
                if (!TextUtils.isEmpty(start)) {
                    timeTableByTag.forenoon.start_time=start;
                    timeTableByTag.forenoon.end_time=end;
                }
            }
        }
        return timeTables;
    }

    //用传入的时间表更新各时间段的选择状态
    public void update(TimeTableS time_table) {

        // A null argument changes nothing. Otherwise the passed table becomes timeTables and all
        // four maps are rewritten from it.
        if (time_table != null) {
            this.timeTables = time_table;
            System.out.println("准备更新时间选择表");
            // Uses the map fields directly, so the maps and checkStateMap must exist first,
            // through the lazy getters or the setters.
            for (int i = 0; i < startTimeMap.size(); i++) {
                //该列
                TimeTableReal timeReal = time_table.getTimeTableByTagNoCT("" + i).getTimeReal("" + i);
                System.out.println("获取第" + i + "项数据:" +( timeReal==null?"为空":timeReal.toString()));
                //判断是否有数据


                if (timeReal!=null&&timeReal.isChoose()) {
                    System.out.println("设置开始时间和结束时间" + timeReal.start_time + "-" + timeReal.end_time);

                    startTimeMap.setValueAt(i, timeReal.start_time);
                    endTimeMap.setValueAt(i, timeReal.end_time);
                    middleMap.setValueAt(i, "-");

                    checkStateMap.setValueAt(i, true);

                } else {

                    startTimeMap.setValueAt(i, "");
                    endTimeMap.setValueAt(i, "");
                    middleMap.setValueAt(i, "");

                    checkStateMap.setValueAt(i, false);
                }

            }
        }

    }

    /**
     * Switch to true for a read-only grid; hanlderClick checks it before any other step.
     */
    public void setJustShow(boolean justShow) {
        this.justShow = justShow;
    }

}
