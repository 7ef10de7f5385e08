/*
 * Shows a lesson timetable around one chosen date, lastChooseDate, through three linked pagers
 * whose positions are offsets from today: a week date strip and a week table that start at page
 * 100, and a day list pager that starts at page 1000. changeDateDo moves all of them together,
 * then either fetches the week from schedule/week through getWeekDate or redraws from the lists
 * already held in currentAllDaysLessionBeans. Touch listeners share downX and downY to choose
 * between paging and snapping the scroll view to the table or to the day list. Adding a lesson,
 * changing a student or uploading an image ends with a broadcast that makes the receiver reload
 * the week.
 */
package app.sydalia.com.lessionadd.frg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.AddLessionActivity;
import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.adapter.DayReclyeAdapter;
import app.sydalia.com.lessionadd.adapter.JustImageAdapter;
import app.sydalia.com.lessionadd.adapter.WeekDateAdapter;
import app.sydalia.com.lessionadd.adapter.WeekViewAdapter;
import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.ImageResult;
import app.sydalia.com.lessionadd.bean.LessionBean;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.main.CustomScrollView;
import app.sydalia.com.lessionadd.main.FromView;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.net.NetWeekCourseOper;
import app.sydalia.com.lessionadd.net.RootNetBean;
import app.sydalia.com.lessionadd.view.CustomRadioDialog;

import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.DeviceUtil;
import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.SaveDataHelp;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util2.MD5;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Weeks;

/**
 * 首页课程表
 */
