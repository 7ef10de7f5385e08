/*
 * Builds a ViewPager of weeks, one page per week, with page 100 as the current week.
 * instantiateItem inflates seven date cells from Monday to Sunday and labels each with its day of
 * month. Each cell carries a DataD tag that records its page position and date. A tap on a cell
 * goes to the registered OnItemClickListener, and setClickItem/setClickStatus mark one cell as
 * selected, using lastChooseedView to clear the previous choice. updateYuan finds a live page by
 * its "week"+position tag and draws up to five lesson dots per day.
 */
package app.sydalia.com.lessionadd.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.LessionBean;
import app.sydalia.com.lessionadd.frg.FragmentOne;
import app.sydalia.com.lessionadd.main.FromView;

import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 每一页显示一周的七天，第100页为本周
 */

public class WeekDateAdapter extends PagerAdapter {

    // 当前这周的上课课程列表，跟现在界面上的七个圆点位置对应
    List<List<LessionBean>> currentWeekLessionBeanList = new ArrayList<>();
    public final int BLACK = Color.parseColor("#363e4a");

    // 界面的点击监听器
    private AdapterView.OnItemClickListener listener;
    // 上一个选择的条目
    private View lastChooseedView = null;
    // 用于显示每个位置对应的日期
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
    // 星期一的位置
    private static final int FIRST_DAY = 2;

    /**
     * Taken by casting the fragment's host in the constructor, so the fragment must be hosted by
     * an IndexActivity by then, or the cast throws. It is used for inflating pages and reading
     * colors.
     */
    private final IndexActivity activity;

    private final Calendar realTime;
    /**
     * Moved by plus or minus seven days in addAWeek/subAWeek; page dates below are computed from a
     * fresh Calendar.getInstance() instead.
     */
    private Calendar currentTime = Calendar.getInstance();
    private FragmentOne fragemnt;


    public WeekDateAdapter(FragmentOne fragemnt) {
        this.fragemnt = fragemnt;
        this.realTime = Calendar.getInstance();
        activity = (IndexActivity) fragemnt.getActivity();
    }

    @Override
    public int getCount() {
        // The 200 pages map to week offsets -100..+99 through position - 100, so the user can page
        // 100 weeks back and 99 weeks forward from this week.
        return 200;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("新删除位置:"+position);
        // The object is the view that instantiateItem returned, which is why isViewFromObject
        // compares by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 根据位置取出对应的日期格子
    public View getViewByIndex(int postion, View parent) {
        // The cell id is found by its resource name "dateCell"+index, so postion must be 0..6 to
        // match the page layout.
        int idID = Utils.getIdID(activity, "dateCell" + postion);
        return parent.findViewById(idID);
    }

    /**
     *
     * @param position 页面位置，100表示本周
     * @return 返回该位置对应周的周一的时间
     */
    public Date getDate(int position) {
        Calendar calendar = Calendar.getInstance();

        //计算差，得到正确的start日期
        calendar.add(Calendar.DAY_OF_MONTH, (position - 100) * 7);

        return setToFirstDay(calendar);
    }

    public static Date setToFirstDay(Calendar calendar) {
        // FIRST_DAY equals Calendar.MONDAY, so this walks back at most six days. A Sunday goes
        // back to the Monday before it, which makes weeks run Monday to Sunday. The passed
        // calendar is mutated as well as read.
        while (calendar.get(Calendar.DAY_OF_WEEK) != FIRST_DAY) {
            calendar.add(Calendar.DATE, -1); // Substract 1 day until first day of week.
        }
        return calendar.getTime();
    }

    public static Date setToSunDay(Calendar calendar) {
        // Steps back to the latest Sunday, staying put if it is already Sunday, and mutates the
        // passed calendar.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -1); // Substract 1 day until Sunday.
        }
        return calendar.getTime();
    }

    // 根据日期设置对应格子的选中效果
    public void setClickItem(Date currentDate, View v) {
        if (v == null) {
            System.out.println("v为空了，更新当前选中失败:");
        } else {
            System.out.println("设置日期选中效果:" + currentDate.toString());
            Calendar c = Calendar.getInstance();
            c.setTime(currentDate);
            int i = c.get(Calendar.DAY_OF_WEEK);
            View layoutView;
            // Maps DAY_OF_WEEK to a cell index: Monday (2) gives 0 through Saturday (7) giving 5,
            // and Sunday (1) gives 6. v must be a week page holding the dateCell views.
            if (i == Calendar.SUNDAY) {
                layoutView = getViewByIndex(6, v);
            } else {
                int i1 = i - 2;
                layoutView = getViewByIndex(i - 2, v);
            }
            DataD tag = (DataD) layoutView.getTag();
            // setClickStatus toggles, so calling this twice with the same date selects and then
            // deselects that cell.
            setClickStatus(layoutView);
        }
    }

