/*
 * Shows the information wall: a pull-to-refresh, paged list of posts with area, tag, grade and
 * subject filters, a student/teacher switch and buttons that open other screens. onCreateBaseView
 * builds the views and loads page 1. The filter pickers, the refresh gesture, onResume and the
 * switch buttons all call getAllTie(true). Scrolling to the bottom calls getAllTie(false) to fetch
 * the next page. getAllTie turns the filter state into request parameters, picks the endpoint from
 * currentType, and its response callback updates tieInfoArrayList, tieAdapter, currentPage, the
 * loading gate and the refresh spinner. The filter state is four boolean arrays indexed in
 * parallel with the GlobalConfig lists, plus the chosen grade objects.
 */
package app.sydalia.com.lessionadd.frg;

import android.annotation.TargetApi;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.CommonChooseActivity;
import app.sydalia.com.lessionadd.GlobalConfig;
import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.MyBriefActivity;
import app.sydalia.com.lessionadd.MyGradeActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.SbSearchActivity;
import app.sydalia.com.lessionadd.SendDynamicActivity;
import app.sydalia.com.lessionadd.SendStuActivity;
import app.sydalia.com.lessionadd.adapter.TieAdapter;
import app.sydalia.com.lessionadd.bean.Area;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.RaidoBean;
import app.sydalia.com.lessionadd.bean.Tag;
import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.databinding.FrgThreeBinding;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.net.RootNetBean;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息墙 界面
 */