public class FragmentOne extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Raw screen coordinates of the latest ACTION_DOWN. Every touch listener in this class writes
     * them, and ACTION_MOVE and ACTION_UP read them to measure a drag. setDownYToOrgine resets
     * downY to mHeight on Lollipop and later.
     */
    int downX;
    int downY;
    /**
     * Screen position of the week table, taken once in updateview. The day list's release handler
     * compares the day pager's current screen y with index 1 of this array to decide whether a
     * downward drag snaps back to the table.
     */
    int[] locationOrgin;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private View rootView;
    public TextView centerTv;
    private ImageView rightBtn;
    private TextView toolbar_title;
    private ImageView headLeftImageView;
    private TextView currentMonthTv;
    private TextView chooseDateTv;
    /**
     * Date strip pager. Page 100 is the current week, and views in its pages are found by the tag
     * week plus the page position.
     */
    private ViewPager loopViewPagerNotFrom_week;
    /**
     * Week table pager. Page 100 is the current week, and each page view carries the tag myview
     * plus its position, which is how updateCellAdd and updateDayLessionReclyView find the visible
     * page.
     */
    public ViewPager weekFromViewPager;
    private WeekViewAdapter fromAdapter;
    private WeekDateAdapter weekDateAdapter;


    /**
     * Day pager page for today. Page 1000 + n shows the date n days from today, so the 2000 pages
     * run from 1000 days back to 999 days ahead.
     */
    public static final int STARTDAYINDEX = 1000;

    /**
     * Pager of day lists with one RecyclerView per date, each tagged day plus its position.
     */
    ViewPager dayViewPager;// viewpager
    /**
     * The date that all pagers and labels show. changeDateDo compares against it and replaces it
     * at the end, and the pager listeners step from it by one day or one week.
     */
    public Date lastChooseDate;//最后一次选中的时间
    /**
     * Date passed to the add-lesson screen. changeDateDo copies lastChooseDate into it, and a
     * table cell tap sets it to that cell's day.
     */
    public Date lastClickChooseDate;//最后一次点击的时间
    private IndexActivity activity;
    public boolean isInitWeekViewPager = true;

    /**
     * Lessons of the loaded week, one list per weekday in the order Monday 0 to Sunday 6 that
     * getWeekDate and changeDateDo compute from DAY_OF_WEEK. Each week response replaces it.
     */
    private List<List<LessionBean>> currentAllDaysLessionBeans = new ArrayList<>();

    /**
     * 1-based table rows for a new lesson. A cell tap sets startTime to its row and endTime two
     * rows later, capped at 18, and requetAddLession reads startTime to pick the start hour.
     */
    public int startTime = 1; //新增课程的开始行和结束行
    public int endTime = startTime + 2;


    /**
     * Lets onShowedAaginDo build the pagers and load data only on the first show.
     */
    private boolean isFirstShowAagin = true;
    /**
     * First day of the chosen week plus the tapped column, set by a table cell tap.
     * requetAddLession sends this date, so a cell must have been tapped before a contact pick can
     * add a lesson.
     */
    private Calendar currentAddTimeInstance;
    private BaoXiuAdapter adapter;

    /**
     * Broadcast action that notifiDataReflush sends and FragemntOneReceiver listens for.
     */
    public static String NotifyFlag = "com.FragmentOne.update";
    private View topDataLy;
    private CustomScrollView mScrollView;
    /**
     * Allows firstChooes one retry when the strip page for today has not been built yet.
     */
    private boolean Onece = true;
    /**
     * 周ViewPager的初始位置
     */
    public static final int STARTINDEX = 100;

    /**
     * Pixels a finger must move before the touch listeners pick horizontal paging or vertical
     * scrolling.
     */
    int dragthreshold = 30;
    /**
     * Moved seven days at a time by addAWeek and subAWeek.
     */
    public Calendar lastWeekPostion = Calendar.getInstance();
    /**
     * 防止切换日期时重复进入
     */
    public boolean isOpering = false;
    /**
     * Height given to the week table, and the scroll distance between the table and the day list.
     * Because it is static, it is computed once and shared by all instances.
     */
    public static int mHeight;
    /**
     * Set to true by scrollToDay and to false by scrollToWeek. While it is true, an upward release
     * in onUpdo does nothing.
     */
    private boolean isAtBottom = false;
    /**
     * 下拉自动滑动触发时候的灵敏度
     */
    public static final double scale = 0.1;
    /**
     * Decides what a returned contact does in onActivityResult: add creates a lesson, and
     * changestu moves the lesson in WeekViewAdapter.currentLession to that contact.
     */
    public enum ChooesType{
        add,changestu
    }

    /** 当前选人的类型 */
    public ChooesType currentChooseContactType = ChooesType.add;

    /**
     * The system needs a public no-argument constructor to recreate a fragment, so arguments go
     * through newInstance instead.
     */
    public FragmentOne() {
    }

    /**
     * 使用参数来创建当前的fragment
     *
     * @param param1 参数1
     * @param param2 参数2
     * @return fragment
     */
    public static FragmentOne newInstance(String param1, String param2) {
        FragmentOne fragment = new FragmentOne();
        // Arguments kept in the Bundle are read back in onCreate, also after the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    public void onDayBijiImage() {
    }

    /**
     * Image chooser shared by every day page. instantiateItem hands it each new page adapter, and
     * onActivityResult forwards chooser results to it.
     */
    private ChooseImageHelper chooseImageHelper;

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1609 returns the chosen contact. Every other result belongs to the image chooser;
        // a picked image is followed by an upload for the lesson stored as the helper's tag.
        if (requestCode==1609){
            if (data != null&&resultCode==Activity.RESULT_OK) {
                // The picked contact arrives as a serializable extra named ContactInfo. A
                // cancelled pick or missing data skips the whole branch.
                final ContactInfo contactInfo= (ContactInfo) data.getSerializableExtra("ContactInfo");
                UmpLog.i("FrgOne选择联系人："+contactInfo.toString());
                // In changestu mode the dialog asks whether to save the change, then calls
                // onChangeStu with action 1 or 2.
                if (currentChooseContactType==ChooesType.changestu){
                    final CustomRadioDialog.Builder builder = new CustomRadioDialog.Builder(getActivity());
                    builder.setMessage("是否保存修改过的信息");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The dialog's single-time radio button decides the scope:
                                    // checked gives 1, otherwise 2.
                                    RadioButton d=builder.getDanciRb();
                                    if (d.isChecked()){
                                        UmpLog.i("单次");
                                        onChangeStu(contactInfo,"1");
                                    }else {
                                        UmpLog.i("每周");
                                        onChangeStu(contactInfo,"2");
                                    }
                                }
                            });

                    builder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }else {
                    // Every other type adds a lesson for the contact. The single-time radio makes
                    // it a one-off lesson, otherwise a weekly one.
                    final CustomRadioDialog.Builder builder = new CustomRadioDialog.Builder(getActivity());
                    builder.setMessage("每周");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    RadioButton d=builder.getDanciRb();
                                    if (d.isChecked()){
                                       UmpLog.i("单次");
                                        requetAddLession(contactInfo,true);
                                    }else {
                                        UmpLog.i("每周");
                                        requetAddLession(contactInfo,false);
                                    }
                                }
                            });

                    builder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }
            }
        }else if (resultCode == Activity.RESULT_OK) {
            chooseImageHelper.onActivityResult(requestCode, resultCode, data);
            uploadImage((LessionBean) chooseImageHelper.getTag());
        }
    }

    /**
     * Uploads the chosen files for one lesson to schedule/addImg, identified by its schedule id,
     * date and contact id. The request is built inside the upload callback of chooseImageHelper.
     */
    private void uploadImage(final LessionBean data) {
        chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {

            @Override
            public void upLoadImageAfter(RequestParams uploadParams1) {
                final RequestParams params = new RequestParams();
                try {
                    // Attaching the files can throw FileNotFoundException. In that case nothing is
                    // posted and only the stack trace is printed.
                    params.put("file[]", chooseImageHelper.files);
                    params.put("sche_id", data.sche_id);
                    params.put("date", data.date);
                    params.put("contact_id", data.contact_id);
                    NetOpHelp.post(FragmentOne.this.getActivity(), "schedule/addImg", params, new BaseNetJsonOper<ImageResult>(FragmentOne.this.getActivity()) {
                        @Override
                        public void onSuccess(String rawJsonResponse, ImageResult response) {
                            // Only the first returned image is added to the helper's list adapter.
                            // The broadcast then makes the week reload.
                            if (response != null && !GlobalUtil.isListEmpty(response.images)) {
                                JustImageAdapter jDa = (JustImageAdapter) chooseImageHelper.getTagAdapter2();
                                jDa.addImage(response.images.get(0));
                                jDa.notifyDataSetChanged();
                                notifiDataReflush(FragmentOne.this.getActivity());
                            } else {
                                GlobalUtil.showToast(FragmentOne.this.activity, "上传图片异常");
                            }

                        }

                        @Override
                        public String replaceEmpty2(String rawJsonData) {
                            // Cuts an empty images entry, together with its leading comma, out of
                            // the raw response text.
                            String s = rawJsonData.replace(",\"images\":[]", "");
                            return s;

                        }

                        @Override
                        public Class<ImageResult> getTClass() {
                            return ImageResult.class;
                        }
                    }, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Moves WeekViewAdapter.currentLession to another contact through schedule/updateContact,
     * sending the schedule id, the old and new contact ids and the lesson date. The action value 1
     * comes from the single-time radio, 2 otherwise.
     */
    private void onChangeStu(ContactInfo contactInfo, String action) {
        UmpLog.i("修改学生为："+contactInfo);
        RequestParams params=new RequestParams();
        params.put("sche_id", WeekViewAdapter.currentLession.sche_id);
        params.put("new_contact_id", contactInfo.contact_id);
        params.put("contact_id", WeekViewAdapter.currentLession.contact_id);
        params.put("action", action);
        params.put("date", WeekViewAdapter.currentLession.date);

        // On success a toast is shown and the refresh broadcast reloads the week.
        NetOpHelp.post(getActivity(),"schedule/updateContact",params, new BaseNetJsonOper<LoginResult>(getActivity()) {
            @Override
            public void onSuccess(String rawJsonResponse, LoginResult response) {
                GlobalUtil.showToast(FragmentOne.this.getActivity(),"更新课程成功");
                notifiDataReflush(FragmentOne.this.getActivity());
            }


            @Override
            public Class<LoginResult> getTClass() {
                return LoginResult.class;
            }
        },true,false);
    }

    @Override
    public void onShowedAaginDo() {
        super.onShowedAaginDo();
        // Runs only on the first show. Later shows keep the pagers and data as they are.
        if (isFirstShowAagin) {
            isFirstShowAagin = false;
            System.out.println("第一次到课表页面刷新课表数据");
            if (rootView!=null) {
                weekFromViewPager = (ViewPager) rootView.findViewById(R.id.layoutRy);
                // updateview reads view heights, so it and the first week load run 100 ms later
                // instead of at once.
                weekFromViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateview(rootView);
                        getWeekDate(lastChooseDate);
                    }
                }, 100);

                /**选中当天的日期*/
                weekFromViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Marking today waits 1000 ms, so the pagers built at 100 ms already
                        // exist.
                        firstChooes();
                    }
                }, 1000);
            }
            // Both dates are set here, before the delayed runnables read lastChooseDate.
            lastChooseDate = Calendar.getInstance().getTime();//第一次进来默认是当前时间
            lastClickChooseDate = lastChooseDate;//两个一样
        } else {
            System.out.println("不是第一次到课表页面不刷新课表数据");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an IndexActivity, otherwise this cast throws.
        activity = (IndexActivity) getActivity();
        lastChooseDate = Calendar.getInstance().getTime();//第一次进来默认是当前时间
        lastClickChooseDate = lastChooseDate;//两个一样
    }

    /**
     * Marks today on the strip page at position 100. If that page has not been built yet, it
     * retries after 200 ms, but only once because Onece then becomes false.
     */
    private void firstChooes() {
        final WeekDateAdapter d = weekDateAdapter;
        View viewWithTag = loopViewPagerNotFrom_week.findViewWithTag("week" + STARTINDEX);
        if (viewWithTag == null) {
            loopViewPagerNotFrom_week.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Onece) {
                        Onece = false;
                        firstChooes();
                    }
                }
            }, 200);

        } else {
            d.setClickItem(Calendar.getInstance().getTime(), viewWithTag);
        }
    }

    /**
     * Builds the week table, the day pager and the date strip. mHeight is the center area minus
     * the date strip minus a 56 dp header. For example, a 1000 px center, a 200 px strip and 56 dp
     * at density 3 (168 px) give 632 px.
     */
    private void updateview(View view) {

        System.out.println("调用高度嘟嘟嘟嘟嘟嘟嘟嘟的");
        System.out.println("中间整体高度:" + IndexActivity.centerSizeView.getHeight());//中间整体高度
        System.out.println("日期选择高度:" + topDataLy.getHeight());//日期选择部分高度
        if (mHeight == 0) {
            mHeight = IndexActivity.centerSizeView.getHeight() - topDataLy.getHeight() - DipPixChange.dip2px(getActivity(), 56);//获得中间部分剩下的高度=总高度-日期选择高度-头高度
        }
        RelativeLayout.LayoutParams d = (RelativeLayout.LayoutParams) weekFromViewPager.getLayoutParams();
        d.height = mHeight;
        System.out.println("设置表格页面高度:" + mHeight);


        View forSizeView = view.findViewById(R.id.forSizeView);
        System.out.println("中间部分的高度:" + forSizeView.getHeight());
        fromAdapter = new WeekViewAdapter(this);
        fromAdapter.setHeight(mHeight);
        weekFromViewPager.setAdapter(fromAdapter);
        // Page 100 is the current week, the same page the strip starts on.
        weekFromViewPager.setCurrentItem(100);
        weekFromViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Each swipe is judged against the last page seen here. A higher page moves
            // lastChooseDate one week on, a lower one moves it one week back, and changeDateDo
            // then aligns all pagers.
            int loopViewPager_week_lastPostion2 = 100;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("临时选中位置" + position);
                Calendar last = Calendar.getInstance();
                last.setTime(lastChooseDate);
                if (position - loopViewPager_week_lastPostion2 > 0) {

                    last.add(Calendar.WEEK_OF_YEAR, 1);

                    changeDateDo(last.getTime());

                } else if (position - loopViewPager_week_lastPostion2 < 0) {
                    last.add(Calendar.WEEK_OF_YEAR, -1);
                    changeDateDo(last.getTime());

                } else {
                    System.out.println("临时选中同一天不处理" + loopViewPager_week_lastPostion2);
                }
                loopViewPager_week_lastPostion2 = position;
                // After every page change the view snaps back to the table.
                scrollToWeek();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        System.out.println("weekFromViewPager动拖动");
        weekFromViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        System.out.println("weekFromViewPager动ACTION_DOWN" + downX + ":" + downY);
                        break;
                    case MotionEvent.ACTION_UP:
                        int distanceFinalY = (int) event.getRawY() - downY;
                        int distanceFinalX = Math.abs((int) event.getRawX() - downX);
                        System.out.println("weekFromViewPager动ACTION_UP" + downX + ":" + downY);
                        System.out.println("移动前：" + downX + ":" + downY);
                        System.out.println("移动：" + distanceFinalX + ":" + distanceFinalY);
                        weekFromViewPager.getParent().requestDisallowInterceptTouchEvent(false);//weekFromViewPager
                        weekFromViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("weekFromViewPager动ACTION_MOVE" + downX + ":" + downY);
                        int distanceX = Math.abs((int) event.getRawX() - downX);
                        int distanceY = Math.abs((int) event.getRawY() - downY);
                        if (distanceY > distanceX && distanceY > dragthreshold) {
                            weekFromViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                            mScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        } else if (distanceX > distanceY && distanceX > dragthreshold) {
                            weekFromViewPager.getParent().requestDisallowInterceptTouchEvent(true);

                            mScrollView.getParent().requestDisallowInterceptTouchEvent(false);

                            break;
                        }
                        break;
                }

                return false;
            }
        });
        // Must be found before initWeekLessionPager runs, because setScroll attaches a listener to
        // it.
        mScrollView = (CustomScrollView) view.findViewById(R.id.scrollView);
        currentMonthTv = (TextView) view.findViewById(R.id.currentMonthTv);
        View arrowRight = view.findViewById(R.id.arrowRight);
        View arrowLeft = view.findViewById(R.id.arrowLeft);
        arrowRight.setOnClickListener(this);
        arrowLeft.setOnClickListener(this);

        chooseDateTv = (TextView) view.findViewById(R.id.chooseDateTv);
        // Both labels start on today, and changeDateDo rewrites them for each new date.
        SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日");
        chooseDateTv.setText(s.format(Calendar.getInstance().getTime()));
        currentMonthTv.setText(new SimpleDateFormat("MM月").format(Calendar.getInstance().getTime()));


        dayViewPager = (ViewPager) view.findViewById(R.id.loopViewPager);
        dayViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at today's day page, so the first swipe is measured from 1000. A higher page
            // moves lastChooseDate one day on and a lower one moves it one day back.
            public int loopViewPager_week_lastPostion5 = STARTDAYINDEX;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("选中天的位置4" + position);
                Calendar last = Calendar.getInstance();
                last.setTime(lastChooseDate);
                if (position - loopViewPager_week_lastPostion5 > 0) {
                    last.add(Calendar.DAY_OF_YEAR, 1);
                    changeDateDo(last.getTime());

                } else if (position - loopViewPager_week_lastPostion5 < 0) {

                    last.add(Calendar.DAY_OF_YEAR, -1);
                    System.out.println("天减1");
                    changeDateDo(last.getTime());
                } else {
                    System.out.println("同一天不处理5");
                }
                loopViewPager_week_lastPostion5 = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loopViewPagerNotFrom_week = (ViewPager) view.findViewById(R.id.loopViewPager_week);
        locationOrgin = new int[2];
        // Taken once here, after the table has been set up. The day list's release handler
        // compares later pager positions with it.
        weekFromViewPager.getLocationOnScreen(locationOrgin);
        RelativeLayout.LayoutParams cd = (RelativeLayout.LayoutParams) dayViewPager.getLayoutParams();
        // The day pager is six 160 dp rows tall, for example 480 px each and 2880 px in all at
        // density 3.
        cd.height = DipPixChange.dip2px(getContext(), 160) * 6;
        System.out.println("设置viewpager页面高度:" + mHeight);

        initWeekDatePager();
        initWeekLessionPager();
    }

    public void addAWeek() {
        lastWeekPostion.add(Calendar.DAY_OF_MONTH, 7);
    }

    public void subAWeek() {
        lastWeekPostion.add(Calendar.DAY_OF_MONTH, -7);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 切换到指定日期并同步各个ViewPager
     *
     * @param currentDate 要切换到的日期
     */


    public void changeDateDo(final Date currentDate) {
        // isOpering blocks re-entry. The setCurrentItem calls below fire the pagers' page
        // listeners, which call back into this method and return at once while the flag is set.
        if (!isOpering) {
            isOpering = true;
            // Only an identical millisecond value counts as the same date, so today's date at
            // another time of day still goes through.
            if (lastChooseDate.getTime() == currentDate.getTime()) {
                System.out.println("最后选择时间与当前时间相同不处理:");
                isOpering = false;
            } else {
                SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日");
                String cuDatstr = s.format(currentDate);
                System.out.println("更改日期为:" + cuDatstr);
                SimpleDateFormat sd = new SimpleDateFormat("MM月");
                currentMonthTv.setText(sd.format(currentDate));
                chooseDateTv.setText(cuDatstr);
                Calendar startC = Calendar.getInstance();
                // Pager positions are offsets from today, not from lastChooseDate. weeksOfTwo2
                // counts Monday-to-Sunday weeks: a date in next week gives 1 and page 101. The day
                // pager uses the plain day count, so ten days ahead is page 1010.
                int weekCStart = weeksOfTwo2(currentDate, startC.getTime());
                int dayCStart = daysOfTwo(currentDate, startC.getTime());
                System.out.println("与最初位置" + s.format(startC.getTime()) + "相差天" + dayCStart + "周:" + weekCStart);
                int rightPostion = STARTINDEX + weekCStart;

                // The table and the strip move to the same week page. The strip page for that
                // week, tagged week plus its position, then marks the new date.
                weekFromViewPager.setCurrentItem(rightPostion);
                System.out.println("1皮蛋设置当前位置：" + rightPostion);
                loopViewPagerNotFrom_week.setCurrentItem(rightPostion);
                WeekDateAdapter d = weekDateAdapter;
                final View viewWithTag = loopViewPagerNotFrom_week.findViewWithTag("week" + rightPostion);
                d.setClickItem(currentDate, viewWithTag);

                // The day pager moves to today's page plus the day offset. For example, three days
                // back gives page 997.
                int rightPostionDay = STARTDAYINDEX + dayCStart;
                dayViewPager.setCurrentItem(rightPostionDay);
                Calendar nowC = Calendar.getInstance();
                nowC.setTime(lastChooseDate);
                // weekC compares with the previous date rather than with today, to tell whether
                // the week changed.
                int weekC = weeksOfTwo2(currentDate, nowC.getTime());
                int dayC = daysOfTwo(currentDate, nowC.getTime());
                System.out.println("与最近一次" + s.format(lastChooseDate) + "相差天" + dayC + "相差周" + weekC);
                // Only a move into another week fetches data from the server, 500 ms
                // after the pagers have moved. Within the same week the lists already loaded are
                // reused, and only the table and the day list are updated.
                if (weekC != 0) {
                    dayViewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWeekDate(currentDate);
                        }
                    }, 500);
                } else {
                    // Weekday index with Monday as 0: DAY_OF_WEEK Sunday 1 maps to 6, Monday 2
                    // maps to 0, and Saturday 7 maps to 5.
                    Calendar cd = Calendar.getInstance();
                    cd.setTime(currentDate);
                    int i = cd.get(Calendar.DAY_OF_WEEK);
                    int index;
                    if (i == 1) {
                        index = 6;
                    } else {
                        index = i - 2;
                    }//处理下标
                    //获取星期几
                    updateDayLessionReclyView(index);
                }
                // The date is recorded only now, so weekC above compared against the previous
                // date. The flag is cleared last.
                lastChooseDate = currentDate;
                lastClickChooseDate = lastChooseDate;
                isOpering = false;
            }
        }
    }


    /**
     * 获得两个日期相差的天数
     *
     * @param fDate
     * @param oDate
     * @return 
     */
    public static int daysOfTwo(Date fDate, Date oDate) {
        // Counts calendar days from oDate to fDate and ignores the time of day. fDate on the 12th
        // and oDate on the 10th give 2; swapped, they give -2.
        int days = Days.daysBetween(LocalDate.fromDateFields(oDate), LocalDate.fromDateFields(fDate)).getDays();
        return days;
    }

    /**
     * 获得两个日期相差的周数
     *
     * @param fDate
     * @param oDate
     * @return
     */
    public static int weeksOfTwo2(Date fDate, Date oDate) {

        // This is the number of Monday-to-Sunday weeks from oDate's week to fDate's: from a Sunday
        // the next day gives 1, and from a Monday the Sunday before gives -1.
        return Weeks.weeksBetween(LocalDate.fromDateFields(oDate).withDayOfWeek(1), LocalDate.fromDateFields(fDate).withDayOfWeek(1)).getWeeks();
    }

    /**
     * 判断oDate在fDate所在周之前(-1)、之内(0)还是之后(1)
     *
     * @param fDate
     * @param oDate
     * @return
     */
    public static int weeksOfTwo(Date fDate, Date oDate) {
        daysOfTwo(fDate, oDate);

        Calendar aCalendar = Calendar.getInstance();

        // Returns -1 when oDate is before the first day of fDate's week as set by
        // WeekDateAdapter.setToFirstDay, 1 when it is after that day plus six days, and 0 in
        // between.
        aCalendar.setTime(fDate);
        WeekDateAdapter.setToFirstDay(aCalendar);
        int day1;
        if (aCalendar.getTime().after(oDate)) {
            day1 = -1;
        } else {
            aCalendar.add(Calendar.DAY_OF_YEAR, 6);
            day1 = aCalendar.getTime().before(oDate) ? 1 : 0;
        }


        return day1;
    }


    /**
     * Date strip pager. Its item clicks reach onItemClick, and it starts at page 100. Its page
     * listener steps lastChooseDate one week forward or back for each page change, which is how
     * the arrow buttons move between weeks.
     */
    private void initWeekDatePager() {
        weekDateAdapter = new WeekDateAdapter(this);
        weekDateAdapter.setOnItemClickLisenter(this);
        loopViewPagerNotFrom_week.setAdapter(weekDateAdapter);
        System.out.println("2皮蛋设置当前位置：" + STARTINDEX);
        loopViewPagerNotFrom_week.setCurrentItem(STARTINDEX);
        loopViewPagerNotFrom_week.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int loopViewPager_week_lastPostion = STARTINDEX;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("loopViewPagerNotFrom_week" + position);

                Calendar last = Calendar.getInstance();
                last.setTime(lastChooseDate);
                if (position - loopViewPager_week_lastPostion > 0) {

                    last.add(Calendar.WEEK_OF_YEAR, 1);
                    changeDateDo(last.getTime());

                } else if (position - loopViewPager_week_lastPostion < 0) {
                    last.add(Calendar.WEEK_OF_YEAR, -1);
                    changeDateDo(last.getTime());

                }
                loopViewPager_week_lastPostion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets up the day pager at today's page and attaches its touch handling. downY starts at
     * mHeight, the same value setDownYToOrgine restores.
     */
    private void initWeekLessionPager() {
        List<View> viewList = new ArrayList<>();
        View v1 = new View(getActivity());
        v1.setBackgroundColor(Color.RED);
        new View(getActivity()).setBackgroundColor(Color.GREEN);
        View v3 = new View(getActivity());
        v3.setBackgroundColor(Color.BLUE);
        View v2 = new View(getActivity());
        v2.setBackgroundColor(Color.YELLOW);
        viewList.add(v1);
        viewList.add(v2);
        viewList.add(v3);
        dayViewPager.setAdapter(new MyViewPagerAdapter(viewList));//添加adapter
        dayViewPager.setCurrentItem(STARTDAYINDEX);//跳转到初始位置
        downY = (int) mHeight;
        setScroll(mHeight);
        /**
         * 移动daywiewPage页面动作
         */
        dayViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        System.out.println("viewPager动" + downX + ":" + downY);
                        break;
                    case MotionEvent.ACTION_UP:
                        int distanceFinalY = (int) event.getRawY() - downY;
                        int distanceFinalX = Math.abs((int) event.getRawX() - downX);
                        System.out.println("移动前：" + downX + ":" + downY);
                        System.out.println("移动：" + distanceFinalX + ":" + distanceFinalY);
                        mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        dayViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                        // A release snaps to the table when the finger went down farther than
                        // sideways and by more than a tenth of mHeight; with mHeight 632 that is
                        // 63 px. distanceFinalY keeps its sign, so upward drags never count.
                        int fzhi = (int) (mHeight * scale);
                        if (distanceFinalY > distanceFinalX && distanceFinalY > fzhi) {
                            System.out.println("垂直移动的距离超过了阈值" + fzhi);
                            scrollToWeek();

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int distanceX = Math.abs((int) event.getRawX() - downX);
                        int distanceY = Math.abs((int) event.getRawY() - downY);

                        // Nothing changes until a drag passes 30 px. A mainly vertical drag lets
                        // the pager's parent intercept and stops the scroll view's parent from
                        // doing so. A mainly horizontal drag does the reverse, so the pager keeps
                        // the swipe.
                        if (distanceY > distanceX && distanceY > dragthreshold) {
                            dayViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                            mScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        } else if (distanceX > distanceY && distanceX > dragthreshold) {
                            dayViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                            mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                        break;

                }
                return false;
            }
        });


    }

    /**
     * Attaches the table's press handler and the scroll view's release handler. height is the
     * value handed to onUpdo.
     */
    private void setScroll(final int height) {
        weekFromViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        System.out.println("layou移动按下" + downX + ":" + downY);
                        // Every press on the table is treated as a possible cell tap and measured
                        // in onCellClikc.
                        onCellClikc(downX, downY);
                        break;
                    default:
                        break;
                }
                return false;
            }

        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            int distanceFinalX;
            int distanceFialY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only on Lollipop and later does the scroll view record its own press
                        // point. Otherwise downY comes from whichever child listener last saw a
                        // press.
                        if (DeviceUtil.isHasLOLLIPOP()) {
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            System.out.println("mScrollView移动按下" + downX + ":" + downY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        onUpdo(event, height);
                        break;
                    default:
                        break;
                }
                return false;
            }

        });
    }

    /**
     * Turns a raw press into a table cell. The row is the distance below the table's screen top
     * divided by cellH, and the column is downX divided by cellW minus one. For example, cellW
     * 100, cellH 100, a table top at 300 and a press at (250, 560) give column 1 and row 2.
     */
    private void onCellClikc(int downX, int downY) {
        int yStart = (int) (weekFromViewPager.getY());
        int yTop = weekFromViewPager.getTop();
        int[] location = new int[2];
        weekFromViewPager.getLocationOnScreen(location);
        int i = location[0];//控件在窗口中的x坐标
        int yT = location[1]; //控件在窗口中的y坐标
        System.out.println("Y起始高度:" + yStart);
        System.out.println("yTop:" + yTop);
        System.out.println("在屏幕中的y:" + yT);
        int cellW = FromView.cellW;
        int cellH = FromView.cellH;
        int y = (int) ((downY - yT + 0.0) / cellH);
        int x = (int) ((downX) / (cellW + 0.0) - 1.0);
        if (x < 0) {
            System.out.println("X点击其他地方不处理");
        } else if (y < 0) {
            System.out.println("Y点击其他地方不处理");
        } else {
            System.out.println("计算出点击的cell是x:" + x + "y:" + y);
            updateCellAdd(x, y);
        }
    }

    /**
     * Decides where the scroll view settles when a finger lifts. A downward move of more than 1 px
     * snaps to the table unless the scroll view is already scrolled past mHeight. An upward move
     * of more than 1 px snaps to the day list unless isAtBottom is set.
     */
    private void onUpdo(MotionEvent event, int height) {
        int distanceFinalX;
        int distanceFialY;
        distanceFinalX = (int) event.getRawX() - downX;
        distanceFialY = (int) event.getRawY() - downY;
        System.out.println("上一次移动前的位置Y:" + downY + "现在位置Y::" + ((int) event.getRawY()));
        System.out.println("1上一次移动的位置：" + distanceFinalX + ":" + distanceFialY);

        int fzhi = 1;
        int distance = Math.abs(distanceFialY);
        if (distanceFialY > 0) {
            if (distance > fzhi) {
                int scrolledY = mScrollView.getScrollY();
                System.out.println("释放时整体scrollview移动的Y：" + scrolledY + "上底部的位置:" + mHeight);
                if (scrolledY > mHeight) {
                    System.out.println("垂直移动的距离超过了阈值但是reclyer在动，所以不用处理" + fzhi);
                } else {
                    System.out.println("1垂直移动的距离超过了阈值滑到顶" + fzhi);
                    scrollToWeek();
                }

            }
        } else {
            if (distance > fzhi) {

                System.out.println("像上滑垂直移动的距离超过了阈值" + fzhi);
                if (isAtBottom) {
                    System.out.println("底部的向上滑动ScrollView不处理");
                } else {
                    scrollToDay();
                }

            }
        }
    }

    @Override
    public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fragment_one, container, false);
        return rootView;
    }

    @Override
    public void onCreateViewDo() {
        rightBtn = (ImageView) rootView.findViewById(R.id.rightBtn);
        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        String t = GlobalUtil.getStrOfCalender(Calendar.getInstance(), "yyyy年MM月dd日");
        toolbar_title.setText(t);
        toolbar_title.setOnClickListener(this);
        headLeftImageView = (ImageView) rootView.findViewById(R.id.headLeftImageView);
        topDataLy = rootView.findViewById(R.id.topDataLy);
        centerTv = (TextView) rootView.findViewById(R.id.centerTv);
        rightBtn.setOnClickListener(this);
        headLeftImageView.setOnClickListener(this);
        // The receiver is registered here and unregistered in onDestroy.
        reister();
        adapter = new BaoXiuAdapter(getActivity());
        // Day pages pass their adapters to this helper in instantiateItem.
        chooseImageHelper = new ChooseImageHelper(getActivity(), adapter);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 同一天被连续点击时在周和天之间切换的状态
     */
    int temp = 0;

    /**
     * 日期item被点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each strip item carries a WeekDateAdapter.DataD tag whose time is that item's date.
        WeekDateAdapter.DataD data = (WeekDateAdapter.DataD) view.getTag();
        Date time = data.time.getTime();
        // Tapping the selected date again alternates, through temp, between the table and the day
        // list. Tapping another date resets temp, switches to that date and then shows its day
        // list.
        if (time.compareTo(lastChooseDate) == 0) {
            System.out.println("点击的是同一天不处理");
            if (temp == 0) {
                temp = 1;
                System.out.println("切换到周");
                scrollToWeek();
            } else if (temp == 1) {
                temp = 0;
                System.out.println("切换到天");
                scrollToDay();
            }

        } else {
            temp = 0;
            System.out.println("点击日期" + time.toString());
            changeDateDo(time);
            // scrollToDay is posted so it runs after changeDateDo has moved the pagers.
            view.post(new Runnable() {
                @Override
                public void run() {

                    scrollToDay();
                }
            });
        }
    }

    private void updateChooseDayTime(WeekDateAdapter.DataD data) {

    }

    /**
     * Jumps every pager to today. A tap on the title comes through here.
     */
    public void backToToday() {
        Calendar c = Calendar.getInstance();

        changeDateDo(c.getTime());
    }

    @Override
    public void onClick(View v) {
        // The arrows only move the strip by one page. Its page listener then shifts the date by a
        // week and aligns the other pagers.
        if (v.getId() == R.id.arrowLeft) {
            MobclickAgent.onEvent(MyApplication.getContext(), "home_left_arrow");
            int currentItem = loopViewPagerNotFrom_week.getCurrentItem();
            loopViewPagerNotFrom_week.setCurrentItem(--currentItem);
        } else if (v.getId() == R.id.arrowRight) {
            MobclickAgent.onEvent(MyApplication.getContext(), "home_right_arrow");
            int currentItem = loopViewPagerNotFrom_week.getCurrentItem();
            loopViewPagerNotFrom_week.setCurrentItem(++currentItem);
        } else if (v.getId() == R.id.toolbar_title) {
            onTitleClick(v);
        } else if (v.getId() == R.id.headLeftImageView) {
            activity.onHeadBackDo();
        } else if (v.getId() == R.id.rightBtn) {
            activity.onAddClick();
        }
    }

    public ImageView getLeftImage() {
        return headLeftImageView;
    }

    public void onTitleClick(View v) {
        backToToday();
        MobclickAgent.onEvent(MyApplication.getContext(), "home_nav_today");
    }

    public View getRightImage() {
        return rightBtn;
    }


    /**
     * Puts downY back to mHeight on Lollipop and later, before the scroll view snaps to the table.
     */
    private void setDownYToOrgine() {
        if (DeviceUtil.isHasLOLLIPOP()) {
            downY = (int) mHeight;
        }
    }

    /**
     * 往上滑矫正表格位置
     */
    public void scrollToWeek() {
        // Posted to the scroll view's queue, so the snap runs after the caller has returned.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                setDownYToOrgine();
                isAtBottom = false;
                mScrollView.smoothScrollTo(0, 0);

            }
        });
    }

    /**
     * 向下拖动星期内容，滑动到最底部
     */
    public void scrollToDay() {
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                isAtBottom = true;
                // Scrolls down by exactly mHeight, the height given to the table.
                mScrollView.smoothScrollTo(0, mHeight);
            }
        });
    }

    /**
     * Cache key for a request: the MD5 of the endpoint name followed by the params text. Each week
     * range therefore gets its own key, and the same request finds the response saved earlier.
     */
    public static String getCacheKeyByNet(String netId, RequestParams params) {
        String md5 = "";
        try {
            md5 = MD5.getMD5(netId + params.toString());
            System.out.println(netId + "获得缓存key:" + md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public void getWeekDate(final Date date) {
        // Without a login nothing is requested and the views keep their lists.
        if (LogintActivity.hasLogin(getActivity())) {
            Calendar cd = Calendar.getInstance();
            cd.setTime(date);
            int i = cd.get(Calendar.DAY_OF_WEEK);
            final int index;
            if (i == 1) {
                index = 6;
            } else {
                index = i - 2;
            }//处理下标
            final RequestParams params = new RequestParams();

            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // The request covers the first day of the date's week, as set by
            // WeekDateAdapter.setToFirstDay, through six days later, both in yyyy-MM-dd form. That
            // first day is also handed to NetWeekCourseOper.
            WeekDateAdapter.setToFirstDay(c);
            final Date startDate = c.getTime();
            params.put("start_date", sd.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 6);
            params.put("end_date", sd.format(c.getTime()));
            NetOpHelp.post(getActivity(), "schedule/week", params, new NetWeekCourseOper(getActivity(), startDate) {
                @Override
                public void onFailure(String rawJsonResponse, RootNetBean response) {

                    // On failure the response saved under the same key is run through
                    // parseResponse and then passed to onSuccessN with a null result. With nothing
                    // cached the views are left as they are.
                    super.onFailure(rawJsonResponse, response);
                    String s = SaveDataHelp.readData(FragmentOne.this.getActivity(), getCacheKeyByNet("schedule/week", params));
                    UmpLog.i("周课表查询失败使用本地缓存："+s);
                    if (!TextUtils.isEmpty(s)){
                        try {
                            parseResponse(s,false);
                        } catch (Throwable throwable) {

                            throwable.printStackTrace();
                        }
                        onSuccessN(s,null);
                    }else
                        UmpLog.i("周课表查询失败使用本地缓存为空不处理");
                }

                @Override
                public void onSuccessN(String rawJsonResponse, CommonResult response) {
                    UmpLog.i("周课表查询返回："+rawJsonResponse);
                    // The parsed week replaces the current lists before the emptiness check. An
                    // empty week replaces them too, and the views and the cache are updated either
                    // way.
                    currentAllDaysLessionBeans = allDaysLessionBeans;
                    if (GlobalUtil.isListEmpty(currentAllDaysLessionBeans)) {
                        System.out.println(startDate.toString() + "本周没有课程");
                    }
                    // The raw response is saved under the request key, which the failure path
                    // reads back.
                    SaveDataHelp.saveData(FragmentOne.this.getActivity(), getCacheKeyByNet("schedule/week", params), rawJsonResponse);
                    updateDayLessionReclyView(index);

                    updateWeekYuanViewPager(index);
                }

                @Override
                protected String replaceEmpty(String json) {
                    // Arrays sent as quoted strings are unquoted first, then empty days,
                    // teach_grades, teach_courses and pushtypes entries are cut out. The order
                    // matters: a days value of [] in quotes first becomes a bare [] and is then
                    // removed together with its leading comma.
                    String replace = json.replace("\"[", "[").replace("]\"", "]").replace(",\"days\":[]", "").replace(",\"teach_grades\":[]", "").replace(",\"teach_courses\":[]", "").replace(",\"pushtypes\":[]", "");
                    System.out.println("替换后:" + replace);
                    return replace;
                }


            }, true);
        }

    }

    /**
     * Passes the week's lists, the weekday index and both pagers' current pages to the strip
     * adapter's updateYuan.
     */
    private void updateWeekYuanViewPager(int index) {
        if (currentAllDaysLessionBeans == null) {
            currentAllDaysLessionBeans = new ArrayList<>();
        }
        weekDateAdapter.updateYuan(currentAllDaysLessionBeans, index, loopViewPagerNotFrom_week.getCurrentItem(), loopViewPagerNotFrom_week, weekFromViewPager.getCurrentItem());
    }

    /**
     * Handles a press on table cell (x, y). It hands the page's FromView the cell and a click
     * listener, and that listener opens the add-lesson screen after the login check.
     */
    private void updateCellAdd(final int x, final int y) {
        if (weekFromViewPager != null && fromAdapter != null) {
            // The visible table page is found by its tag, myview plus its position, and holds its
            // FromView under R.id.gridView_tag.
            View myview = weekFromViewPager.findViewWithTag("myview" + weekFromViewPager.getCurrentItem());

            final FromView fromView = (FromView) myview.getTag(R.id.gridView_tag);
            System.out.println("2临时fromeview" + fromView);
            // Rows are 1-based. For example, y 16 gives row 17, and its endTime of 19 is capped to
            // 18.
            final int hang = y + 1;
            final int lie = x;
            fromView.updateCellAdd(myview, x, y, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTime = hang;
                    endTime = (hang + 2);
                    if (endTime > 18) {
                        endTime = 18;
                    }
                    Date currentWeekDate = lastChooseDate;
                    currentAddTimeInstance = Calendar.getInstance();
                    currentAddTimeInstance.setTime(currentWeekDate);
                    // The lesson date is the first day of the chosen week plus the column, so
                    // column 2 is two days after that first day.
                    WeekViewAdapter.setToFirstDay(currentAddTimeInstance);
                    currentAddTimeInstance.add(Calendar.DATE, lie);
                    lastClickChooseDate = currentAddTimeInstance.getTime();
                    IndexActivity indexActivity = (IndexActivity) getActivity();
                    indexActivity.checkIfLogin(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddLessionActivity.startActivity(getActivity(), lastClickChooseDate, startTime, endTime);

                        }
                    });
                }
            });
        }


    }

    /**
     * Redraws the visible table page from all loaded lists, then fills the visible day page with
     * the list at index.
     */
    private void updateDayLessionReclyView(int index) {
        if (weekFromViewPager != null && fromAdapter != null) {
            View myview = weekFromViewPager.findViewWithTag("myview" + weekFromViewPager.getCurrentItem());
            if (currentAllDaysLessionBeans == null) {
                currentAllDaysLessionBeans = new ArrayList<>();
            }
            fromAdapter.updateFromView(currentAllDaysLessionBeans, myview);
        }

        RecyclerView rl;
        if (dayViewPager == null) {
            System.out.println("今天的课程列表ViewPager为空了dayViewPager");
        } else {
            // Day pages are tagged day plus their position. A day index beyond the loaded lists
            // empties the list.
            rl = (RecyclerView) dayViewPager.findViewWithTag("day" + dayViewPager.getCurrentItem());
            if (rl == null) {
                System.out.println("今天的课程列表recylerView为空了");
            } else {
                DayReclyeAdapter d = (DayReclyeAdapter) rl.getAdapter();
                if (index < currentAllDaysLessionBeans.size()) {
                    System.out.println("这一天有数据");
                    List<LessionBean> lessionBeans = currentAllDaysLessionBeans.get(index);
                    d.updateList(lessionBeans);
                    d.notifyDataSetChanged();
                } else {
                    d.updateList(new ArrayList<LessionBean>());
                    d.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Day pager adapter. Page p shows the date p - 1000 days from today and holds a RecyclerView
     * with its own DayReclyeAdapter, which starts empty until updateDayLessionReclyView fills it.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;
        private String[] myDataset = new String[]{"11", "22", "33", "22", "44", "55", "11", "22", "11", "22"};
        private LinearLayoutManager mLayoutManager;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是页卡列表
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("pager2删除位置:" + position);
            container.removeView((View) object);//删除页卡

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {  //这个方法用来实例化页卡
            System.out.println("pager2当前添加view位置:" + position);
            int realPostion = position - STARTDAYINDEX;
            Calendar instance = Calendar.getInstance();
            // For example, page 1003 shows the date three days after today.
            instance.add(Calendar.DAY_OF_YEAR, realPostion);

            new View(getActivity());
            RecyclerView mRecyclerView = (RecyclerView) View.inflate(getActivity(), R.layout.part_reclyer, null);
            mRecyclerView.setHasFixedSize(true);

            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);

            List<LessionBean> dataList = new ArrayList<>();


            final DayReclyeAdapter mAdapter = new DayReclyeAdapter(dataList, instance.getTime(), (BaseActivity) getActivity());
            // Each new page makes its adapter the helper's tag adapter, so the helper holds the
            // adapter of the most recently built page.
            chooseImageHelper.setTagAdapter(mAdapter);
            mAdapter.setChooseHelper(chooseImageHelper);

            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override

                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = (int) event.getRawX();
                            downY = (int) event.getRawY();
                            System.out.println("recyclerView动" + downX + ":" + downY);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Release handling here runs only on Lollipop and later.
                            if (DeviceUtil.isHasLOLLIPOP()) {
                                int distanceFinalY = (int) event.getRawY() - downY;
                                int distanceFinalX = Math.abs((int) event.getRawX() - downX);
                                int[] location = new int[2];
                                System.out.println("recyclerview释放位置动移动前：" + downX + ":" + downY);
                                System.out.println("recyclerview释放位置动移动：x " + distanceFinalX + ":y " + distanceFinalY);
                                dayViewPager.getLocationOnScreen(location);
                                int i = locationOrgin[0];//控件在窗口中的x坐标
                                int y = locationOrgin[1]; //控件在窗口中的y坐标
                                System.out.println("上面表格的位置现在:" + location[1] + "原始位置:" + y);
                                mScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                                dayViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                                int fzhi = 1;
                                // If the day pager sits at or above the table's original screen y,
                                // nothing happens. Otherwise a downward drag of more than 1 px
                                // snaps back to the table.
                                if (location[1] <= y) {
                                    System.out.println("垂直移动的距离超过了阈值但是reclyer在动，所以不用处理" + fzhi);
                                } else {
                                    if (distanceFinalY > fzhi) {
                                        System.out.println("垂直移动的距离超过了阈值,滑动到顶" + fzhi);
                                        scrollToWeek();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });


            // The tag lets updateDayLessionReclyView find the visible page as day plus the current
            // item.
            mRecyclerView.setTag("day" + position);

            container.addView(mRecyclerView);
            return mRecyclerView;
        }

        public void getReclyerView(int position) {
        }

        @Override
        public int getCount() {
            // 2000 pages, with today at 1000.
            return 2000;//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Sends the NotifyFlag broadcast, so each registered FragemntOneReceiver reloads the week of
     * its lastChooseDate. The extra holds a text ending in the current second.
     */
    public static void notifiDataReflush(Context c) {
        Intent intent = new Intent();
        intent.putExtra("data", "this is data from broadcast " + Calendar.getInstance().get(Calendar.SECOND));
        intent.setAction(FragmentOne.NotifyFlag);
        c.sendBroadcast(intent);
    }

    /**
     * Adds a lesson for the picked contact on the date in currentAddTimeInstance through
     * schedule/add. The start hour comes from AddLessionActivity.timesHour at row startTime. The
     * duration is class_duration in seconds, and 7200 is used when that is 0 or not a number.
     */
    private void requetAddLession( ContactInfo contac,boolean isDanci) {
        final RequestParams params=new RequestParams();
        params.put("images", "[]");
        String day_start_time = AddLessionActivity.timesHour[startTime-1]+":"+AddLessionActivity.timesFen[0];
        SimpleDateFormat sfOure=new SimpleDateFormat("HH:mm");
        Calendar d=Calendar.getInstance();
        int timeLong;
        try{
            timeLong= Integer.parseInt(contac.class_duration);
            if (timeLong==0){
                timeLong=60*60*2;
            }
        }catch (NumberFormatException e){
            timeLong=60*60*2;
            e.printStackTrace();
        }
        try {
            System.out.println("时间:"+timeLong);
            Date parse = sfOure.parse(day_start_time);
            d.setTime(parse);
            // The end time is the start plus the duration, so a start parsed as 08:00 with 5400 s
            // ends at 09:30.
            d.add(Calendar.SECOND,timeLong);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The key_dangci value is hours times price per hour, cut to an int: 5400 s at 120 per
        // hour gives 1.5 × 120 = 180. An unreadable or null price leaves it at 0.
        double cd=(double) timeLong/(double)3600;
        double eOu=0;
        try{
            eOu= Double.parseDouble(contac.price_per_hour);
        }catch (NumberFormatException | NullPointerException e){
            e.printStackTrace();
        }

        String day_end_time = sfOure.format(d.getTime());
        params.put("day_start_time", day_start_time);
        params.put("day_end_time",day_end_time );
        SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
        params.put("date", sf.format(currentAddTimeInstance.getTime()));
        params.put("contact_name", contac.contact_name);
        params.put("contact_id", contac.contact_id);
        // sche_interval is 0 for a single lesson and 8 for a weekly one.
        if (isDanci){
            params.put("sche_interval", "0");
        }else {
            params.put("sche_interval", "8");
        }

        params.put("is_complete", "0");
        params.put("price_per_hour", contac.price_per_hour);
        params.put(AddLessionActivity.key_dangci, (int)(cd*eOu));
        params.put("contact_address", contac.contact_address);
        params.put("contact_phone", contac.contact_phone);
        NetOpHelp.post(getActivity(),"schedule/add",params, new BaseNetJsonOper<LoginResult>(getActivity()) {
            @Override
            public void onSuccess(String rawJsonResponse, LoginResult response) {
                GlobalUtil.showToast(FragmentOne.this.getActivity(),"添加课程成功");
                notifiDataReflush(FragmentOne.this.getActivity());
            }


            @Override
            public Class<LoginResult> getTClass() {
                return LoginResult.class;
            }
        },true,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in reister.
        getActivity().unregisterReceiver(yBroadCastReceiver);
    }

    private FragemntOneReceiver yBroadCastReceiver;

    /**
     * Registers the receiver with the host activity for NotifyFlag. onCreateViewDo calls this.
     */
    public void reister() {
        yBroadCastReceiver = new FragemntOneReceiver();
        IntentFilter intentFilter = new IntentFilter(FragmentOne.NotifyFlag);
        getActivity().registerReceiver(yBroadCastReceiver, intentFilter);
    }

    /*
   * 广播加载内容
   * */
    public class FragemntOneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("广播更新课表");
            // Reloads the week of the date currently shown and returns to the table.
            getWeekDate(lastChooseDate);
            scrollToWeek();
        }
    }
}
