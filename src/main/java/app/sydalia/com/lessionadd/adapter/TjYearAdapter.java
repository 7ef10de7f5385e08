/*
 * Draws three hand-laid bar charts, one per list row, from the same TjCommon rows: receivable
 * amounts, received amounts and the difference between them. Row position picks the metric, and
 * currentType picks the layout: 7 daily bars in yuan for a week, one bar per week in yuan for a
 * month, or 12 monthly bars in ten-thousand-yuan units for a year. Each bind first recolours the
 * card through setCrolor and setFromColor, then hides every slot, and then lets one of
 * initFromWeek, initFromMonth or initFromYear show and size only the bars it needs. Bar heights
 * are layout-param pixel heights, scaled linearly against a fixed top value and clamped at full
 * height. The xychar methods and the renderer helpers build achartengine charts instead and add
 * them into the card's ly1 container.
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.TjCommon;

import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Each row holds twelve fixed bar slots found once in ViewHolder; bars are drawn by setting each
 * slot's height rather than through a chart library.
 */
public class TjYearAdapter extends RecyclerView.Adapter<TjYearAdapter.ViewHolder> {
    /**
     * Rows for the period being shown, read by every bind; the constructor keeps the caller's list
     * object rather than a copy.
     */
    private ArrayList<TjCommon> mDataset;
    /**
     * Used as the Context for dp-to-pixel conversion and for building achartengine views.
     */
    private Activity activity;
    View inflate;
    /**
     * 当前是年、月还是周？
     * 0表示年
     * 1表示月
     * 2表示周
     */
    private int currentType;

    /**
     * Calls setTime and toString on currentDate, so a null date throws NullPointerException; the
     * Calendar built here is local to the call.
     */
    public void setCurrentDate(Date currentDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        System.out.println("设置日期" + currentDate.toString());
    }

    /**
     * Replaces the contents in place, so whoever passed the list to the constructor sees the new
     * rows too; if testList is that same list, clear() empties it first and the result is empty.
     */
    public void updateDataList(List<TjCommon> testList) {
        mDataset.clear();
        mDataset.addAll(testList);
    }

    /**
     * 当前年月或者周的positioin
     */
    private int viewPagerPostion;