public class FragmentThree extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Adapter for recyclerView2 over myInfoArrayList. getAllTie writes its results to
     * tieInfoArrayList and tieAdapter, not to this pair.
     */
    protected TieAdapter myTieAdapter;
    private TextView areaChooseTv;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;

    /**
     * Load-more gate for recyclerView. It is cleared when a bottom-of-list load starts, and set
     * again after 2000 ms or when the response or failure arrives, whichever comes first.
     */
    private boolean loading = true;
    /**
     * Load-more gate for recyclerView2. Only the 2000 ms timer in its scroll listener sets it back
     * to true.
     */
    private boolean loading2 = true;

    private TextView gradeChooseTv;
    private TextView tagChooseTv;
    private TextView kemuChooseTv;

    private ArrayList<TieInfo> myInfoArrayList;

    private String[] myDataset = {"11", "22", "33", "22", "44", "55", "11", "22", "11", "22"};

    private SwipeRefreshLayout srf;
    private BaseActivity activity;
    /**
     * Scratch values written by the scroll listener on every downward scroll and read only within
     * that same call.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int pastVisiblesItems2, visibleItemCount2, totalItemCount2;
    protected FrgThreeBinding binding;
    //当前是学生列表还是 老师列表
    public int currentType = 0;
    /**
     * Bound to the layout through setRaidoBean; supplies the two button labels and routes their
     * clicks to showLeftTjView and showRightView.
     */
    protected RaidoBean rBean;
    boolean isFristRigfht = true;
    /**
     * Page number sent as pn on the next request. It is reset to 1 on every refresh and advanced
     * by one for each response that is applied, including an empty one.
     */
    protected int currentPage = 1;

    /**
     * Sent as rn. It also sets the load-more threshold: a list holding fewer than pageSize times
     * the number of loaded pages is taken to have no more data.
     */
    private int pageSize = 20;
    /**
     * Page counter used only by the recyclerView2 threshold. It stays 1 in this class, so that
     * threshold is always 20 items.
     */
    private int currentPage2 = 1;
    private TextView changeTextTv;

    /**
     * Static, so it survives fragment instances. onResume reloads page 1 once when it is true and
     * clears it.
     */
    public static boolean ISNEEDREFLUSH = false;

    /**
     * Builds the whole screen and starts the first load. The order matters: the recyclers and the
     * refresh layout must exist before getAllTie runs, because its callback writes to
     * tieInfoArrayList and tieAdapter and stops the srf spinner.
     */
    @Override
    public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery attaches the root returned at the end
        // of this method.
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_three, container, false);
        // The two labels come from the overridable getters, so a subclass can rename the switch
        // without touching this method.
        rBean = new RaidoBean();
        rBean.setFirstText(getLeftString());
        rBean.setSecondtText(getRightString());
        rBean.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftTjView();
            }
        });
        rBean.setSecendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightView();
            }
        });
        binding.setRaidoBean(rBean);
        changeTextTv = binding.changeTextTv;
        changeTextTv.setOnClickListener(this);
        binding.rightBtn.setOnClickListener(this);
        binding.teacherIb.setOnClickListener(this);
        binding.stuIb.setOnClickListener(this);
        // srf has to be assigned before setOnRefresh, which registers this fragment on it.
        srf = binding.swipeRefreshLayout;
        setOnRefresh();
        ImageButton fab = binding.fab;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加页面
                MobclickAgent.onEvent(MyApplication.getContext(), "find_add_theme");
                SendDynamicActivity.startActivity(getActivity());
            }
        });
        initLeftRecyler();
        initRightRecyler();
        //头部标签栏目隐藏
        binding.headTabLy.tabHeadLy.setVisibility(View.GONE);
        //判断身份
        if (!UserInfo.getInstantce().isStu()) {
            //老师模式
            binding.teacherIb.setVisibility(View.VISIBLE);
            binding.stuIb.setVisibility(View.GONE);
        } else {
            binding.teacherIb.setVisibility(View.GONE);
            binding.stuIb.setVisibility(View.VISIBLE);
        }
        binding.teacherIb.setOnClickListener(this);
        binding.stuIb.setOnClickListener(this);
        // Initial load of page 1 with the default currentType.
        getAllTie(true);
        return binding.getRoot();
    }

    /**
     * Label of the second switch button, whose click sets currentType to 2.
     */
    @NonNull
    public String getRightString() {
        return "老师";
    }

    /**
     * Label of the first switch button, whose click sets currentType to 1.
     */
    @NonNull
    public String getLeftString() {
        return "学生";
    }

    /**
     * Public, so the pull gesture can be rewired. As set here, pulling calls onRefresh, which
     * reloads page 1.
     */
    public void setOnRefresh() {
        srf.setOnRefreshListener(this);
    }

    /**
     * Sets up the second list with its own adapter, gate and page counter. Its bottom-of-list
     * trigger still calls the shared getAllTie.
     */
    private void initRightRecyler() {
        recyclerView2 = binding.recyclerView2;
        myInfoArrayList = new ArrayList<>();
        final RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        recyclerView2.setLayoutManager(mLayoutManager2);
        recyclerView2.setHasFixedSize(true);
        myTieAdapter = new TieAdapter(myInfoArrayList, (BaseActivity) getActivity(), true, this);
        recyclerView2.setAdapter(myTieAdapter);

        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount2 = mLayoutManager2.getChildCount();
                    totalItemCount2 = mLayoutManager2.getItemCount();
                    pastVisiblesItems2 = ((LinearLayoutManager) mLayoutManager2).findFirstVisibleItemPosition();
                    // currentPage2 is 1, so sizePage becomes 0 and is clamped to 1. The check
                    // below therefore compares the item count against 20.
                    int sizePage = currentPage2-1;
                    sizePage = sizePage<=0?1:sizePage;
                    //总数如果小于分页数，说明没有更多数据
                    if (totalItemCount2 < pageSize * (sizePage)) {
                        System.out.println("上拉刷新了,但是条数小于分页数，说明没有更多了");
                    } else if (loading2) {
                        if ((visibleItemCount2 + pastVisiblesItems2) >= totalItemCount2) {
                            // Blocks repeat triggers while scrolling for 2 seconds. No response
                            // handler touches loading2.
                            loading2 = false;
                            recyclerView2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loading2 = true;
                                }
                            }, 2000);
                            Log.v("...", "Last Item Wow !");
                            System.out.println("上拉刷新了");
                            getAllTie(false);
                            //Do pagination.. i.e. fetch new data
                        }
                    } else {
                        System.out.println("上拉刷新触发但是网络请求中");
                    }
                }
            }
        });
    }

    /**
     * Wires the four filter labels to onClick and sets up the main list that getAllTie fills.
     */
    private void initLeftRecyler() {
        recyclerView = (RecyclerView) binding.recyclerView;
        areaChooseTv = (TextView) binding.areaChooseTv;
        areaChooseTv.setOnClickListener(this);

        tagChooseTv = (TextView) binding.tagChooseTv;
        tagChooseTv.setOnClickListener(this);

        gradeChooseTv = (TextView) binding.gradeChooseTv;
        gradeChooseTv.setOnClickListener(this);

        kemuChooseTv = (TextView) binding.kemuChooseTv;
        kemuChooseTv.setOnClickListener(this);

        // Created once, before the adapter that wraps it. The response callback clears and appends
        // to this same instance, so replacing it would detach it from tieAdapter.
        tieInfoArrayList = new ArrayList<>();


        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        tieAdapter = new TieAdapter(tieInfoArrayList, (BaseActivity) getActivity(), false, this);
        recyclerView.setAdapter(tieAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up or a layout pass with dy of 0
                // never triggers a load.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                    // Example: after the first load currentPage is 2, so sizePage is 1 and the
                    // threshold is 20. With 15 items nothing more is requested. After a second
                    // full page, currentPage is 3 and the threshold is 40.
                    int sizePage = currentPage-1;
                    sizePage = sizePage<=0?1:sizePage;
                    //总数如果小于分页数，说明没有更多数据
                    if (totalItemCount < pageSize * (sizePage)) {
                        System.out.println("上拉刷新了,但是条数小于分页数，说明没有更多了");
                    } else if (loading) {
                        // Bottom reached when first visible position plus visible child count
                        // covers the total. Example: first visible 12 with 8 children and a total
                        // of 20 gives 20 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events in the meantime
                            // are ignored. The timer below and either response handler set it
                            // back.
                            loading = false;
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loading = true;
                                }
                            }, 2000);
                            Log.v("...", "Last Item Wow !");
                            System.out.println("上拉刷新了");
                            //Do pagination.. i.e. fetch new data
                            getAllTie(false);
                        }
                    } else {
                        System.out.println("上拉刷新触发但是网络请求中");
                    }
                }
            }
        });
    }

    @Override
    public void onCreateViewDo() {
        initView();
        activity = (BaseActivity) getActivity();
    }

    private void initView() {
    }

    protected TieAdapter tieAdapter;

    protected ArrayList<TieInfo> tieInfoArrayList;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading, so one flag set elsewhere triggers only one reload.
        if (ISNEEDREFLUSH) {
            ISNEEDREFLUSH = false;
            getAllTie(true);
        }
    }

    /**
     * Switches to the student endpoint and reloads page 1. The list is made visible in case it was
     * hidden.
     */
    private void showLeftTjView() {
        recyclerView.setVisibility(View.VISIBLE);
        currentType = 1;
        getAllTie(true);
    }

    /**
     * Switches to the teacher endpoint and reloads page 1.
     */
    private void showRightView() {
        currentType = 2;
        getAllTie(true);
    }

    /**
     * Posts one page request with the current filters. With isReflush it requests page 1 and the
     * response replaces the list; without it, the response is appended. Filter state is read at
     * call time, so every filter change must be followed by a call to take effect.
     */
    public void getAllTie(boolean isReflush) {
        RequestParams params = new RequestParams();
        if (isReflush) {
            currentPage = 1;
        }
        params.put("pn", currentPage);
        // Captures the page this request asks for, so the callback can tell whether another
        // response has already moved currentPage on.
        final int requestPage = currentPage;
        params.put("rn", pageSize);
        // 科目、标签筛选：NetContent.NPOSTLIST 写明的 course_id、tag_id；年级、区域用 SendDynamicActivity 的 grades、areas
        String courseIds = "", tagIds = "", gradeIds = "", areaIds = "";
        // Each array entry picks the id at the same index of the matching GlobalConfig list.
        // Example: courses at indexes 0 and 2 checked, with ids 5 and 9, build ",5,9".
        for (int i = 0; i < mcourseList.length; i++) {
            courseIds += mcourseList[i] ? "," + GlobalConfig.getInstance().courseList.get(i).course_id : "";
        }
        for (int i = 0; i < mtagList.length; i++) {
            tagIds += mtagList[i] ? "," + GlobalConfig.getInstance().tagList.get(i).tag_id : "";
        }
        // Grades come from the chosen Grade objects rather than a boolean array; onActivityResult
        // rebuilds that list.
        for (int i = 0; i < chooseNianjiIds.size(); i++) {
            gradeIds += "," + chooseNianjiIds.get(i).grade_id;
        }
        for (int i = 0; i < mareaList.length; i++) {
            areaIds += mareaList[i] ? "," + GlobalConfig.getInstance().areaList.get(i).area_id : "";
        }
        // substring(1) drops the leading comma, so ",5,9" is sent as "[5,9]". With nothing chosen
        // an empty string is sent.
        params.put("course_id", courseIds.isEmpty() ? "" : "[" + courseIds.substring(1) + "]");
        params.put("tag_id", tagIds.isEmpty() ? "" : "[" + tagIds.substring(1) + "]");
        params.put("grades", gradeIds.isEmpty() ? "" : "[" + gradeIds.substring(1) + "]");
        params.put("areas", areaIds.isEmpty() ? "" : "[" + areaIds.substring(1) + "]");
        String sinter = getNetFunCode();
        // Coordinates are added only for these three endpoints, and only when a current location
        // has been obtained; otherwise lon and lat are left out.
        if (sinter == "npost/student/list" || sinter == "npost/teacher/list" || sinter == "npost/list") {
            if (MyApplication._ins.currentLoc != null) {
                params.put("lon", Double.valueOf(MyApplication._ins.currentLoc.getLongitude()));
                params.put("lat", Double.valueOf(MyApplication._ins.currentLoc.getLatitude()));
            }
        }
        NetOpHelp.post(getActivity(), sinter,
                params, new BaseNetJsonInListOper<TieInfo>(getActivity()) {
                    @NonNull
                    @Override
                    public String getArrayString() {
                        // Key in the response JSON whose array is parsed into TieInfo items.
                        return "list";
                    }

                    @Override
                    public void onFailure(String rawJsonResponse, RootNetBean response) {
                        // loading is set back so the user can retry at once. currentPage is
                        // unchanged, so the next attempt asks for the same page.
                        super.onFailure(rawJsonResponse, response);
                        loading = true;
                        stopPullReflush();
                    }

                    @Override
                    public void onSuccessN(String rawJsonResponse, List<TieInfo> list) {
                        // The spinner stops and the gate reopens even when the response is
                        // discarded below.
                        stopPullReflush();
                        loading = true;
                        // A page that has already been applied is not appended a second time.
                        if (!isReflush && requestPage != currentPage) {
                            return;
                        }
                        // Clearing only when the response arrives keeps the old items on screen
                        // while a refresh is in progress.
                        if (isReflush) {
                            tieInfoArrayList.clear();
                        }
                        //页数+1
                        currentPage++;
                        // The counter has already moved on. If the page is empty, a toast is shown
                        // and the list keeps its items.
                        if (list == null || GlobalUtil.isListEmpty(list)) {
                            //没有更多数据了
                            GlobalUtil.showToast(getActivity(), "暂无更多数据");
                        } else {
                            tieInfoArrayList.addAll(list);
                            System.out.println("信息墙返回列表:" + list.get(0).toString());
                            System.out.println("信息墙返回列表数据长度" + list.size());
                        }
                        // Called on every applied response, including a refresh that returned
                        // nothing, which leaves the list empty.
                        tieAdapter.notifyDataSetChanged();
                    }

                    // Removes each empty array for these keys, but only where it is written with a
                    // leading comma and no spaces. Those fields are therefore missing from the
                    // JSON passed on for parsing.
                    @Override
                    protected String replaceEmpty(String json) {
                        String replace = json.replace(",\"list\":[]", "")
                                .replace(",\"images\":[]", "")
                                .replace(",\"tags\":[]", "")
                                .replace(",\"area\":[]", "")
                                .replace(",\"comments\":[]", "")
                                .replace(",\"grades\":[]", "")
                                .replace(",\"courses\":[]", "");
                        System.out.println("替换后:" + replace);
                        return replace;
                    }

                    @NonNull
                    @Override
                    public Class<TieInfo> getTListClass() {
                        return TieInfo.class;
                    }
                }, true);
    }

    @NonNull
    protected String getNetFunCode() {
        // Default endpoint for currentType 0; type 1 is the student list, type 2 the teacher list.
        String sinter = "npost/list";
        if (currentType == 1) {
            sinter = "npost/student/list";
        } else if (currentType == 2) {
            sinter = "npost/teacher/list";
        }
        return sinter;
    }

    /**
     * True when at least one entry is set. A zero-length array gives false.
     */
    private boolean isChooseItem(boolean[] mMyGradeHasChecked) {
        boolean isSearch = false;
        for (int i = 0; i < mMyGradeHasChecked.length; i++) {
            if (mMyGradeHasChecked[i]) {
                isSearch = true;
            }
        }
        return isSearch;
    }

    /**
     * Called from both response handlers, so the spinner stops whether the request succeeds or
     * fails.
     */
    private void stopPullReflush() {
        srf.setRefreshing(false);
    }

    /**
     * Pull-to-refresh entry point; always reloads page 1 with the current filters.
     */
    @Override
    public void onRefresh() {
        getAllTie(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        boolean[] booleanArray;
        // 2015 is the request code used when the grade picker is opened from onClick.
        if (requestCode == 2015) {
            try {
                // If data is null or lacks the extra, the exception is caught or null is returned.
                // In both cases the block below is skipped and the old grade choice stays.
                booleanArray = data.getBooleanArrayExtra(getResources()
                        .getString(R.string.my_grade_has_check_result));
            } catch (Exception e) {
                booleanArray = null;
                e.printStackTrace();
            }
            if (booleanArray != null) {
                // The previous choice is dropped before rebuilding, so the result fully replaces
                // it rather than adding to it.
                chooseNianjiIds.clear();
                mMyGradeHasChecked = booleanArray;
                String chooseNianji = "";
                gradeChooseTv.setText("年级");
                boolean isSetVaule = false;
                // Walks gradeList in order, so the label shows the first checked grade. When
                // nothing is checked it stays "年级" and chooseNianjiIds stays empty.
                for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); nIndex++) {
                    if (mMyGradeHasChecked[nIndex]) {
                        Grade grade = GlobalConfig.getInstance().gradeList.get(nIndex);
                        if (!isSetVaule) {
                            gradeChooseTv.setText(grade.grade_name);
                            isSetVaule = true;
                        }
                        chooseNianji += grade.grade_name + " ";
                        chooseNianjiIds.add(grade);
                    }
                }
                System.out.println("选中年级" + chooseNianji);
                // Reloads page 1 so the new grade filter applies.
                getAllTie(true);
            }
        }
    }

    /**
     * All four arrays are sized from the GlobalConfig lists when the fragment is constructed.
     * Index i of each array flags item i of its list.
     */
    private boolean[] mMyGradeHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];
    private boolean[] mareaList = new boolean[GlobalConfig.getInstance().areaList.size()];
    private boolean[] mtagList = new boolean[GlobalConfig.getInstance().tagList.size()];
    private boolean[] mcourseList = new boolean[GlobalConfig.getInstance().courseList.size()];

    /**
     * Chosen grades in gradeList order; getAllTie reads their grade_id values directly.
     */
    private ArrayList<Grade> chooseNianjiIds = new ArrayList<>();

    /**
     * Dispatches every button in the screen by view id. The filter pickers each end by calling
     * getAllTie(true); the other buttons open other screens.
     */
    @TargetApi(16)
    @Override
    public void onClick(View v) {
        // Only the area length is compared, but all four arrays are reallocated together. This
        // clears every earlier area, tag, subject and grade flag.
        if (mareaList.length != GlobalConfig.getInstance().areaList.size()) {
            // sized when the fragment was made, before the start-up lists arrived
            mMyGradeHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];
            mareaList = new boolean[GlobalConfig.getInstance().areaList.size()];
            mtagList = new boolean[GlobalConfig.getInstance().tagList.size()];
            mcourseList = new boolean[GlobalConfig.getInstance().courseList.size()];
        }
        // Opens the shared picker with the area list and the current flags, and handles the chosen
        // items in the callback.
        if (v.getId() == R.id.areaChooseTv) {
            MobclickAgent.onEvent(MyApplication.getContext(), "find_select_area");
            CommonChooseActivity.startActivity(getActivity(), "区域",
                    CommonChooseActivity.CommonChoose.change(GlobalConfig.getInstance().areaList),
                    new CommonChooseActivity.OnGetChoose() {
                        @Override
                        public void onGetChooseLisenter(ArrayList<CommonChooseActivity.CommonChoose> chooseList) {
                            // Every flag is cleared first, so the picker's result replaces the
                            // earlier choice. An empty result clears the area filter.
                            setNoChooes(mareaList);
                            areaChooseTv.setText("区域");
                            for (int i = 0; i < chooseList.size(); i++) {
                                CommonChooseActivity.CommonChoose o = chooseList.get(i);
                                Area a = (Area) o.orginData;
                                // getIndex maps the chosen item to its position, and that position
                                // is set in mareaList. The flags therefore stay aligned with
                                // areaList for getAllTie.
                                int index = CommonChooseActivity.getIndex(a);
                                mareaList[index] = true;
                                System.out.println("用户选择：" + a.toString());
                            }
                            // The label shows the first chosen item; with no choice it keeps the
                            // generic "区域" text set above.
                            if (!GlobalUtil.isListEmpty(chooseList)) {
                                CommonChooseActivity.CommonChoose o = chooseList.get(0);
                                Area a = (Area) o.orginData;
                                areaChooseTv.setText(a.area_name);
                            }
                            getAllTie(true);
                        }
                    }, mareaList);
        } else if (v.getId() == R.id.tagChooseTv) {
            // Same pattern as the area branch, applied to mtagList and the tag label.
            MobclickAgent.onEvent(MyApplication.getContext(), "find_select_tag");
            CommonChooseActivity.startActivity(getActivity(), "标签",
                    CommonChooseActivity.CommonChoose.changeTag(GlobalConfig.getInstance().tagList),
                    new CommonChooseActivity.OnGetChoose() {
                        @Override
                        public void onGetChooseLisenter(ArrayList<CommonChooseActivity.CommonChoose> chooseList) {
                            setNoChooes(mtagList);
                            tagChooseTv.setText("标签");
                            for (int i = 0; i < chooseList.size(); i++) {
                                CommonChooseActivity.CommonChoose o = chooseList.get(i);
                                Tag a = (Tag) o.orginData;
                                int index = CommonChooseActivity.getIndex(a);
                                mtagList[index] = true;
                                System.out.println("用户选择：" + a.toString());
                            }
                            if (!GlobalUtil.isListEmpty(chooseList)) {
                                CommonChooseActivity.CommonChoose o = chooseList.get(0);
                                Tag a = (Tag) o.orginData;
                                tagChooseTv.setText(a.tag_name);
                            }
                            getAllTie(true);
                        }
                    }, mtagList);
        } else if (v.getId() == R.id.gradeChooseTv) {
            MobclickAgent.onEvent(MyApplication.getContext(), "find_select_grade");
            // Opens the grade screen with the current grade flags in a bundle. The result arrives
            // in onActivityResult under request code 2015.
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyGradeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBooleanArray(getResources().getString(R.string.my_grade_has_check_array),
                    mMyGradeHasChecked);
            intent.putExtra(getResources().getString(R.string.my_grade_has_check_bundle), bundle);
            startActivityForResult(intent, 2015);
        } else if (v.getId() == R.id.kemuChooseTv) {
            // Same pattern as the area branch, applied to mcourseList and the subject label.
            MobclickAgent.onEvent(MyApplication.getContext(), "find_select_course");
            CommonChooseActivity.startActivity(getActivity(), "科目",
                    CommonChooseActivity.CommonChoose.changecourseList(GlobalConfig.getInstance().courseList),
                    new CommonChooseActivity.OnGetChoose() {
                         @Override
                        public void onGetChooseLisenter(ArrayList<CommonChooseActivity.CommonChoose> chooseList) {
                            setNoChooes(mcourseList);
                            kemuChooseTv.setText("科目");
                            for (int i = 0; i < chooseList.size(); i++) {
                                CommonChooseActivity.CommonChoose o = chooseList.get(i);
                                Course a = (Course) o.orginData;
                                int index = CommonChooseActivity.getIndex(a);
                                mcourseList[index] = true;
                                System.out.println("用户选择：" + a.toString());
                            }
                            if (!GlobalUtil.isListEmpty(chooseList)) {
                                CommonChooseActivity.CommonChoose o = chooseList.get(0);
                                Course a = (Course) o.orginData;
                                kemuChooseTv.setText(a.course_name);
                            }
                            getAllTie(true);
                        }
                    }, mcourseList);
        } else if (v.getId() == R.id.changeTextTv) {
            //切换到地图
            System.out.println("切换到地图");
            ((IndexActivity) activity).changeToMap();
        } else if (v.getId() == R.id.rightBtn) {
            //搜索
            System.out.println("搜索");
            // Uses the activity field, so onCreateViewDo must have run before a click arrives.
            SbSearchActivity.startActivity(activity, true);
        } else if (v.getId() == R.id.teacherIb) {
            // Goes on only for a logged-in user; the helper's result decides whether the next
            // screen opens.
            if (LogintActivity.hasLoginIfToLogin(getActivity())) {
                //招学生
                System.out.println("招学生");
                MyBriefActivity.startActivity(activity, true);
            }
        } else if (v.getId() == R.id.stuIb) {
            //找老师
            if (LogintActivity.hasLoginIfToLogin(getActivity())) {
                System.out.println("找老师");
                SendStuActivity.startActivity(getActivity());
            }
        }
    }

    /**
     * Reads the mode from the label text: true when changeTextTv currently shows "切换地图".
     */
    public boolean isListMode() {
        return "切换地图".equals(changeTextTv.getText());
    }

    /**
     * Static helper that sets every entry of the given array to false in place, so callers holding
     * the same array see the change. A zero-length array is left as it is.
     */
    public static void setNoChooes(boolean[] mtagList) {
        for (int j = 0; j < mtagList.length; j++) {
            mtagList[j] = false;
        }
    }

    private boolean isSbResult;

    public void setSbResult(boolean sbResult) {
        isSbResult = sbResult;
    }
}