    // 更新指定位置的圆点，第一个参数是此周的上课状态
    public void updateYuan(List<List<LessionBean>> list,final int index, int currentPagePostion, ViewPager loopViewPager_week, int currentPagePostion2) {
        currentWeekLessionBeanList.clear();
        currentWeekLessionBeanList.addAll(list);
        // Only pages the ViewPager currently holds can be found by tag. For any other page nothing
        // is drawn apart from logging, although the list is still stored.
        View rootView = loopViewPager_week.findViewWithTag("week" + currentPagePostion);
        if (rootView == null) {
            System.out.println("789时下面的位置是:" + currentPagePostion2);
            System.out.println("789没找到" + currentPagePostion + "对应的圆点");
        } else {
            updateYuanView(list, currentPagePostion, rootView);
        }
    }

    /**** 更新课程通知圆点
     */
    private void updateYuanView(List<List<LessionBean>> list, int currentPagePostion, View rootView) {
        int lessionCorlorIndex = 0;
        // Entry i is drawn in dateCell i, so the list must have at most seven entries, one per day
        // from Monday.
        for (int i = 0; i < list.size(); i++) {	// 可能是7天
            System.out.println("更新这天的圆点" + i);
            ArrayList<ImageView> yuanList = new ArrayList<>();
            View cellView = null;
            if (i == 0) {
                cellView = rootView.findViewById(R.id.dateCell0);
            } else if (i == 1) {
                cellView = rootView.findViewById(R.id.dateCell1);
            } else if (i == 2) {
                cellView = rootView.findViewById(R.id.dateCell2);
            } else if (i == 3) {
                cellView = rootView.findViewById(R.id.dateCell3);
            } else if (i == 4) {
                cellView = rootView.findViewById(R.id.dateCell4);
            } else if (i == 5) {
                cellView = rootView.findViewById(R.id.dateCell5);
            } else if (i == 6) {
                cellView = rootView.findViewById(R.id.dateCell6);
            }
            // Each cell has five dot views, which caps the lessons shown per day at five.
            yuanList.add((ImageView) cellView.findViewById(R.id.dotImage0));
            yuanList.add((ImageView) cellView.findViewById(R.id.dotImage1));
            yuanList.add((ImageView) cellView.findViewById(R.id.dotImage2));
            yuanList.add((ImageView) cellView.findViewById(R.id.dotImage3));
            yuanList.add((ImageView) cellView.findViewById(R.id.dotImage4));

            // All dots are hidden first so that redrawing a day with fewer lessons leaves no stale
            // dots behind.
            for (int kl = 0; kl < yuanList.size(); kl++) {
                ImageView o = yuanList.get(kl);
                System.out.println("圆点先默认都隐藏");
                if (o.getVisibility() != View.GONE) {
                    o.setVisibility(View.GONE);
                }
            }
            int length = 0;
            List<LessionBean> o = list.get(i);
            if (!GlobalUtil.isListEmpty(o)) {
                System.out.println(i + "位置当天有数据");
                if (o.size() >= 5) {
                    length = 5;
                } else {
                    length = o.size();
                }
                int disableColorCount = 0;
                for (int q = 0; q < length; q++) {
                    System.out.println(i + "位置处理课程" + q);
                    LessionBean lessionBean = o.get(q);
                    ImageView iamgView = yuanList.get(q);
                    iamgView.setVisibility(View.VISIBLE);
                    // Lessons flagged isShangke get a gray dot and are counted, so they are kept
                    // out of the running colour index below.
                    if (lessionBean.isShangke()) {
                        System.out.println(i + "位置处理课程" + q + "上课使用灰色");
                        disableColorCount++;
                        iamgView.setImageDrawable(new ColorDrawable(Color.parseColor("#CCCCCC")));
                        continue;
                    }

                    // 将已经上过的课排除在外
                    int itrIndex = lessionCorlorIndex + q - disableColorCount;
                    System.out.println(i + "位置处理课程" + q + "未上课使用颜色位置：" + itrIndex);
                    iamgView.setImageDrawable(new ColorDrawable(FromView.getColorByStuId(lessionBean.contact_id)));
                }
                // The full day's size is added, not the capped length, so lessons past the fifth
                // still advance the index.
                lessionCorlorIndex += o.size() - disableColorCount;
            }else{
                System.out.println(i + "位置当天没有有数据");
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        System.out.println("皮蛋新创建位置:" + position);
        // A fresh layout is inflated for every page, so selection state is not carried over; new
        // tags start unselected.
        View inflate = View.inflate(activity, R.layout.part_viewparger_week, null);

        //获取现在的日期
        Calendar calendar = Calendar.getInstance();
        int realPostion = position - 100;

        SimpleDateFormat dgfs = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println("皮蛋现在北京时间是："+dgfs.format(calendar.getTime()));
        calendar.add(Calendar.DATE, realPostion * 7);
        System.out.println("皮蛋调整"+realPostion * 7+"天后是是："+dgfs.format(calendar.getTime()));

        // The calendar is moved to this page's Monday, and the loop below advances it one day per
        // cell to fill Monday through Sunday.
        setToFirstDay(calendar);
        System.out.println("皮蛋调整到周一是："+dgfs.format(calendar.getTime()));
        ArrayList<String> dayList = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            // 显示日期
            String format = dateFormat.format(calendar.getTime());
            dayList.add(format);
            // 设置点击事件
            final DataD data = new DataD();
            // Each cell gets its own Calendar copy because the loop's calendar keeps moving
            // forward.
            data.postion = position;
            data.time = Calendar.getInstance();
            data.time.setTime(calendar.getTime());
            View layoutView = getViewByIndex(i, inflate);
            TextView tv = (TextView) layoutView.findViewById(R.id.textViewWeek);
            tv.setText(format);
            layoutView.setTag(data);
            final int finalI = i;
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataD dataD = (DataD) v.getTag();
                    if (listener != null) {
                        // The listener gets a null parent, the page position as position and the
                        // cell index 0..6 as id. It is read at click time, so it can be set after
                        // pages exist.
                        listener.onItemClick(null, v, dataD.postion, finalI);
                    }
                }
            });


