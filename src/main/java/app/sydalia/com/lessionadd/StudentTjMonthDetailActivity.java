/*
 * Shows one student's month-by-month records in two swipeable pagers, one loaded from the
 * "income/fee" endpoint and one from "schedule/log". A header toggle shows one pager's container
 * and hides the other. Each pager has 200 pages, and page p stands for the month p−100 months away
 * from now, so page 100 is the current month. Building a page creates a RecyclerView and posts a
 * request for that month's first-to-last day range. The student's name, avatar and contact_id come
 * from StudentAllTjActivity.dataBean, while the static dataBean set by startActivity picks the
 * starting month and whether the schedule tab opens first. A share menu item captures the root
 * view as a bitmap and opens a Umeng share panel.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.TjStudentKeCheAdapter;
import app.sydalia.com.lessionadd.adapter.TjStudentShouFeiAdapter;
import app.sydalia.com.lessionadd.bean.KeChenRecorde;
import app.sydalia.com.lessionadd.bean.ShouFeiRecorde;
import app.sydalia.com.lessionadd.bean.StudentMonth;
import app.sydalia.com.lessionadd.frg.FragmentOne;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudentTjMonthDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView chooseDateTv,chooseDateTv2;
    private Toolbar toolbar;
    /**
     * Height of the right pager once it has been laid out, written by a posted runnable in
     * initRightView; it is public static so it can be read outside this activity, and it holds 300
     * until that runnable runs.
     */
    public static int RightHeight=300;
    /**
     * Despite its name, this receives the laid-out height of the left pager, again only after
     * layout, and is 300 before that.
     */
    public static int RightLeft=300;
    private View leftContainerLY,rightContainerLY,addShouruBt;

    private MenuItem closeItem;
    private ViewPager loopViewPagerLeft,loopViewPagerRight;
    private View rootViewLy;
    private TextView leftTextMenu;
    private ImageView rithtI;
    private TextView leftHeadTv;
    private TextView rightHeadTv;
    public View titleHeadChooesLy;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; both pagers' touch listeners write and read
     * these same two fields to measure drag direction.
     */
    int downX,downY;

    private FragmentOne fragmentOne;
    /**
     * Static, so it must be assigned through startActivity before the activity is created. It is
     * null-checked in onCreate before isKeChen is read.
     */
    private static StudentMonth dataBean;

    /**
     * Data is passed through the static field rather than Intent extras, so it must be set here
     * before the activity starts; onCreate, initLeftView and initRightView read it later.
     */
    public static void startActivity(Activity activity,StudentMonth data) {
        dataBean=data;
        activity.startActivity(new Intent(activity, StudentTjMonthDetailActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated in a new process, the student set by the caller is gone, so the screen closes.
        if (StudentAllTjActivity.dataBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_student_tj);
        rootViewLy = findViewById(R.id.rootViewLy);
        toolbar = ((Toolbar) findViewById(R.id.toolbar));
        titleHeadChooesLy = findViewById(R.id.part_head_chooes);

        rithtI = (ImageView) findViewById(R.id.headLeftImageView);
        leftTextMenu = ((TextView) findViewById(R.id.leftTextMenu));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.n_icon_back_big));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftContainerLY = findViewById(R.id.leftContainerLY);
        addShouruBt = findViewById(R.id.addShouruBt);
        addShouruBt.setOnClickListener(this);
        rightContainerLY = findViewById(R.id.rightContainerLY);
        ImageView headIv = (ImageView) findViewById(R.id.head_image);
        TextView nameTv = (TextView) findViewById(R.id.nameTv);
        // Name and avatar are taken from StudentAllTjActivity.dataBean, not from the StudentMonth
        // passed to startActivity.
        nameTv.setText(StudentAllTjActivity.dataBean.contact_name);
        mImageFetcher.loadImage(StudentAllTjActivity.dataBean.contact_avatar_url,headIv, R.drawable.defalut_stu);
        // Both init methods read the static dataBean to choose the starting page, so they run
        // after the null check above.
        initLeftView();
        initRightView();
        if(dataBean!=null && dataBean.isKeChen){
            // The click is posted instead of being made directly because rightHeadTv and its
            // listener are only assigned in showTitleHeadChooesLy, which is reached from
            // onCreateOptionsMenu rather than from onCreate; the click switches to the schedule
            // container and restyles the header.
            nameTv.post(new Runnable() {
                @Override
                public void run() {
                    rightHeadTv.performClick();

                }
            });
        }
    }
    /**
     * Builds a year-month label with a new SimpleDateFormat on each call in the default locale;
     * both page listeners and both init methods use it for the month headers.
     */
    public static String getFormate(Date date){
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月");
            return dateFormat.format(date);
    }

    private void initRightView() {
        View arrlowLeft2 = findViewById(R.id.arrowLeft2);
        View arrowRight2 = findViewById(R.id.arrowRight2);
        arrlowLeft2.setOnClickListener(this);
        arrowRight2.setOnClickListener(this);
        chooseDateTv2 = (TextView) findViewById(R.id.chooseDateTv2);
        // Starts on the current month; when setCurrentItem below moves the pager, the page
        // listener registered before that call replaces the label.
        chooseDateTv2.setText(getFormate(Calendar.getInstance().getTime()));
        loopViewPagerRight = (ViewPager) findViewById(R.id.loopViewPagerRight);
        loopViewPagerRight.setAdapter(new MyViewPagerAdapter());
        // Posted so getHeight runs after the pager has been measured; read earlier, it would
        // return 0.
        loopViewPagerRight.post(new Runnable() {
            @Override
            public void run() {
                RightHeight = loopViewPagerRight.getHeight();
            }
        });
        loopViewPagerRight.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Calendar c = Calendar.getInstance();
                // Page 100 maps to offset 0; page 97, for example, adds −3 months, so the label
                // shows the month three before the current one.
                c.add(Calendar.MONTH, position-100);
                chooseDateTv2.setText(getFormate(c.getTime()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Decides whether the parent may intercept the gesture: a drag that is mostly vertical
        // lets the parent take it, a drag that is mostly horizontal keeps it with the pager, and
        // equal distances leave the last request unchanged.
        loopViewPagerRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        System.out.println("viewPager动"+downX+":"+downY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        int distanceX = Math.abs(moveX - downX);
                        int distanceY = Math.abs(moveY - downY);
                        if (distanceY>distanceX){
                            loopViewPagerRight.getParent().requestDisallowInterceptTouchEvent(false);
                        }else if(distanceX>distanceY){
                            loopViewPagerRight.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and swipes normally.
                return false;
            }
        });
        // Converts the passed year and month into a page index relative to today so the pager
        // opens on that month.
        if (dataBean!=null) {
            SimpleDateFormat s=new SimpleDateFormat("yyyyMM");
            System.out.println("传入时间"+dataBean.year+dataBean.month);
            try {
                // The concatenation of year and month is parsed with the pattern yyyyMM; if it
                // cannot be parsed, the catch below falls back to page 100.
                Date startTime = s.parse(dataBean.year + dataBean.month);
                Calendar startC = Calendar.getInstance();
                startC.setTime(startTime);
                Calendar nowC = Calendar.getInstance();
                int yearC = startC.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, but both months come from Calendar, so the
                // difference is unaffected.
                int monthC = startC.get(Calendar.MONTH);
                int year1NOW = nowC.get(Calendar.YEAR);
                int month1NOW = nowC.get(Calendar.MONTH);
                int result = 0;
                // When the years match, the general formula reduces to the month difference.
                // Example: target month index 10 of last year with current index 2 gives
                // (−1)*12+10−2 = −8, so the pager opens on page 92.
                if(year1NOW==yearC){
                    result = monthC - month1NOW;
                }else {
                    result=(yearC-year1NOW)*12+monthC - month1NOW;
                }
                // ViewPager clamps the index to 0..199, so a month more than about 100 months away
                // lands on the first or last page.
                loopViewPagerRight.setCurrentItem(result+100);
            } catch (ParseException e) {
                loopViewPagerRight.setCurrentItem(100);
                e.printStackTrace();
            }
        }else{
            loopViewPagerRight.setCurrentItem(100);
        }

    }

    @Override
    public void onClick(View v) {
        // The arrows step the matching pager by one page; ViewPager clamps steps past page 0 or
        // page 199, so nothing happens at the ends.
        if(v.getId()==R.id.arrowRight2){
            loopViewPagerRight.setCurrentItem(loopViewPagerRight.getCurrentItem() + 1);
        }else if(v.getId()==R.id.arrowLeft2){
            loopViewPagerRight.setCurrentItem(loopViewPagerRight.getCurrentItem() - 1);
        }else if(v.getId()==R.id.arrowRight){
            loopViewPagerLeft.setCurrentItem(loopViewPagerLeft.getCurrentItem() + 1);
        }else if(v.getId()==R.id.arrowLeft){
            loopViewPagerLeft.setCurrentItem(loopViewPagerLeft.getCurrentItem() - 1);
        }else if(v.getId()==R.id.addShouruBt){
            // Opens the add screen for the student from StudentAllTjActivity.dataBean, not the
            // static dataBean of this class.
            AddShouRuActivity.startActivity(StudentTjMonthDetailActivity.this,StudentAllTjActivity.dataBean);
        }
    }

    private void initLeftView() {
        View arrlowLeft = findViewById(R.id.arrowLeft);
        View arrowRight = findViewById(R.id.arrowRight);
        arrlowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        chooseDateTv = (TextView) findViewById(R.id.chooseDateTv);
        chooseDateTv.setText(getFormate(Calendar.getInstance().getTime()));
        loopViewPagerLeft = (ViewPager) findViewById(R.id.loopViewPagerLeft);
        loopViewPagerLeft.setAdapter(new MyViewPagerAdapterLeft());
        loopViewPagerLeft.post(new Runnable() {
            @Override
            public void run() {
                RightLeft = loopViewPagerLeft.getHeight();
            }
        });

        loopViewPagerLeft.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Calendar c = Calendar.getInstance();
                // Same page-to-month mapping as the right pager: the label is today plus
                // position−100 months.
                c.add(Calendar.MONTH, position - 100);
                chooseDateTv.setText(getFormate(c.getTime()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Same direction test as the right pager's listener, and it shares the downX/downY fields
        // with it.
        loopViewPagerLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        System.out.println("viewPager动"+downX+":"+downY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();
                        int distanceX = Math.abs(moveX - downX);
                        int distanceY = Math.abs(moveY - downY);
                        if (distanceY>distanceX){
                            loopViewPagerLeft.getParent().requestDisallowInterceptTouchEvent(false);
                        }else if(distanceX>distanceY){
                            loopViewPagerLeft.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                return false;
            }
        });
        // Same start-page calculation as initRightView, but with no else branch: when dataBean is
        // null, the left pager stays on the item it has after setAdapter.
        if (dataBean!=null){
            SimpleDateFormat s=new SimpleDateFormat("yyyyMM");
            System.out.println("传入时间"+dataBean.year+dataBean.month);
            try {
                Date startTime = s.parse(dataBean.year+dataBean.month);
                Calendar startC = Calendar.getInstance();
                startC.setTime(startTime);
                Calendar nowC = Calendar.getInstance();
                int yearC = startC.get(Calendar.YEAR);
                int monthC = startC.get(Calendar.MONTH);
                int year1NOW = nowC.get(Calendar.YEAR);
                int month1NOW = nowC.get(Calendar.MONTH);
                int result=0;
                if(year1NOW==yearC){
                    result = monthC - month1NOW;
                }else {
                    result=(yearC-year1NOW)*12+monthC - month1NOW;
                }
                loopViewPagerLeft.setCurrentItem(result+100);
            } catch (ParseException e) {
                loopViewPagerLeft.setCurrentItem(100);

                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
         // Requires menu_share to contain at least one item, otherwise getItem(0) throws.
         closeItem = menu.getItem(0);
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // The left header button shows the fee container and the right one shows the schedule
        // container; this call also creates rightHeadTv, which the posted click in onCreate relies
        // on.
        showTitleHeadChooesLy("收费记录", "课程记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeft();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRight();
            }
        });
        return true;
    }
    /**
     * Exactly one of the two containers is visible after this call or after showLeft.
     */
    private void showRight() {
        leftContainerLY.setVisibility(View.GONE);
        rightContainerLY.setVisibility(View.VISIBLE);

    }

    private void showLeft() {
        leftContainerLY.setVisibility(View.VISIBLE);
        rightContainerLY.setVisibility(View.GONE);


    }

    /**
     * Assigns the two header TextViews and wires them as a two-way toggle. On each click the
     * pressed side gets the textBlack color and the other side white text, with backgrounds
     * swapped to match, and then the caller's listener for that side runs.
     */
    public void showTitleHeadChooesLy(String left, String right, final View.OnClickListener leftLisenter, final View.OnClickListener rightLisenter) {
        titleHeadChooesLy.setVisibility(View.VISIBLE);
        rightHeadTv = (TextView) titleHeadChooesLy.findViewById(R.id.rightHeadTv);
        rightHeadTv.setText(right);
        leftHeadTv = (TextView) titleHeadChooesLy.findViewById(R.id.leftHeadTv);
        leftHeadTv.setText(left);
        leftHeadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftHeadTv.setBackgroundResource(R.drawable.ileft_w);
                rightHeadTv.setBackgroundResource(R.drawable.iright_c);
                leftHeadTv.setTextColor(getResources().getColor(R.color.textBlack));

                rightHeadTv.setTextColor(Color.WHITE);
                leftLisenter.onClick(v);
            }
        });
        rightHeadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftHeadTv.setBackgroundResource(R.drawable.ileft_c);
                rightHeadTv.setBackgroundResource(R.drawable.iright_w);
                leftHeadTv.setTextColor(Color.WHITE);

                rightHeadTv.setTextColor(getResources().getColor(R.color.textBlack));

                rightLisenter.onClick(v);
            }
        });
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        findViewById(id);

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The action_settings item opens the share panel rather than a settings screen.
            showShare();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers three platforms; the listener only logs success, failure or cancel, and the same
     * listener object is passed for both listener slots.
     */
    public void showShare() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ
        };
        UMShareListener umShareListener=new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                System.out.println(share_media+"分享成功啦");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                System.out.println(share_media+"分享失败"+throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                System.out.println(share_media+"分享取消了");

            }
        };
        Log.LOG = true;

        // Turns on the drawing cache and builds it so getDrawingCache returns a bitmap of the
        // whole root view as currently drawn; that bitmap is the shared image.
        rootViewLy.setDrawingCacheEnabled(true);
        rootViewLy.buildDrawingCache();
        Bitmap bm = rootViewLy.getDrawingCache();
        UMImage image = new UMImage(StudentTjMonthDetailActivity.this, bm);
        new ShareAction(StudentTjMonthDetailActivity.this).setDisplayList( displaylist )
                .withTitle("课加加")
                .withTargetUrl("http://www.baidu.com")
                .withMedia(image)
                .setListenerList(umShareListener,umShareListener)
                .open();
    }

    /**
     * Page adapter for the fee pager. It creates one RecyclerView per page and fills it from the
     * "income/fee" endpoint for that page's month.
     */
    public class MyViewPagerAdapterLeft extends PagerAdapter {
        private String[] myDataset = { "11", "22", "33", "22", "44", "55", "11", "22", "11", "22" };
        private LinearLayoutManager mLayoutManager;
        @Override
        public int getCount() {
            // Fixed count of 200 gives month offsets −100 through +99 around page 100.
            return 200;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the RecyclerView itself as the page key, so identity
            // comparison is enough.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("pager2删除位置:"+position);
            // The view is dropped when ViewPager discards the page, so scrolling back to that
            // month builds a new view and sends the request again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            System.out.println("pager23当前添加view位置:" + position);
            int i = position - 100;
            // part_reclyer must have a RecyclerView as its root, or this cast throws.
            RecyclerView rv = (RecyclerView) View.inflate(StudentTjMonthDetailActivity.this, R.layout.part_reclyer, null);
            final ArrayList<ShouFeiRecorde> testData = new ArrayList<>();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(StudentTjMonthDetailActivity.this);
            rv.setLayoutManager(mLayoutManager);
            rv.setHasFixedSize(true);
            // The adapter is built around the still-empty testData list; getShouFeiMonth fills
            // that same list when the response arrives.
            final TjStudentShouFeiAdapter adapter = new TjStudentShouFeiAdapter(testData,StudentTjMonthDetailActivity.this,position);
            rv.setAdapter(adapter);
            getShouFeiMonth(position, adapter, testData);
            container.addView(rv);
            return rv;
        }

        /**
         * Sends one "income/fee" request covering the whole calendar month for this page, and
         * gives the adapter the page's date through setCurrentDate.
         */
        private void getShouFeiMonth(final int position, final TjStudentShouFeiAdapter adapter, final ArrayList<ShouFeiRecorde> testData) {
            RequestParams params = new RequestParams();
            SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
            int month=position-100;
            Calendar c = Calendar.getInstance();
            // c keeps today's day of month shifted by the offset; only cal_1 and cale below fix
            // the day to the month's bounds.
            c.add(Calendar.MONTH, month);
            if (adapter!=null){
                adapter.setCurrentDate(c.getTime());
                Calendar cal_1 = Calendar.getInstance();//获取当前日期
                cal_1.add(Calendar.MONTH, month);
                // cal_1 is the first day of the target month.
                cal_1.set(Calendar.DAY_OF_MONTH, 1);
                Calendar cale = Calendar.getInstance();
                cale.add(Calendar.MONTH,month+1);
                // Day 0 rolls back to the last day of the previous month, so shifting by month+1
                // and then setting day 0 gives the last day of the target month. Example: offset
                // −1 gives cal_1 = the 1st of last month and cale = the last day of last month.
                cale.set(Calendar.DAY_OF_MONTH, 0);
                params.put("start_date",sd.format(cal_1.getTime()));
                params.put("end_date",sd.format(cale.getTime()));
                // contact_id comes from StudentAllTjActivity.dataBean, so that bean must still be
                // set when the page is created.
                params.put("contact_id", StudentAllTjActivity.dataBean.contact_id);
                NetOpHelp.post(StudentTjMonthDetailActivity.this,"income/fee", params,
                        new BaseNetJsonInListOper<ShouFeiRecorde>(StudentTjMonthDetailActivity.this) {
                            @Override
                            public String getArrayString() {
                                // Names the JSON key whose array is parsed into ShouFeiRecorde
                                // items.
                                return "list";
                            }
                            @Override
                                public void onSuccessN(String rawJsonResponse, List<ShouFeiRecorde> list) {
                                    // A non-empty response replaces the page's rows in place, and
                                    // then the adapter is told to redraw.
                                    if (list != null && !GlobalUtil.isListEmpty(list)) {
                                        System.out.println("课程记录返回列表:" + list.get(0).toString());
                                        testData.clear();
                                        testData.addAll(list);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // A null or empty result still leaves exactly one row: a
                                        // blank ShouFeiRecorde with isTeshu set to true.
                                        testData.clear();
                                        ShouFeiRecorde object = new ShouFeiRecorde();
                                        object.isTeshu=true;
                                        testData.add(object);
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            @Override
                            protected String replaceEmpty(String json) {
                                // Removes the literal text ,"list":"[]" from the raw JSON before
                                // the base class processes it, so a list sent as the string "[]"
                                // does not reach the parser as a string value.
                                String replace = json.replace(",\"list\":\"[]\"", "");
                                System.out.println("替换后:" + replace);
                                    return replace;
                                }
                                @Override
                                public Class<ShouFeiRecorde> getTListClass() {
                                    return ShouFeiRecorde.class;
                                }
                            }, true);
            }


        }

        public void getData(int position) {

        }

    }

    /**
     * Page adapter for the schedule pager. It matches the fee adapter, but its rows are
     * KeChenRecorde items loaded from "schedule/log".
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private String[] myDataset = { "11", "22", "33", "22", "44", "55", "11", "22", "11", "22" };
        private LinearLayoutManager mLayoutManager;
        @Override
        public int getCount() {
            return 200;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("pager2删除位置:"+position);
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // One RecyclerView per page, with its own list and TjStudentKeCheAdapter, is created
            // and handed to getTjMonth to be filled.
            System.out.println("pager2当前添加view位置:"+position);
            int i = position - 100;
            RecyclerView rv = (RecyclerView) View.inflate(StudentTjMonthDetailActivity.this, R.layout.part_reclyer, null);
            final ArrayList<KeChenRecorde> testData = new ArrayList<>();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(StudentTjMonthDetailActivity.this);
            rv.setLayoutManager(mLayoutManager);
            rv.setHasFixedSize(true);
            final TjStudentKeCheAdapter adapter = new TjStudentKeCheAdapter(testData,StudentTjMonthDetailActivity.this,position);
            rv.setAdapter(adapter);
            getTjMonth(position, adapter, testData);
            container.addView(rv);
            return rv;
        }

        /**
         * Computes the same first-day to last-day range as getShouFeiMonth, using the same day-0
         * step, and posts it with the contact_id to "schedule/log".
         */
        private void getTjMonth(final int position, final TjStudentKeCheAdapter adapter, final ArrayList<KeChenRecorde> testData) {
             RequestParams params = new RequestParams();
            SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd");
            int month=position-100;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, month);
            if (adapter!=null){
                adapter.setCurrentDate(c.getTime());
                Calendar cal_1 = Calendar.getInstance();//获取当前日期
                cal_1.add(Calendar.MONTH, month);
                cal_1.set(Calendar.DAY_OF_MONTH, 1);
                Calendar cale = Calendar.getInstance();
                cale.add(Calendar.MONTH,month+1);
                cale.set(Calendar.DAY_OF_MONTH, 0);
                params.put("start_date",sd.format(cal_1.getTime()));
                params.put("end_date",sd.format(cale.getTime()));
            params.put("contact_id", StudentAllTjActivity.dataBean.contact_id);
            // The callback captures this page's adapter and list, so a response updates only the
            // page that sent the request.
            NetOpHelp.post(StudentTjMonthDetailActivity.this,"schedule/log", params, new BaseNetJsonInListOper<KeChenRecorde>(StudentTjMonthDetailActivity.this) {
                @Override
                public String getArrayString() {
                    return "list";
                }
                @Override
                public void onSuccessN(String rawJsonResponse, List<KeChenRecorde> list) {
                    System.out.println("第" + position + "返回");
                        // Non-empty results replace the rows in place; a null or empty result
                        // leaves a single KeChenRecorde with isTeShu set to true.
                        if (list != null && !GlobalUtil.isListEmpty(list)) {
                            System.out.println("课程记录返回列表:" + list.get(0).toString());
                            testData.clear();
                            testData.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            testData.clear();
                            KeChenRecorde datadd = new KeChenRecorde();
                            datadd.isTeShu = true;
                            testData.add(datadd);
                            adapter.notifyDataSetChanged();
                        }
                    }

                @Override
                protected String replaceEmpty(String json) {
                    // Same removal of a quoted empty "list" string as in the fee request, applied
                    // before parsing.
                    String replace = json.replace(",\"list\":\"[]\"", "");
                    System.out.println("替换后:" + replace);
                        return replace;
                    }
                    @Override
                    public Class<KeChenRecorde> getTListClass() {
                        return KeChenRecorde.class;
                    }
                }, true);

        }
    }

        public void getData(int position) {

        }

    }
}
