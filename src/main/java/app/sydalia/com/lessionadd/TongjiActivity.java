/*
 * Shows income statistics as a horizontally swipeable set of pages, one per week, month or year
 * relative to today, with the period type passed in the launching intent. A ViewPager of 200 pages
 * starts at index 100, so each page's offset from 100 is the number of periods before or after the
 * current one. Selecting a page sets the title to that period and asks the inner pager adapter to
 * post a request for it. Each response is turned into a common row list and pushed into the
 * RecyclerView of the page that asked, which is found again by its tag.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.TjYearAdapter;
import app.sydalia.com.lessionadd.adapter.WeekDateAdapter;
import app.sydalia.com.lessionadd.bean.TJYear;
import app.sydalia.com.lessionadd.bean.TjCommon;
import app.sydalia.com.lessionadd.bean.TjMonth;
import app.sydalia.com.lessionadd.bean.TjWeek;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.SaveDataHelp;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * STARTINDEX is the page that stands for the current period; page p shows period p - STARTINDEX.
 * The three TYPE values select the week, month or year request and title format.
 */
public class TongjiActivity extends BaseTitleActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static final int STARTINDEX = 100;
    public static final int TYPE_MOHTH = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_YEAR = 0;
    /**
     * Static, so any value stored here outlives the activity instance.
     */
    private static List<TjCommon> dataList;
    /**
     * Set by startActivity before the intent is sent and read in onCreate, so every launch must go
     * through startActivity for the toolbar to get its text.
     */
    private static String title;
    private MyViewPagerAdapter adapter;
    private int currentType;
    private ViewPager loopViewPager;
    private View mengLayerLy;

    /**
     * Hides the menu item created by the base class, since this screen has no menu action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menuItem.setVisible(false);
        return true;
    }

    /**
     * The title travels through the static field rather than the intent; the type travels as the
     * "type" extra, which onCreate reads with TYPE_YEAR (0) as default.
     */
    public static void startActivity(Activity activity, String title, int type) {
        TongjiActivity.title = title;
        TongjiActivity.dataList = dataList;

        Intent intent = new Intent(activity, TongjiActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetj);
        initToolBar(title);
        // A missing extra falls back to 0, which is TYPE_YEAR.
        currentType = getIntent().getIntExtra("type", 0);
        loopViewPager = (ViewPager) findViewById(R.id.loopViewPager);
        adapter = new MyViewPagerAdapter();
        loopViewPager.setAdapter(adapter);
        loopViewPager.addOnPageChangeListener(this);
        // Page 100 is the current period; with 200 pages this leaves 100 pages of history and 99
        // of future.
        loopViewPager.setCurrentItem(STARTINDEX);
        // The first fetch is deferred until after layout because the request methods do nothing
        // until instantiateItem has created at least one page and set the inner adapter field, and
        // the response needs the tagged page to exist.
        loopViewPager.post(new Runnable() {
            @Override
            public void run() {
                adapter.getData(STARTINDEX);
            }
        });

        mengLayerLy = findViewById(R.id.mengLayerLy);
        TextView hintTextTv = (TextView) findViewById(R.id.hintTextTv);
        // Any type other than week or month, including an unknown value, gets the yearly hint
        // text.
        if (currentType == TYPE_WEEK) {
            hintTextTv.setText("左右滑动切换每周统计");
        } else if (currentType == TYPE_MOHTH) {
            hintTextTv.setText("左右滑动切换每月统计");
        } else {
            hintTextTv.setText("左右滑动切换每年统计");
        }

        SaveDataHelp.readBooleanData(this, "TongjiActivity", true);
        // The guide overlay is currently never shown.
        boolean showGuide = false;
        if (showGuide) {
            mengLayerLy.setVisibility(View.VISIBLE);
            mengLayerLy.setOnClickListener(this);
        }

        // The flag is stored as false after the first visit, so a later read with default true
        // would return false.
        SaveDataHelp.saveBooleanData(this, "TongjiActivity", false);

    }

    private boolean isYear() {
        return currentType == TYPE_YEAR;
    }

    private boolean isMonth() {
        return TYPE_MOHTH == currentType;
    }

    private boolean isWeek() {
        return TYPE_WEEK == currentType;
    }

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadRightTextClick() {

    }

    /**
     * Tapping the overlay hides it; it is only clickable when showGuide turns it visible.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mengLayerLy) {
            mengLayerLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Starts the request for the new page first, then rebuilds the title from the same offset the
     * request uses.
     */
    @Override
    public void onPageSelected(int position) {
        adapter.getData(position);
        int realPotion = position - STARTINDEX;
        if (currentType == TYPE_WEEK) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
            SimpleDateFormat sd = new SimpleDateFormat("MM.dd");
            Calendar temp = Calendar.getInstance();
            // The offset is applied in days: page 98 gives realPotion -2, so the date moves 14
            // days back before being snapped to the start of its week.
            temp.add(Calendar.DATE, realPotion * 7);
            WeekDateAdapter.setToFirstDay(temp);
            String format = sf.format(temp.getTime());
            // Adding 6 to the first day gives the last day of the same week, so the title reads
            // yyyy.MM.dd-MM.dd followed by the week character.
            temp.add(Calendar.DATE, 6);
            String text = format + "-" + sd.format(temp.getTime()) + "周";
            setTitleText(text);
        } else if (currentType == TYPE_MOHTH) {
            Calendar d = Calendar.getInstance();
            // Calendar rolls the year as needed, so realPotion -13 from any month lands in the
            // same month two years... more precisely thirteen months back, crossing one year
            // boundary.
            d.add(Calendar.MONTH, realPotion);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM月");
            String format = sf.format(d.getTime());
            setTitleText(format);


        } else {
            Calendar d = Calendar.getInstance();
            // The year title only uses the year field, so only the year offset matters here.
            d.add(Calendar.YEAR, realPotion);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年");
            String format = sf.format(d.getTime());
            setTitleText(format);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one RecyclerView page per position and runs the network request for a position on
     * demand; pages are matched to responses only through the tag "tongji" + position.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the adapter of the most recently instantiated page; the request methods only check
         * it for null, while responses reach their own page's adapter through the tag.
         */
        private TjYearAdapter adapter;
        private LinearLayoutManager mLayoutManager;
        private String[] myDataset = new String[]{"11", "22", "33", "22", "44", "55", "11", "22", "11", "22"};


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("pager2删除位置:" + position);
            // The page object returned by instantiateItem is the view itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("pager2当前添加view位置:" + position);
            // Each page starts empty and receives its rows only when the network response for its
            // position arrives.
            final int i = position - STARTINDEX;
            RecyclerView rv = (RecyclerView) View.inflate(TongjiActivity.this,
                    R.layout.part_reclyer, null);
            ArrayList<TjCommon> testData = new ArrayList<>();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(TongjiActivity.this);
            rv.setLayoutManager(mLayoutManager);
            rv.setHasFixedSize(true);
            // The page adapter is given the statistic type and its own pager position, and it
            // replaces the field value each time a page is created.
            adapter = new TjYearAdapter(testData, TongjiActivity.this, currentType, position);
            rv.setAdapter(adapter);
            // The tag lets the network callbacks find this page's list again.
            rv.setTag("tongji" + position);
            container.addView(rv);
            return rv;
        }

        /**
         * Dispatches on currentType the same way as onPageSelected, so the request period and the
         * title always come from the same offset.
         */
        public void getData(int position) {
            if (currentType == TYPE_WEEK) {
                getTjWeek(position);
            } else if (currentType == TYPE_MOHTH) {
                getTjMonth(position);
            } else {
                getTjYear(position);
            }
        }


        @Override
        public int getCount() {
            // 200 positions means offsets from -100 to +99 periods around the current one.
            return 200;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own key objects, matching what instantiateItem returns.
            return view == object;
        }

        /**
         * If the page was already destroyed or not yet created, the date is dropped silently.
         */
        private void setPageDate(int position, Date date) {
            View page = loopViewPager.findViewWithTag("tongji" + position);
            if (page != null) {
                ((TjYearAdapter) ((RecyclerView) page).getAdapter()).setCurrentDate(date);
            }
        }

        /**
         * Sends the date of today shifted by (position - 100) years; the server is given a full
         * yyyy-MM-dd date and the rows come back under the "months" array.
         */
        private void getTjYear(final int position) {

            RequestParams params = new RequestParams();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            int month = position - STARTINDEX;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, month);
            // Without any instantiated page the request is skipped entirely, which is why onCreate
            // posts its first call.
            if (adapter != null) {
                setPageDate(position, c.getTime());
                params.put("date", sd.format(c.getTime()));
                NetOpHelp.post(TongjiActivity.this, "income/statistics/year", params,
                        new BaseNetJsonInListOper<TJYear>(TongjiActivity.this) {
                    @Override
                    public String getArrayString() {
                        return "months";
                    }

                    @Override
                    public void onSuccessN(String rawJsonResponse, List<TJYear> list) {
                        if (list != null && !GlobalUtil.isListEmpty(list)) {
                            System.out.println("年统计返回列表:" + list.get(0).toString());
                            List<TjCommon> result = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                TJYear item = list.get(i);
                                TjCommon common = new TjCommon();
                                common.common = item.month;
                                common.get_amount = item.get_amount;
                                common.toget_amount = item.toget_amount;
                                result.add(common);
                            }
                            // The position captured by this callback is the one requested, so a
                            // late response still goes to the right page even if the user has
                            // swiped away; if that page has been destroyed the rows are discarded.
                            View viewWithTag = loopViewPager.findViewWithTag("tongji" + position);
                            if (viewWithTag != null) {
                                RecyclerView rv = (RecyclerView) viewWithTag;
                                TjYearAdapter tjAdapter = (TjYearAdapter) rv.getAdapter();
                                tjAdapter.updateDataList(result);
                                tjAdapter.notifyDataSetChanged();
                            } else {
                                System.out.println(position + "位置的统计reclyerView通过tag没有找到");
                            }
                        }
                    }

                    @Override
                    protected String replaceEmpty(String json) {
                        String replace = json.replace(",\"list\":\"[]\"", "");
                        System.out.println("替换后:" + replace);
                        return replace;
                    }

                    @Override
                    public Class<TJYear> getTListClass() {
                        return TJYear.class;
                    }
                }, true);
            }
        }

        /**
         * Same flow as the year request but shifted by months, posted to the month endpoint, with
         * rows read from the "weeks" array and keyed by each item's week.
         */
        private void getTjMonth(final int position) {

            RequestParams params = new RequestParams();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            int month = position - STARTINDEX;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, month);
            if (adapter != null) {
                setPageDate(position, c.getTime());
                params.put("date", sd.format(c.getTime()));
                NetOpHelp.post(TongjiActivity.this, "income/statistics/month", params,
                        new BaseNetJsonInListOper<TjMonth>(TongjiActivity.this) {
                    @Override
                    public String getArrayString() {
                        return "weeks";
                    }

                    @Override
                    public void onSuccessN(String rawJsonResponse, List<TjMonth> list) {
                        if (list != null && !GlobalUtil.isListEmpty(list)) {
                            System.out.println("月统计返回列表:" + list.get(0).toString());
                            List<TjCommon> result = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                TjMonth item = list.get(i);
                                TjCommon common = new TjCommon();
                                common.common = item.week;
                                common.get_amount = item.get_amount;
                                common.toget_amount = item.toget_amount;
                                result.add(common);
                            }
                            View viewWithTag = loopViewPager.findViewWithTag("tongji" + position);
                            if (viewWithTag != null) {
                                RecyclerView rv = (RecyclerView) viewWithTag;
                                TjYearAdapter tjAdapter = (TjYearAdapter) rv.getAdapter();
                                tjAdapter.updateDataList(result);
                                tjAdapter.notifyDataSetChanged();
                            } else {
                                System.out.println(position + "位置的统计reclyerView通过tag没有找到");
                            }
                        }
                    }

                    @Override
                    protected String replaceEmpty(String json) {
                        String replace = json.replace(",\"list\":\"[]\"", "");
                        System.out.println("替换后:" + replace);
                        return replace;
                    }

                    @Override
                    public Class<TjMonth> getTListClass() {
                        return TjMonth.class;
                    }
                }, true);
            }
        }

        /**
         * Asks for one week as a start and end date pair; rows come back under the "dates" array,
         * one per day.
         */
        private void getTjWeek(final int position) {

            RequestParams params = new RequestParams();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            int week = position - STARTINDEX;
            Calendar c = Calendar.getInstance();
            // The snap to the week's first day happens before the offset here, while
            // onPageSelected snaps after adding it.
            WeekDateAdapter.setToFirstDay(c);
            if (adapter != null) {
                // Offset 1 moves seven days forward, so start_date is the first day of the next
                // week.
                c.add(Calendar.DATE, week * 7);

                params.put("start_date", sd.format(c.getTime()));
                // The page date is set from the start date before the calendar is moved on, so it
                // must stay above the add of 6 days.
                setPageDate(position, c.getTime());
                c.add(Calendar.DATE, 6);
                // end_date is always start_date plus 6 days, giving a seven-day inclusive range.
                params.put("end_date", sd.format(c.getTime()));
                NetOpHelp.post(TongjiActivity.this, "income/statistics/week", params,
                        new BaseNetJsonInListOper<TjWeek>(TongjiActivity.this) {
                    @Override
                    public String getArrayString() {
                        return "dates";
                    }

                    @Override
                    public void onSuccessN(String rawJsonResponse, List<TjWeek> list) {
                        if (list != null && !GlobalUtil.isListEmpty(list)) {
                            System.out.println("周统计返回列表:" + list.get(0).toString());
                            List<TjCommon> result = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                TjWeek item = list.get(i);
                                TjCommon common = new TjCommon();
                                common.common = item.date;
                                common.get_amount = item.get_amount;
                                common.toget_amount = item.toget_amount;
                                result.add(common);
                            }
                            View viewWithTag = loopViewPager.findViewWithTag("tongji" + position);
                            if (viewWithTag != null) {
                                RecyclerView rv = (RecyclerView) viewWithTag;
                                TjYearAdapter tjAdapter = (TjYearAdapter) rv.getAdapter();
                                tjAdapter.updateDataList(result);
                                tjAdapter.notifyDataSetChanged();
                            } else {
                                System.out.println(position + "位置的统计reclyerView通过tag没有找到");
                            }
                        }
                    }

                    @Override
                    protected String replaceEmpty(String json) {
                        String replace = json.replace(",\"list\":\"[]\"", "");
                        System.out.println("替换后:" + replace);
                        return replace;
                    }

                    @Override
                    public Class<TjWeek> getTListClass() {
                        return TjWeek.class;
                    }
                }, true);
            }
        }
    }


}
