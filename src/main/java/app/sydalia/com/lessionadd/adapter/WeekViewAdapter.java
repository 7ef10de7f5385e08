/*
 * Pages a weekly lesson timetable in a ViewPager and lets the user drag a lesson to a new weekday
 * and time. instantiateItem only inflates an empty page and stores its FromView grid as a keyed
 * tag. updateFromView later fills a page's grid with one cell per lesson, placed by weekday column
 * and by hour row counted from 06:00. Long-pressing a cell starts a drag that myDragEventListener
 * follows: while moving it previews the target day and time, and on drop it derives new start and
 * end times snapped to the quarter hour. It then checks them for overlap against weekLessionList
 * and posts the change to the server. currentDragView is set when a drag starts and is read on
 * drop and when the drag ends, so a drag only works after updateFromView has run for that page.
 */
package app.sydalia.com.lessionadd.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.LessionBean;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.frg.FragmentOne;
import app.sydalia.com.lessionadd.frg.LessionNewPopMenu;
import app.sydalia.com.lessionadd.frg.LessionPopMenu;
import app.sydalia.com.lessionadd.main.FromView;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.Utils;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekViewAdapter extends PagerAdapter {
    /**
     * Lessons of the week last passed to updateFromView, one inner list per weekday column;
     * isRightTimeArea checks moves against this data, so it reflects only the most recently filled
     * page.
     */
    private List<List<LessionBean>> weekLessionList;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    private static final int FIRST_DAY = Calendar.MONDAY;
    /**
     * Set by a tap on a lesson cell before its popup menu opens; it is static, so it holds the
     * last tapped lesson across every adapter instance.
     */
    public static LessionBean currentLession ;

    public void setHeight(int height) {
        this.height = height;
    }

    int height;


    public final int BLACK = Color.parseColor("#363e4a");

    private View.OnClickListener keListener = new View.OnClickListener() {// 点击事件

        @Override
        public void onClick(View v) {
            // The cell's plain tag is the LessionBean that updateFromView attached to it.
            LessionBean data = (LessionBean) v.getTag();
            currentLession = data;
            // Records on the fragment that the choice now in progress is a change of student for
            // this lesson.
            fragemnt.currentChooseContactType = FragmentOne.ChooesType.changestu;
            new LessionNewPopMenu(activity, data,data.getDate(),new LessionNewPopMenu.OnOperSuccess() {
                @Override
                public void onOperSuccess() {

                }
            }).showMenu(v);
        }
    };
    private final IndexActivity activity;


    private View.OnLongClickListener keLongListener = new View.OnLongClickListener() {// 长点击事件

        @Override
        public boolean onLongClick(View v) {
            LessionBean lessionDay = (LessionBean) v.getTag();
            // Shows the other popup menu for the lesson held in the view's tag; the success
            // callback does nothing here.
            new LessionPopMenu(v.getContext(), lessionDay, lessionDay.getDate(), new LessionPopMenu.OnOperSuccess() {

                @Override
                public void onOperSuccess() {
                }
            }).showMenu(v);
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    };
    private FragmentOne fragemnt;

    public WeekViewAdapter(FragmentOne fragemnt) {
        this.fragemnt = fragemnt;
        // The fragment must already be attached to an IndexActivity when the adapter is built, or
        // the cast fails or yields null.
        activity = (IndexActivity) fragemnt.getActivity();
    }

    @Override
    public int getCount() {
        // A fixed count of 200 pages; the page index is not mapped to a date inside this method.
        return 200;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("周课表新删除位置:" + position);
        // Removes the page view that instantiateItem added and returned as its key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return arg0 == arg1;
    }

    /**
     * 将日期设置为当周的第一天
     */
    public static void setToFirstDay(Calendar calendar) {

        // Steps back one day at a time until the day is Monday, for example a Thursday moves back
        // three days; a Monday is left unchanged.
        while (calendar.get(Calendar.DAY_OF_WEEK) != FIRST_DAY) {
            calendar.add(Calendar.DATE, -1);
        }
    }

    final String[] days = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};


    public View getViewByIndex(int postion, View parent) {
        // Resolves the id resource named "dateCell" plus the index through Utils.getIdID and
        // searches parent for it.
        int idID = Utils.getIdID(parent.getContext(), "dateCell" + postion);

        return parent.findViewById(idID);
    }

    private Calendar currentTime;

    // 实例化这一页
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        System.out.println("周课表新创建位置:" + position);
        // Each page starts empty; its lesson cells are added only when updateFromView is called
        // with this page as rootView.
        View inflate = View.inflate(activity, R.layout.part_viewparger_week_lession, null);
        RelativeLayout ly = (RelativeLayout) inflate.findViewById(R.id.layoutRy);
        FromView fromView = new FromView(fragemnt.getActivity(), ly);
        // The plain tag and the keyed tag are stored separately, so the keyed FromView tag does
        // not replace the "myview" string.
        inflate.setTag("myview" + position);
        inflate.setTag(R.id.gridView_tag, fromView);

        container.addView(inflate);

        return inflate;
    }

    private AdapterView.OnItemClickListener listener;

    public void setOnItemClickLisenter(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }



    public void addAWeek() {
        // Mutates currentTime in place; it is null until calcShowDate has run once.
        currentTime.add(Calendar.DATE, 7);
    }

    public void subAWeek() {
        currentTime.add(Calendar.DATE, -7);
    }

    private Calendar calcShowDate(int position) {
        Calendar calendar;

        // On the first setup, the fragment's shared calendar is moved back to Monday before it is
        // copied. Page 2 then shows the week before it and page 1 the week after; any other
        // position keeps that week.
        if (fragemnt.isInitWeekViewPager) {
            setToFirstDay(fragemnt.lastWeekPostion);
            currentTime = Calendar.getInstance();
            currentTime.setTime(fragemnt.lastWeekPostion.getTime());
            if (position == 2) {
                subAWeek();
            } else if (position == 1) {
                addAWeek();

            }
            calendar = currentTime;
        } else {
            currentTime = Calendar.getInstance();
            currentTime.setTime(fragemnt.lastWeekPostion.getTime());
            System.out.println(position + "日期：");
            calendar = currentTime;
        }
        // Returns currentTime itself rather than a copy, so later calls to addAWeek or subAWeek
        // also move the calendar handed out here.
        return calendar;
    }



    public void updateFromView(List<List<LessionBean>> list, View rootView) {
        this.weekLessionList = list;



        if (rootView != null) {

            FromView fromView = (FromView) rootView.getTag(R.id.gridView_tag);
            if (fromView != null) {
                // Clears cells from an earlier fill so the page can be refilled without
                // duplicates; the drag listener is reinstalled on each fill.
                fromView.removeAllAddedView();
                fromView.mlayout.setOnDragListener(new myDragEventListener());

                System.out.println("临时fromeview" + fromView);
                int colorIndex = 0;
                // Outer index i is the weekday column, placed at grid column i + 2; empty days are
                // skipped.
                for (int i = 0; i < list.size(); i++) {
                    List<LessionBean> o = list.get(i);
                    if (GlobalUtil.isListEmpty(o)) {
                        continue;
                    }
                    for (int q = 0; q < o.size(); q++) {
                        LessionBean data = o.get(q);
                        View item = View.inflate(activity, R.layout.part_form, null);
                        // The lesson is stored as the cell's plain tag; the click, drag and drop
                        // code all read it back from there.
                        item.setTag(data);

                        TextView content = (TextView) item.findViewById(R.id.contentTv);
                        ImageView icon = (ImageView) item.findViewById(R.id.imageView);

                        content.setText(data.contact_name);
                        //设置点击事件
                        item.setOnClickListener(keListener);
                        // Long press starts a drag instead of opening keLongListener's menu. The
                        // cell is hidden and remembered so that a rejected drop or the end of the
                        // drag can make it visible again.
                        item.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                System.out.println("开始拖动");
                                View.DragShadowBuilder d = new View.DragShadowBuilder(v);
                                v.setVisibility(View.INVISIBLE);
                                v.invalidate();
                                currentDragView = v;
                                // No ClipData or local state is passed; the drop handler finds the
                                // lesson only through currentDragView's tag.
                                v.startDrag(null, d, null, 0);
                                return true;
                            }
                        });

                        //设置是否缴费
                        if (data.isPayed()) {
                            icon.setVisibility(View.VISIBLE);
                        } else {
                            icon.setVisibility(View.GONE);
                        }
                        //设置是否已经上课，并且更改背景
                        if (data.isShangke()) {
                            item.findViewById(R.id.zhejiaoView).setVisibility(View.VISIBLE);
                            item.setBackgroundDrawable(FromView.getColorById(data.contact_id,activity));
                        } else {
                            item.findViewById(R.id.zhejiaoView).setVisibility(View.INVISIBLE);
                            item.setBackgroundDrawable(FromView.getColorById(data.contact_id,activity));
                            colorIndex++;
                        }

                        SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
                        Date sDate;
                        try {
                            // Both times are parsed as "HH:mm" strings on the epoch day, so their
                            // difference is the lesson length; a bad string skips the cell through
                            // the catch below.
                            sDate = sd.parse(data.day_start_time);
                            Date endDate = sd.parse(data.day_end_time);
                            Calendar ca = Calendar.getInstance();

                            ca.setTime(sDate);
                            int startTime = ca.get(Calendar.HOUR_OF_DAY);
                            int startTimeFen = ca.get(Calendar.MINUTE);
                            // The grid starts at 06:00, so lessons starting earlier are not drawn.
                            if (startTime >= 6) {

                                // Minutes become an offset inside the hour row. For example, a
                                // lesson from 08:30 to 10:00 has startTime 8, goes to row 3 and
                                // gets topMargin 0.5 * cellH, and hangGao is 1.5 rows tall.
                                int topMargin = (int) ((startTimeFen * 1.0 / 60) * FromView.cellH);
                                int lineStart = startTime - 6;
                                long l = endDate.getTime() - sDate.getTime();
                                float hangGao = (float) (l / 3600000.);
                                System.out.println("相差时间毫秒:" + l + "行高:" + hangGao);
                                fromView.addViewAtLineRow(item, lineStart + 1, i + 2
                                        , hangGao, 1, topMargin, true);
                            } else {
                                System.out.println("返回的时间小于6点了");
                            }


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        }
    }

    public View currentDragView;

    public static class DataD {

        public Calendar time;
        public int postion;
        public boolean isChooes = false;
    }

    /**
     * 从View里面的拖动事件
     */
    private void onCellEnd(int downX, int downY) {
        // Same grid math as onCellClikc, except that downY is used without subtracting an offset,
        // since drop coordinates are taken as relative to the grid layout.
        Log.d("", "onCellEnd() called with: " + "downX = [" + downX + "], downY = [" + downY + "]");

        // 正式的拖动事件
        int cellW = FromView.cellW;
        int cellH = FromView.cellH;


        double yJinque = (downY + 0.) / cellH;

        int y = (int) yJinque;
        // The first cell-width column is excluded, so x = 0 is the first weekday column and points
        // left of it give a negative x, which is ignored.
        int x = (int) (downX / (cellW + 0.) - 1);
        if (x < 0) {
            System.out.println("X点击其他地方不处理");
        } else if (y < 0) {

            System.out.println("Y点击其他地方不处理");
        } else {

            System.out.println("计算出点击的cell是x:" + x + "y:" + y + "y精确:" + yJinque);
            if (fragemnt.centerTv.getVisibility() != View.VISIBLE) {

                fragemnt.centerTv.setVisibility(View.VISIBLE);
            }

            SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
            Date sDate = null;

            try {
                // The parsed 06:00 is the top of the grid; every drop time is an offset in seconds
                // from it, and the date part is replaced later by addDayHourMin.
                sDate = sd.parse("06:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar ca = Calendar.getInstance();

            ca.setTime(sDate);
            int startTime = ca.get(Calendar.HOUR_OF_DAY);
            int startTimeFen = ca.get(Calendar.MINUTE);
            int i = startTime - 6;
            // Whole rows become whole hours in seconds; getHangGao then adds the quarter hour
            // taken from the fraction. For example, downY = 2.3 * cellH gives y = 2 and 7200 + 900
            // seconds, which is 08:15.
            int hangGao = (int) (y * 3600);

            hangGao = getHangGao(yJinque, hangGao);

            //得到新的时间
            LessionBean data = (LessionBean) currentDragView.getTag();
            ca.add(Calendar.SECOND, hangGao);

            int cha = 0;

            try {
                Date startDate = sd.parse(data.day_start_time);

                Date endDate = sd.parse(data.day_end_time);

                Calendar caT = Calendar.getInstance();
                caT.setTime(sDate);

                // The lesson keeps its length: cha is its duration in seconds, added to the new
                // start to get the new end. A lesson from 08:00 to 09:30 dropped at 08:15
                // therefore ends at 09:45.
                cha = (int) ((endDate.getTime() - startDate.getTime()) / 1000);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            Date time = ca.getTime();
            ca.add(Calendar.SECOND, cha);
            Date timeEnd = ca.getTime();

            // 课程所在周的日期
            Calendar nowCl = Calendar.getInstance();
            nowCl.setTime(data.getDate());
            // Moves to the first day of the lesson's own week, then forward x days, so a drop can
            // change the day only within that week.
            WeekDateAdapter.setToFirstDay(nowCl);
            nowCl.add(Calendar.DAY_OF_YEAR, x);
            Date startDateReal = addDayHourMin(nowCl.getTime(), time);
            Date endDateReal = addDayHourMin(nowCl.getTime(), timeEnd);

            //判断其他课程时间
            if (isRightTimeArea(startDateReal,endDateReal,data)){
                System.out.println("时间正确");
                //上传服务器
                requetUpdateLession(data,startDateReal,endDateReal);
            }else {
                System.out.println("时间错误，请重试.");
                GlobalUtil.showToast(activity,"时间错误，请重试.");
                currentDragView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins the calendar date of day with the hour and minute of hm by formatting and reparsing
     * them; it returns null if the joined text fails to parse.
     */
    public Date addDayHourMin(Date day, Date hm) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat h = new SimpleDateFormat("HH:mm");
        String endStr = d.format(day) + " " + h.format(hm);
        SimpleDateFormat last = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = last.parse(endStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same join, but the time comes as a raw "HH:mm" string taken from the lesson data.
     */
    public Date addDayHourMin(Date day, String hm) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        String endStr = d.format(day) + " " + hm;
        System.out.println("维有课时间："+endStr);
        SimpleDateFormat last = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = last.parse(endStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 拖动过程中显示目标时间
     */
    private void onCellClikc(int downX, int downY, int yT) {
        System.out.println("Y起始高度:" + yT);
        int cellW = FromView.cellW;
        int cellH = FromView.cellH;


        // yT is subtracted so that screen-based coordinates from ACTION_DRAG_STARTED line up with
        // the grid; ACTION_DRAG_LOCATION passes 0 here.
        double yJinque = (downY - yT + 0.) / cellH;

        int y = (int) yJinque;
        int x = (int) (downX / (cellW + 0.) - 1);
        if (x < 0) {
            System.out.println("X点击其他地方不处理");
        } else if (y < 0) {

            System.out.println("Y点击其他地方不处理");
        } else {

            System.out.println("计算出点击的cell是x:" + x + "y:" + y + "y精确:" + yJinque);

            if (fragemnt.centerTv.getVisibility() != View.VISIBLE) {

                fragemnt.centerTv.setVisibility(View.VISIBLE);
            }

            SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
            Date sDate = null;

            try {
                sDate = sd.parse("06:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar ca = Calendar.getInstance();

            ca.setTime(sDate);
            int startTime = ca.get(Calendar.HOUR_OF_DAY);
            int startTimeFen = ca.get(Calendar.MINUTE);
            int i = startTime - 6;
            int hangGao = (int) (y * 3600);

            hangGao = getHangGao(yJinque, hangGao);

            //得到新的时间
            LessionBean data = (LessionBean) currentDragView.getTag();
            ca.add(Calendar.SECOND, hangGao);

            int cha = 0;

            try {
                Date startDate = sd.parse(data.day_start_time);

                Date endDate = sd.parse(data.day_end_time);

                Calendar caT = Calendar.getInstance();
                caT.setTime(sDate);

                cha = (int) ((endDate.getTime() - startDate.getTime()) / 1000);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            Date time = ca.getTime();
            ca.add(Calendar.SECOND, cha);

            // Only updates the preview text with the weekday name and the start and end times;
            // nothing is saved during the drag.
            fragemnt.centerTv.setText(days[x] + ":" + sd.format(time) + "-" + sd.format(ca.getTime()));
        }
    }

    private int getHangGao(double yJinque, int hangGao) {
        //y精确的处理，按一刻钟对齐
        if (yJinque * 10 % 10 >= 7.5) {
            hangGao += 2700;
        } else if (yJinque * 10 % 10 >= 5) {
            hangGao += 1800;
        } else if (yJinque * 10 % 10 >= 2.5) {
            hangGao += 900;
        }
        return hangGao;
    }



    /**
     * 如果时间冲突，返回false
     */
    private boolean isRightTimeArea(Date ns,Date ne, LessionBean moveData) {
        // An empty or null week list means no conflict, so any slot is accepted.
        if (!GlobalUtil.isListEmpty(weekLessionList)){
            for (int i = 0; i < weekLessionList.size(); i++) {
                List<LessionBean> o = weekLessionList.get(i);
                if (GlobalUtil.isListEmpty(o)) {
                    continue;
                }

                for (int j = 0; j < o.size(); j++) {
                    LessionBean data = o.get(j);

                    //移除自身
                    if (data.sche_id.equals(moveData.sche_id)){
                        System.out.println("需要排除移动的课程自身：");
                        continue;
                    }

                    Date date = data.getDate();
                    System.out.println("维当前有课数据："+data.toString());
                    SimpleDateFormat last = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    System.out.println("维当前移动到的时间数据开始："+last.format(ns));
                    System.out.println("维当前移动到的时间数据结束："+last.format(ne));

                    // Existing lessons are joined with their own dates, so lessons on other days
                    // never overlap the new slot.
                    Date os = addDayHourMin(data.getDate(), data.day_start_time);
                    Date oe = addDayHourMin(data.getDate(), data.day_end_time);

                    // Uses strict comparisons, so slots that only touch are accepted. For example,
                    // against an existing 09:00 to 10:00 lesson, a 09:30 to 10:30 move conflicts
                    // through s, while a 10:00 to 11:00 move passes all three checks.
                    boolean s = os.compareTo(ns) < 0 && oe.compareTo(ns) > 0;
                    boolean e = os.compareTo(ne) < 0 && oe.compareTo(ne) > 0;
                    // 移动后的时间完全覆盖其他课程（含时间完全相同）
                    boolean c = ns.compareTo(os) <= 0 && ne.compareTo(oe) >= 0;
                    if (s){
                        System.out.println("维开始时间与其他上课  开始  时间冲突");
                    }
                    if (e){
                        System.out.println("维开始时间与其他上课   结束  时间冲突");
                    }

                    if (s||e||c){
                        // Stops at the first conflict found.
                        return false;
                    }

                }

            }
        }
        return true;
    }



    private void requetUpdateLession(LessionBean dataIn, Date startDateReal, Date endDateReal) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat h = new SimpleDateFormat("HH:mm");


        RequestParams params = new RequestParams();
        params.put("day_start_time", h.format(startDateReal));
        params.put("day_end_time", h.format(endDateReal));
        // The request sends action "2" along with the lesson's sche_id and contact fields, plus
        // the new date and the start and end times cut from the computed dates.
        params.put("action", "2");
        params.put("sche_id", dataIn.sche_id);
        params.put("date", d.format(startDateReal));
        params.put("contact_id", dataIn.contact_id);
        params.put("contact_name", dataIn.contact_name);

        NetOpHelp.post(activity, "schedule/update", params, new BaseNetJsonOper<LoginResult>(activity) {


            @Override
            public void onSuccess(String rawJsonResponse, LoginResult response) {
                GlobalUtil.showToast(activity, "更新课程成功");
                // After a successful update the fragment is told to reload its data, which
                // refreshes the grid; nothing is done locally on failure.
                FragmentOne.notifiDataReflush(activity);
            }

            @Override
            public Class<LoginResult> getTClass() {
                return LoginResult.class;
            }


        }, true, false);
    }


    protected class myDragEventListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Installed on each page's grid layout by updateFromView, so v is that layout rather
            // than the dragged cell.
            final int action = event.getAction();

            System.out.println("拖动事件位置：x" + event.getX() + "  Y:" + event.getY());

            // Handles each of the expected events
            switch (action) {

                case DragEvent.ACTION_DRAG_STARTED:
                    System.out.println("拖动事件：ACTION_DRAG_STARTED");
                    int[] location = new int[2];
                    // The pager's screen position gives yT, the vertical offset used only for this
                    // first preview.
                    fragemnt.weekFromViewPager.getLocationOnScreen(location);
                    int x = location[0];
                    int yT = location[1];
                    onCellClikc((int) event.getX(), (int)event.getY(),yT);
                    // 继续执行 ACTION_DRAG_ENTERED 的处理
                case DragEvent.ACTION_DRAG_ENTERED:
                    System.out.println("拖动事件：ACTION_DRAG_ENTERED");

                    v.invalidate();
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    System.out.println("拖动事件：ACTION_DRAG_LOCATION");
                    // Coordinates here are used without an offset to refresh the target-time
                    // preview as the drag moves.
                    onCellClikc((int) event.getX(), (int)event.getY(),0);

                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    System.out.println("拖动事件：ACTION_DRAG_EXITED");
                    v.invalidate();
                    break;
                case DragEvent.ACTION_DROP:
                    System.out.println("拖动事件：ACTION_DROP");

                    float endX = event.getX();
                    float endY = event.getY();
                    System.out.println("拖动结果X:" + endX + "Y:" + endY);

                    int[] locationG = new int[2];
                    fragemnt.weekFromViewPager.getLocationOnScreen(locationG);
                    x = locationG[0];
                    int y = locationG[1];
                    //正式的拖动事件
                    onCellEnd((int) endX, (int)endY);
                    v.setVisibility(View.VISIBLE);
                    v.invalidate();
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    System.out.println("拖动事件：ACTION_DRAG_ENDED");
                    // Runs however the drag ends, so the preview text is always hidden and the
                    // dragged cell is always shown again, even after a drop outside any cell.
                    if (fragemnt.centerTv.getVisibility() != View.GONE) {
                        fragemnt.centerTv.setVisibility(View.GONE);
                    }
                    if (currentDragView != null) {
                        currentDragView.setVisibility(View.VISIBLE);
                    }

                    break;

                // An unknown action type was received.
                default:
                    System.out.println("拖动事件：default");
                    Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                    break;
            }
            // Returning true for every event, ACTION_DRAG_STARTED included, keeps this listener
            // receiving the rest of the drag.
            return true;
        }
    }

}