    // 构造函数.
    public TjYearAdapter(ArrayList<TjCommon> myDataset, Activity activity, int type, int viewPagerPostion) {
        // Offset 100 in viewPagerPostion means the current period; the init methods subtract 100
        // to get a relative offset.
        mDataset = myDataset;
        this.activity = activity;
        currentType = type;
        this.viewPagerPostion = viewPagerPostion;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed only so the layout params of adapter_tjyear resolve.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_tjyear, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, activity);
        return viewHolder;
    }

    //是否第一次加载
    boolean isFirstShowing = true;

    /**
     * Set to true each time row 0 is bound; no code here sets it back to false.
     */
    public boolean isFirstShowing() {
        return isFirstShowing;
    }

    //总的柱子的高度.
    public static final int HEIGHT_FROM = 121;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position 0 is the first of the three rows, so the flag tracks when the list starts
        // binding again from the top.
        if (position == 0) {
            isFirstShowing = true;
        }
        // position is passed on as the metric selector: 0 receivable, 1 received, anything else
        // the difference.
        initMyCoustomFrom(mDataset, holder, position);

    }


    /**
     * setCrolor runs before the mode methods because setFromColor repaints every bar in the row
     * colour; the mode methods then paint negative bars in colors3[1] on top, and the reverse
     * order would lose that red.
     */
    private void initMyCoustomFrom(ArrayList<TjCommon> data, ViewHolder holder, int position) {
        /** 获取当前的xml从此处设置数据 */
        final int[] colors3 = setCrolor(holder, position);
        //总的柱子的高度.
        final int allHeight = (int) (DipPixChange.dip2px(getActivity(), HEIGHT_FROM) * 0.8);
        // All twelve bar slots and their x labels are hidden first. Each mode then shows only as
        // many as it draws (7 for week, 12 for year, the highest week number for month), so slots
        // left over from an earlier bind stay hidden.
        final ArrayList<View> zhuZiAllList = holder.zhuZiAllList;
        for (int i = 0; i < zhuZiAllList.size(); i++) {
            View view = zhuZiAllList.get(i);
            view.setVisibility(View.GONE);
        }
        final ArrayList<TextView> xLableList = holder.xLableList;
        //首先全部设置为不显示
        for (int i = 0; i < xLableList.size(); i++) {
            TextView tv = xLableList.get(i);
            tv.setVisibility(View.GONE);
        }
        // Example: a pager position of 98 gives -2, which initFromWeek turns into 14 days back;
        // 100 gives 0, the current period.
        final int realPotion = viewPagerPostion - 100;
        // Any currentType other than 1 or 2 falls through to the year layout.
        if (currentType == 2) {//周.
            initFromWeek(data, holder, position, colors3, allHeight, realPotion);

        } else if (currentType == 1) {//月
            initFromMonth(data, holder, position, colors3, realPotion);
        } else {//年
            initFromYear(data, holder, position, colors3, realPotion);
        }

    }

    /**
     * 设置为月份的第一天,按照周的方式排序,周一为头.
     */
    private static void setToMonthFirshDay(Calendar calendar) {

        // Monday as first day affects WEEK_OF_MONTH and WEEK_OF_YEAR for this Calendar object,
        // which keeps the setting after the method returns.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        System.out.println(calendar.get(Calendar.WEEK_OF_MONTH));
        System.out.println(calendar.get(Calendar.WEEK_OF_YEAR));

        // Formatting to yyyyMM and appending "01" rebuilds the first day of the same month;
        // parsing it drops the time of day, so the calendar ends at 00:00 of day 1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
        Date parse = null;
        try {
            // Parsing uses the default time zone and locale of both SimpleDateFormat objects, so
            // the round trip lands on the same local month.
            parse = sd.parse(sdf.format(calendar.getTime()) + "01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, parse is still null and setTime(null) throws a NullPointerException
        // here.
        calendar.setTime(parse);

    }

    /**
     * Month layout: one bar per week of the month, values in yuan, scaled against 8000; realPotion
     * is accepted but the bars follow only the week numbers found in the rows.
     */
    private void initFromMonth(ArrayList<TjCommon> data, ViewHolder holder, int position, int[] colors3, int realPotion) {
        //总的柱子的高度.
        final int allHeight = (int) (DipPixChange.dip2px(getActivity(), HEIGHT_FROM) * (1.0 / 1.2));

// 1 计算有几周
        int weekNumber = data.size();
        // The bar count is the larger of the row count and the highest week number in common; rows
        // with weeks 1, 2 and 5 give max(3, 5) = 5 bars, with weeks 3 and 4 left at 0. A
        // non-numeric common throws NumberFormatException.
        for (TjCommon tc : data) {
            weekNumber = Math.max(weekNumber, Integer.parseInt(tc.common));
        }
        // Every bar starts at 0.0 so weeks with no row still draw as empty bars and the formatting
        // loop never meets a null.
        Double[] doubles = new Double[weekNumber];
        //设置为0
        for (int i = 0; i < doubles.length; i++) {
            doubles[i] = 0.0;

        }
        // 每周的x轴标签.
        String[] xLable = new String[weekNumber];
        // Only indices 0 to 5 get a week name; any index past 5 stays null and shows as the text
        // "null" once concatenated with "".
        for (int i = 0; i < xLable.length; i++) {
            if (i == 0) {
                xLable[i] = "第一周";
            } else if (i == 1) {
                xLable[i] = "第二周";
            } else if (i == 2) {
                xLable[i] = "第三周";
            } else if (i == 3) {
                xLable[i] = "第四周";
            } else if (i == 4) {
                xLable[i] = "第五周";
            } else if (i == 5) {
                xLable[i] = "第六周";
            }
        }
        final ArrayList<TextView> yLableList = holder.yLableList;
        holder.yLabelDanwei.setText("  (元)");
        holder.xLabelDanwei.setText("(周)");

        // Five tick texts go into y slots 0 to 4; slot 5 is not written in this layout and keeps
        // whatever a previous bind left.
        String[] vT = {"0", "2000", "4000", "6000", "8000"};
        //设置y轴显示的值.
        for (int i = 0; i < vT.length; i++) {
            TextView tv = yLableList.get(i);
            tv.setText(vT[i]);
        }


        //将上面获取的值设置到x轴,y轴,并动态显示柱子高度.
        for (int i = 0; i < xLable.length; i++) {

            //获取
            int pos = i + 1;
            // Slot i is taken by index, so weekNumber must not exceed 12, the number of slots, or
            // get(i) throws IndexOutOfBoundsException.
            final View zhuzi = holder.zhuZiAllList.get(i);
            zhuzi.setVisibility(View.VISIBLE);

            final TextView textView = holder.xLableList.get(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(xLable[i] + "");
            TextView valueTv = holder.valueLableList.get(i);
            valueTv.setTextSize(10);


            System.out.println("X轴日期:" + i + "-" + xLable[i]);
            // Rows are matched to bars by week number, bar i holding week i + 1; the first
            // matching row wins and the break skips later duplicates.
            for (int j = 0; j < data.size(); j++) {
                TjCommon tc = data.get(j);
                final int xpos = Integer.parseInt(tc.common);
                System.out.println("返回星期:" + xpos + "当前在年的星期：" + pos);

                if (xpos != pos) {
                    continue;
                }
                // Receivable and received amounts are stored in fen and converted to yuan; the
                // difference comes from the row's own getChaZhi.
                if (position == 0) {
                    doubles[i] = Double.parseDouble(GlobalUtil.convertFenToYuan(tc.toget_amount, false));
                    System.out.println("柱状图数值:" + doubles[i]);
                } else if (position == 1) {
                    doubles[i] = Double.parseDouble(GlobalUtil.convertFenToYuan(tc.get_amount, false));
                    System.out.println("柱状图数值1:" + doubles[i]);
                } else {
                    doubles[i] = Double.parseDouble(tc.getChaZhi());
                    System.out.println("柱状图数值2:" + doubles[i]);
                }

                break;
            }
        }


        //柱子的动态显示
        for (int i = 0; i < doubles.length; i++) {
            // DecimalFormat "#.##" keeps at most two decimals and drops trailing zeros, so 1234.50
            // shows as "1234.5" and 0.0 as "0".
            final Double val = doubles[i];
            final DecimalFormat decimalFormat = new DecimalFormat("#.##");
            final TextView valueTv = holder.valueLableList.get(i);
            valueTv.setText(decimalFormat.format(doubles[i]));

            // Heights are scaled against 8000: with allHeight 200 px, 2000 gives 200 * 2000 / 8000
            // = 50 px, while 9000 or -9000 clamp to the full 200 px.
            if (val >= 8000 || val <= -8000) {
                final View zhuzi = holder.zhuZiList.get(i);
                final ViewGroup.LayoutParams layoutParams = zhuzi.getLayoutParams();
                layoutParams.height = allHeight;
                System.out.println(i + "设置柱状图高度:" + allHeight);
            } else {
                final View zhuzi = holder.zhuZiList.get(i);
                final ViewGroup.LayoutParams layoutParams = zhuzi.getLayoutParams();
                int he = (int) (allHeight * (val / 8000));
                // A negative value scales to a negative height, so the absolute value is taken;
                // sign is shown by colour instead.
                he = Math.abs(he);
                layoutParams.height = he;
                System.out.println(i + "设置柱状图高度:" + he);
            }
            // Negative bars and their value text switch to colors3[1] after setFromColor has set
            // the row colour for all bars.
            if (val < 0) {
                valueTv.setTextColor(colors3[1]);
                final View zhuzi = holder.zhuZiList.get(i);
                zhuzi.setBackgroundColor(colors3[1]);
            }
        }

    }


    /**
     * Year layout: twelve monthly bars in ten-thousand-yuan units, scaled against 5, using five
     * sixths of the dp height as full height.
     */
    private void initFromYear(ArrayList<TjCommon> data, ViewHolder holder, int position, int[] colors3, int realPotion) {
        //总的柱子的高度.
        final int allHeight = (int) (DipPixChange.dip2px(getActivity(), HEIGHT_FROM) * ((double) 5 / 6));

        final int absHeight = Math.abs(allHeight);
        Calendar d = Calendar.getInstance();
        d.add(Calendar.YEAR, realPotion);
        Double[] doubles = new Double[12];
        //设置为0
        for (int i = 0; i < doubles.length; i++) {
            doubles[i] = 0.0;

        }
        // 每个柱状图表示
        String[] xLable = new String[12];
        for (int i = 0; i < xLable.length; i++) {
            //月份单独用新的,易读一些.
            xLable[i] = (1 + i) + "";
        }

        /*********设置Y轴显示****/
        final ArrayList<TextView> yLableList = holder.yLableList;
        holder.yLabelDanwei.setText("(万元)");
        // Six tick texts cover all six y slots, the top one "5" matching the clamp value used
        // below.
        String[] vT = {"0", "1", "2", "3", "4", "5"};
        //设置最大为5的y轴的值.


        for (int i = 0; i < vT.length; i++) {
            TextView tv = yLableList.get(i);
            // Each slot receives its own value, the top slot 5 "5". Only slot 5 is forced
            // visible here.
            if (i == 5) {
                tv.setText(vT[5]);
                tv.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                tv.setText(vT[4]);
            } else {
                tv.setText(vT[i]);
            }
        }

        //将上面获取的值设置到x轴,y轴,并动态显示柱子高度.
        for (int i = 0; i < xLable.length; i++) {

            // Twelve bars always fill every slot in this layout, so no slot hidden at the start of
            // the bind stays hidden.
            final View zhuzi = holder.zhuZiAllList.get(i);
            zhuzi.setVisibility(View.VISIBLE);

            final TextView textView = holder.xLableList.get(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(xLable[i] + "");
            TextView valueTv = holder.valueLableList.get(i);
            valueTv.setTextSize(10);

            System.out.println("X轴日期:" + i + "-" + xLable[i]);
            for (int j = 0; j < data.size(); j++) {
                TjCommon tc = data.get(j);
                // Bar i is month i + 1, read back from its label; rows are matched by comparing
                // common with that month number.
                final int xpos = Integer.parseInt(xLable[i]);
                final int returnPos = Integer.parseInt(tc.common);
                System.out.println("返回月份:" + returnPos);

                if (returnPos != xpos) {
                    continue;
                }
                // Amounts are converted from fen to ten-thousand-yuan units so values fit the 0 to
                // 5 scale; the difference uses getChaZhiWanYuan for the same unit.
                if (position == 0) {
                    doubles[i] = Double.parseDouble(GlobalUtil.convertFenToWanYuan(tc.toget_amount, false));
                    System.out.println("柱状图数值:" + doubles[i]);
                } else if (position == 1) {
                    doubles[i] = Double.parseDouble(GlobalUtil.convertFenToWanYuan(tc.get_amount, false));
                    System.out.println("柱状图数值1:" + doubles[i]);
                } else {
                    doubles[i] = Double.parseDouble(tc.getChaZhiWanYuan());
                    System.out.println("柱状图数值2:" + doubles[i]);
                }

                break;
            }
        }


        //柱子的动态显示
        for (int i = 0; i < doubles.length; i++) {
            final Double val = doubles[i];
            final DecimalFormat decimalFormat = new DecimalFormat("#.##");
            final TextView valueTv = holder.valueLableList.get(i);
            valueTv.setText(decimalFormat.format(doubles[i]));

            // With absHeight 200 px, 2.5 gives 200 * 2.5 / 5 = 100 px; 5 or more, or -5 or less,
            // clamps to the full 200 px.
            if (val >= 5 || val <= -5) {//超出范围时取最大高度
                final View zhuzi = holder.zhuZiList.get(i);
                final ViewGroup.LayoutParams layoutParams = zhuzi.getLayoutParams();
                layoutParams.height = absHeight;
                System.out.println(i + "设置柱状图高度:" + absHeight);
            } else {
                final View zhuzi = holder.zhuZiList.get(i);
                final ViewGroup.LayoutParams layoutParams = zhuzi.getLayoutParams();
                int he = (int) (absHeight * (val / 5));
                he = Math.abs(he);
                layoutParams.height = he;
                System.out.println(i + "设置柱状图高度:" + he);
            }

            if (val < 0) {
                valueTv.setTextColor(colors3[1]);
                final View zhuzi = holder.zhuZiList.get(i);
                zhuzi.setBackgroundColor(colors3[1]);
            }
        }
    }

    /**
     * Week layout: seven daily bars in yuan scaled against 4000; allHeight arrives from
     * initMyCoustomFrom as 0.8 of the dp height.
     */
    private void initFromWeek(ArrayList<TjCommon> data, ViewHolder holder, int position, int[] colors3, int allHeight, int realPotion) {
        //取绝对值时不要处理为0.
        int abs = Math.abs(allHeight);

        Double[] doubles = new Double[7];
        //设置为0
        for (int i = 0; i < doubles.length; i++) {
            doubles[i] = 0.0;

        }


        // The start is today moved by whole weeks, e.g. realPotion -1 moves back 7 days, then
        // adjusted by WeekDateAdapter.setToFirstDay before the daily loop.
        Calendar temp = Calendar.getInstance();
        temp.add(Calendar.DATE, realPotion * 7);//增加多天.
        WeekDateAdapter.setToFirstDay(temp);
        // Bars are labelled and matched by day of month only, so rows are expected to carry the
        // day number in common.
        SimpleDateFormat sd = new SimpleDateFormat("dd");
        System.out.println("当前设置表格时间：" + temp.getTime().toString());
        //每个柱状图表示的日期
        String[] xLable = new String[9];
        // xLable holds the seven day labels at indices 1 to 7 with empty strings at both ends.
        xLable[8] = new String();
        xLable[0] = new String();
        int currentDate = Integer.parseInt(sd.format(temp.getTime()));


        /*********设置Y轴显示****/
        final ArrayList<TextView> yLableList = holder.yLableList;
        holder.yLabelDanwei.setText("  (元)");
        //设置最大为4000的y轴的值.
        String[] vT = {"0", "1000", "2000", "3000", "4000"};
        //设置y轴显示的值.
        for (int i = 0; i < vT.length; i++) {
            TextView tv = yLableList.get(i);
            tv.setText(vT[i]);
        }


        //将上面获取的值设置到x轴,y轴,并动态显示柱子高度.
        for (int i = 0; i < 7; i++) {//总共7个柱子

            //获取
            int postion = i + 1;
            // Day labels can wrap across a month end: starting on the 29th of a 30-day month gives
            // 29, 30, 1, 2, 3, 4, 5.
            int d = Integer.parseInt(sd.format(temp.getTime()));
            xLable[postion] = d + "";
            final View zhuzi = holder.zhuZiAllList.get(i);
            zhuzi.setVisibility(View.VISIBLE);

            final TextView textView = holder.xLableList.get(i);
            textView.setVisibility(View.VISIBLE);
            textView.setText(d + "".toString());
            System.out.println("X轴日期:" + i + "-" + d);
            for (int j = 0; j < data.size(); j++) {
                TjCommon tc = data.get(j);
                final int xpos = Integer.parseInt(tc.common);
                System.out.println("返回日期:" + xpos);

                // A row is used only when its day number equals this bar's day; the first match
                // wins.
                if (xpos != d) {
                    continue;
                }
                if (position == 0) {
                    doubles[i] = Double.parseDouble(GlobalUtil.convertFenToYuan(tc.toget_amount, false));
                    System.out.println("柱状图数值:" + doubles[i]);
                } else if (position == 1) {
                    doubles[i] = Double.parseDouble(GlobalUtil.convertFenToYuan(tc.get_amount, false));
                    System.out.println("柱状图数值1:" + doubles[i]);
                } else {
                    doubles[i] = Double.parseDouble(tc.getChaZhi());
                    System.out.println("柱状图数值2:" + doubles[i]);
                }

                break;
            }

            // Calendar.add normalises the date, so stepping one day also crosses month and year
            // boundaries.
            temp.add(Calendar.DAY_OF_YEAR, 1);//设置为下一天.

        }


        //柱子的动态显示
        for (int i = 0; i < doubles.length; i++) {
            final Double val = doubles[i];
            final DecimalFormat decimalFormat = new DecimalFormat("#.##");
            final TextView valueTv = holder.valueLableList.get(i);
            valueTv.setText(decimalFormat.format(doubles[i]));

            // With abs 160 px, 1000 gives 160 * 1000 / 4000 = 40 px; values at or beyond plus or
            // minus 4000 take the full 160 px.
            if (val >= 4000 || val <= -4000) {//超出范围时取最大高度
                final View zhuzi = holder.zhuZiList.get(i);
                final ViewGroup.LayoutParams layoutParams = zhuzi.getLayoutParams();
                layoutParams.height = abs;
                System.out.println(i + "设置柱状图高度:" + abs);
            } else {
                final View zhuzi = holder.zhuZiList.get(i);
                final ViewGroup.LayoutParams layoutParams = zhuzi.getLayoutParams();
                int he = (int) (abs * (val / 4000));
                he = Math.abs(he);
                layoutParams.height = he;
                System.out.println(i + "设置柱状图高度:" + he);
            }
            if (val < 0) {
                valueTv.setTextColor(colors3[1]);
                final View zhuzi = holder.zhuZiList.get(i);
                zhuzi.setBackgroundColor(colors3[1]);
            }
        }

    }

    /**
     * 设置颜色.
     *
     * @param holder
     * @param position
     * @return
     */
    private int[] setCrolor(ViewHolder holder, int position) {
        // colors3 is the one array returned: index 0 is the difference row's colour and index 1
        // the colour the mode methods give to negative bars.
        int[] colors = new int[1];// 柱状图颜色
        int[] colors2 = new int[1];// 柱状图颜色
        int[] colors3 = new int[2];// 宽为1的柱子的颜色
        colors[0] = Color.parseColor("#C6A65E");// 应收
        colors2[0] = Color.parseColor("#FFC997");// 实收
        colors3[0] = Color.parseColor("#A3E4EE"); // 实收值比较小,需要补差的图形.
        colors3[1] = Color.parseColor("#F79F9F");// 当 实收<0时显示

        // Row 0 is receivable, row 1 received, any other the balance or arrears; week and month
        // titles say yuan, the year title says ten-thousand yuan, matching the units each layout
        // converts to.
        if (position == 0) {
            if (currentType == 2 || currentType == 1) {//周,月展示改为元而不是万元
                holder.formTitleTv.setText("应收金额（元）");
            } else {
                System.out.println("设置年 万元");
                holder.formTitleTv.setText("应收金额（万元）");
            }

            int currentColor = colors[0];
            holder.formTitleTv.setTextColor(currentColor);
            holder.ly1.setBackgroundColor(Color.parseColor("#FCF9E9"));
            setFromColor(holder, currentColor);
        } else if (position == 1) {
            if (currentType == 2 || currentType == 1) {//周,月展示改为元而不是万元
                holder.formTitleTv.setText("实收金额（元）");
            } else {
                System.out.println("设置年 万元");
                holder.formTitleTv.setText("实收金额（万元）");
            }
            int color = colors2[0];
            holder.formTitleTv.setTextColor(color);
            holder.ly1.setBackgroundColor(Color.parseColor("#FDF3EA"));
            setFromColor(holder, color);
        } else {
            if (currentType == 2 || currentType == 1) {//周,月
                holder.formTitleTv.setText("余额/欠费（元）");
            } else {
                System.out.println("设置年 万元");
                holder.formTitleTv.setText("余额/欠费（万元）");
            }
            int color = colors3[0];
            holder.formTitleTv.setTextColor(color);
            holder.ly1.setBackgroundColor(Color.parseColor("#ECFBfc"));
            setFromColor(holder, color);
        }

        // Returned so the mode methods can read colors3[1] without rebuilding it.
        return  colors3;
    }

    /**
     * 取决于当前的颜色信息,设置其余图标的颜色.
     *
     * @param holder
     * @param currentColor
     */
    private void setFromColor(ViewHolder holder, int currentColor) {
        // Paints both axis lines, every x, y and value label, every bar and both unit labels in
        // one colour, across all twelve slots whether visible or not.
        holder.lineX.setBackgroundColor(currentColor);
        holder.lineY.setBackgroundColor(currentColor);

        final ArrayList<TextView> xLableList = holder.xLableList;
        for (int i = 0; i < xLableList.size(); i++) {
            TextView tv = xLableList.get(i);
            tv.setTextColor(currentColor);
        }

        final ArrayList<TextView> yLableList = holder.yLableList;
        for (int i = 0; i < yLableList.size(); i++) {
            TextView tv = yLableList.get(i);
            tv.setTextColor(currentColor);
        }
        final ArrayList<TextView> valueLableList = holder.valueLableList;
        for (int i = 0; i < valueLableList.size(); i++) {
            TextView tv = valueLableList.get(i);
            tv.setTextColor(currentColor);
        }
        final ArrayList<View> zhuZiList = holder.zhuZiList;
        for (int i = 0; i < zhuZiList.size(); i++) {
            View v = zhuZiList.get(i);
            v.setBackgroundColor(currentColor);
            // Each bar's width is reset to 10 dp on every bind; only the height is varied per
            // value.
            v.getLayoutParams().width = DipPixChange.dip2px(getActivity(), 10);
        }
        holder.xLabelDanwei.setTextColor(currentColor);
        holder.yLabelDanwei.setTextColor(currentColor);
    }

    /**
     * 设置两组柱状图
     *
     * @param titles 表头
     * @param value  设置两组柱子的值
     * @param colors 柱子颜色
     * @param x      x
     * @param y      y
     * @param range  范围
     */
    public GraphicalView xychar2(String titles, ArrayList<Double[]> value, int[] colors, int x, int y,
                                 double[] range, String[] xLable, String xtitle, boolean hastwo, ViewHolder holder) {
        // 柱状图的Style
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // 柱状图的数据
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // xy轴坐标
        renderer.setXLabels(0);
        // Label text size and y padding go through dp-to-pixel conversion, so they scale with
        // screen density.
        renderer.setLabelsTextSize(DipPixChange.dip2px(getActivity(), 10f));
        renderer.setYLabels(y);
        // The y axis top is fixed at 4600 whatever the data, so taller bars are cut off by the
        // chart bounds.
        renderer.setYAxisMax(4600);
        renderer.setYLabelsPadding(DipPixChange.dip2px(getActivity(), 2));
        // 上左下右
        int top = DipPixChange.dip2px(getActivity(), 40);
        int padding = DipPixChange.dip2px(getActivity(), 4);
        int margin[] = {0, top, 0, 0};
        renderer.setMargins(margin);

        // Exactly two series are built, so value and colors must each hold at least two entries
        // and xLable at least as many entries as each value array.
        for (int i = 0; i < 2; i++) {
            Double[] doubles = value.get(i);
            CategorySeries series = null;

            series = new CategorySeries("2014年3月" + i);
            for (int k = 0; k < doubles.length; k++) {
                series.add(doubles[k]);
                // Labels of the second series are placed after the first: with seven values,
                // series 0 labels sit at x 1 to 7 and series 1 labels at x 8 to 14.
                renderer.addXTextLabel(k + 1 + doubles.length * i, xLable[k] + "");
            }

            dataset.addSeries(series.toXYSeries());

            XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
            xyRenderer.setColor(colors[i]);
            xyRenderer.setPointStyle(PointStyle.SQUARE); //点的样式
            renderer.addSeriesRenderer(xyRenderer);
        }
        //设置x,y轴上字的颜色和,axis
        renderer.setAxesColor(colors[0]);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);

        //设置不显示Grid
        renderer.setShowGrid(false);
        //设置显示axes
        renderer.setShowAxes(true);
        //设置柱子间距
        renderer.setBarSpacing(1);

        renderer.setInScroll(false);
        renderer.setPanEnabled(false, false);//不能左右拖动,更不需要上下

        //设置不可点击
        renderer.setClickEnabled(false);

        //设置X,Y轴上面的数字的颜色
        renderer.setXLabelsColor(colors[0]);
        renderer.setYLabelsColor(0, colors[0]);

        int length = renderer.getSeriesRendererCount();
        System.out.println("柱子个数:" + length);

        renderer.setChartTitle(xtitle);//表头的名称
        renderer.setLabelsColor(Color.RED);

        //设置底部每个系列名称
        renderer.setLegendTextSize(0);
        renderer.setShowLegend(false);
        //设置图表以外的背景颜色
        renderer.setMarginsColor(0x888888);
        //显示柱子的高度
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer ssr = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            ssr.setChartValuesTextAlign(Paint.Align.CENTER);
            ssr.setChartValuesTextSize(DipPixChange.sp2px(getActivity(), 10));
            ssr.setDisplayChartValues(true);
            ssr.setChartValuesSpacing(3);
        }

        // Each call creates a new chart view and adds it to ly1, so repeated calls on the same
        // holder stack views in that container.
        final GraphicalView graphicalView = ChartFactory.getBarChartView(getActivity(), dataset, renderer, BarChart.Type.DEFAULT);
        final LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int i = DipPixChange.dip2px(getActivity(), 10);
        holder.ly1.addView(graphicalView, sp);
        return graphicalView;
    }

    /**
     * Single-series variant of xychar2: same renderer settings, one series from value.get(0)
     * coloured colors[0], with labels at x 1 to n; it also adds its view to ly1.
     */
    public GraphicalView xychar(String titles, ArrayList<Double[]> value, int[] colors, int x, int y,
                                double[] range, String[] xLable, String xtitle, boolean hastwo, ViewHolder holder) {
        // 柱状图的Style
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        // 柱状图的数据
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // xy轴坐标
        renderer.setXLabels(0);
        renderer.setLabelsTextSize(DipPixChange.dip2px(getActivity(), 10f));
        renderer.setYLabels(y);
        renderer.setYAxisMax(4600);
        renderer.setYLabelsPadding(DipPixChange.dip2px(getActivity(), 2));
        // 上左下右
        int top = DipPixChange.dip2px(getActivity(), 40);
        int padding = DipPixChange.dip2px(getActivity(), 4);
        int margin[] = {0, top, 0, 0};
        renderer.setMargins(margin);

        // The loop runs once, so only the first array of value is drawn.
        for (int i = 0; i < 1; i++) {
            Double[] doubles = value.get(i);
            CategorySeries series = null;

            series = new CategorySeries("2014年3月");
            for (int k = 0; k < doubles.length; k++) {
                series.add(doubles[k]);
                renderer.addXTextLabel(k + 1, xLable[k] + "");
            }

            dataset.addSeries(series.toXYSeries());

            XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
            xyRenderer.setColor(colors[i]);
            xyRenderer.setPointStyle(PointStyle.SQUARE); //点的样式
            renderer.addSeriesRenderer(xyRenderer);
        }
        //设置x,y轴上字的颜色和,axis
        renderer.setAxesColor(colors[0]);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);

        //设置不显示Grid
        renderer.setShowGrid(false);
        //设置显示axes
        renderer.setShowAxes(true);
        //设置柱子间距
        renderer.setBarSpacing(1);

        renderer.setInScroll(false);
        renderer.setPanEnabled(false, false);//不能左右拖动,更不需要上下

        //设置不可点击
        renderer.setClickEnabled(false);

        //设置X,Y轴上面的数字的颜色
        renderer.setXLabelsColor(colors[0]);
        renderer.setYLabelsColor(0, colors[0]);

        int length = renderer.getSeriesRendererCount();
        System.out.println("柱子个数:" + length);

        renderer.setChartTitle(xtitle);//表头的名称
        renderer.setLabelsColor(Color.RED);

        //设置底部每个系列名称
        renderer.setLegendTextSize(0);
        renderer.setShowLegend(false);
        //设置图表以外的背景颜色
        renderer.setMarginsColor(0x888888);
        //显示柱子的高度
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer ssr = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            ssr.setChartValuesTextAlign(Paint.Align.CENTER);
            ssr.setChartValuesTextSize(DipPixChange.sp2px(getActivity(), 10));
            ssr.setDisplayChartValues(true);
            ssr.setChartValuesSpacing(3);
        }

        final GraphicalView graphicalView = ChartFactory.getBarChartView(getActivity(), dataset, renderer, BarChart.Type.DEFAULT);
        final LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int i = DipPixChange.dip2px(getActivity(), 10);
        holder.ly1.addView(graphicalView, sp);
        return graphicalView;
    }

    /**
     * 获取上下文引用
     */
    private Context getActivity() {
        return activity;
    }

    /**
     * One series renderer per colour, in array order, so series i of a dataset gets colors[i]; the
     * text sizes are raw values, not converted from dp.
     */
    protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);

        int length = colors.length;
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setColor(colors[i]);
            renderer.addSeriesRenderer(r);
        }
        return renderer;
    }

    /**
     * Copies titles, axis ranges and colours onto an existing renderer; axis limits given here
     * replace any automatic range.
     */
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
                                    String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }


    @Override
    public int getItemCount() {
        // Always three rows, one per metric: receivable, received and difference.
        return 3;
    }


    /**
     * Looks up every view once and keeps them in lists indexed by bar slot, so index i in
     * zhuZiAllList, xLableList, valueLableList and zhuZiList all refer to the same bar.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Activity ac;
        public TextView formTitleTv;

        public ArrayList<TextView> yLableList = new ArrayList<>();
        public ArrayList<TextView> xLableList = new ArrayList<>();
        public ArrayList<TextView> valueLableList = new ArrayList<>();
        public ArrayList<View> zhuZiList = new ArrayList<>();
        public ArrayList<View> zhuZiAllList = new ArrayList<>();

        public final LinearLayout ly1;
        private final TextView xLabelDanwei;
        private final TextView yLabelDanwei;
        private final View lineY;
        private final View lineX;

        public ViewHolder(View v, Activity ac) {
            super(v);
            this.ac = ac;
            v.setOnClickListener(this);

            formTitleTv = (TextView) v.findViewById(R.id.formTitleTv);
            ly1 = (LinearLayout) v.findViewById(R.id.ly1);

            yLableList.clear();
            xLableList.clear();
            valueLableList.clear();

            // Six y tick labels, index 0 at the bottom value "0" as written by the mode methods.
            yLableList.add(((TextView) v.findViewById(R.id.yLabel0)));
            yLableList.add(((TextView) v.findViewById(R.id.yLabel1)));
            yLableList.add(((TextView) v.findViewById(R.id.yLabel2)));
            yLableList.add(((TextView) v.findViewById(R.id.yLabel3)));
            yLableList.add(((TextView) v.findViewById(R.id.yLabel4)));
            yLableList.add(((TextView) v.findViewById(R.id.yLabel5)));

            // Twelve x labels: ids xLabe0 to xLabe9 give indices 0 to 9, and xLabel0 and xLabel1
            // give indices 10 and 11.
            xLableList.add(((TextView) v.findViewById(R.id.xLabe0)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe1)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe2)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe3)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe4)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe5)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe6)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe7)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe8)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabe9)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabel0)));
            xLableList.add(((TextView) v.findViewById(R.id.xLabel1)));

            xLabelDanwei = ((TextView) v.findViewById(R.id.xLabelDanwei));
            yLabelDanwei = ((TextView) v.findViewById(R.id.yLabelDanwei));


            // Whole slot containers, shown or hidden as a unit, which also hides the value text
            // and bar inside them.
            zhuZiAllList.add(v.findViewById(R.id.zhuzi0));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi1));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi2));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi3));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi4));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi5));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi6));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi7));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi8));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi9));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi10));
            zhuZiAllList.add(v.findViewById(R.id.zhuzi11));

            // Value texts are looked up inside each slot, since every slot reuses the same child
            // ids valueTv and zhuZiView.
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi0).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi1).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi2).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi3).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi4).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi5).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi6).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi7).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi8).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi9).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi10).findViewById(R.id.valueTv))));
            valueLableList.add((((TextView)v.findViewById(R.id.zhuzi11).findViewById(R.id.valueTv))));

            // Inner bar views whose layout height and background colour the bind methods change.
            zhuZiList.add((v.findViewById(R.id.zhuzi0).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi1).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi2).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi3).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi4).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi5).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi6).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi7).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi8).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi9).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi10).findViewById(R.id.zhuZiView)));
            zhuZiList.add((v.findViewById(R.id.zhuzi11).findViewById(R.id.zhuZiView)));

            lineY = v.findViewById(R.id.lineY);
            lineX = v.findViewById(R.id.lineX);
        }

        @Override
        public void onClick(View v) {

        }

    }


}