            //判断是不是等于当前时区的时间
            SimpleDateFormat sii = new SimpleDateFormat("yyyyMMdd");
            // Dates are compared as yyyyMMdd strings, so the time of day is ignored. Today's label
            // is black and bold, and every other day is colorblue and not bold.
            if (sii.format(Calendar.getInstance().getTime()).equals(sii.format(calendar.getTime()))) {
                tv.setTextColor(Color.BLACK);
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(true);
            } else {
                tv.setTextColor(activity.getResources().getColor(R.color.colorblue));
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(false);
            }


            calendar.add(Calendar.DATE, 1);
        }

        System.out.println("设置TAG：week" + position);
        // This tag is how updateYuan finds the page with findViewWithTag.
        inflate.setTag("week" + position);
        container.addView(inflate);
        return inflate;
    }

    @NonNull
    private DataD setClickStatus(View v) {
        // v must carry a DataD tag from instantiateItem. Its isChooes is flipped: when selected,
        // the cell gets the btn_hui2 background and white text; when deselected, it gets a
        // transparent background and the usual today or other-day text.
        final DataD dataD = (DataD) v.getTag();
        dataD.isChooes = !dataD.isChooes;
        if (dataD.isChooes) {
            System.out.println("设置日期" + dataD.time.getTime().toString() + "背景黑");
            v.setBackgroundResource(R.drawable.btn_hui2);
            // 设置文字颜色白色
            TextView tv = (TextView) v.findViewById(R.id.textViewWeek);
            tv.setTextColor(Color.WHITE);
        } else {
            System.out.println("设置日期" + dataD.time.getTime().toString() + "背景透明");
            v.setBackgroundColor(0);
            //判断是不是等于当前时区的时间
            SimpleDateFormat sii = new SimpleDateFormat("yyyyMMdd");
            TextView tv = (TextView) v.findViewById(R.id.textViewWeek);
            if (sii.format(Calendar.getInstance().getTime()).equals(sii.format(dataD.time.getTime()))) {
                System.out.println("取消今天的选中");
                tv.setTextColor(Color.BLACK);
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(true);
            } else {
                System.out.println("取消其他天的的选中");
                tv.setTextColor(activity.getResources().getColor(R.color.colorblue));
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(false);
            }
        }
        // A different earlier cell is forced back to unselected styling, so at most one cell shows
        // as selected at a time.
        if (lastChooseedView != null && lastChooseedView != v) {
            System.out.println("去掉上一个选择");
            DataD dataD22 = (DataD) lastChooseedView.getTag();
            dataD22.isChooes = false;
            lastChooseedView.setBackgroundColor(0);
            TextView tv = (TextView) lastChooseedView.findViewById(R.id.textViewWeek);
            //判断是不是等于当前时区的时间
            SimpleDateFormat sii = new SimpleDateFormat("yyyyMMdd");
            if (sii.format(Calendar.getInstance().getTime()).equals(sii.format(dataD22.time.getTime()))) {
                System.out.println("取消今天的选中");
                tv.setTextColor(Color.BLACK);
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(true);
            } else {
                System.out.println("取消其他天的的选中");
                tv.setTextColor(activity.getResources().getColor(R.color.colorblue));
                TextPaint tp = tv.getPaint();
                tp.setFakeBoldText(false);
            }
        }
        // This is set even when v was just deselected, so the next tap on another cell runs the
        // reset on v again, which does no harm.
        lastChooseedView = v;
        return dataD;
    }

    // 设置监听
    public void setOnItemClickLisenter(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addAWeek() {
        currentTime.add(Calendar.DATE, 7);
    }

    public void subAWeek() {
        currentTime.add(Calendar.DATE, -7);
    }


    /**
     * This is the per-cell tag: page position, whether it is selected, and the cell's own date.
     */
    public static class DataD {
        public int postion;
        public boolean isChooes = false;
        public Calendar time;
    }
}
