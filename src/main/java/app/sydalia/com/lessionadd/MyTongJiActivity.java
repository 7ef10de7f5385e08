/*
 * Shows the logged-in user's income statistics in two switchable panes: one per student, and one
 * per period (week, month, year). Each pane is a RecyclerView inside its own SwipeRefreshLayout.
 * onCreate binds a two-option RaidoBean toggle to showStudentView/showTimeTjView, builds both
 * lists, and each init method starts its first load. getStudentTj and getTimeTj post to the
 * server, refill the activity-owned lists in place and notify the adapters, stopping the matching
 * spinner on success, failure or when not logged in. A broadcast sent by notifiDataReflush makes
 * the receiver registered in onCreate reload both panes.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sydalia.com.lessionadd.adapter.StudentAdapter;
import app.sydalia.com.lessionadd.adapter.TimeTjAdapter;
import app.sydalia.com.lessionadd.bean.RaidoBean;
import app.sydalia.com.lessionadd.bean.StudentTj;
import app.sydalia.com.lessionadd.bean.TimeItem;
import app.sydalia.com.lessionadd.bean.TimeTjBrief;
import app.sydalia.com.lessionadd.databinding.ActivityMytongjiBinding;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.net.RootNetBean;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyTongJiActivity extends BaseTitleActivity {
    /**
     * Action string shared by notifiDataReflush and the IntentFilter in onCreate; both sides read
     * this field, so they stay matched.
     */
    public static String NotifyFlag = "com.FragmentTwo.update";
    private View tj_timeAllLy;
    private View tj_studentAllLy;
    private RaidoBean raidoBean;
    private IndexActivity activity;
    private TimeTjAdapter timeTjAdapter;
    private StudentAdapter studentAdapter;
    private SwipeRefreshLayout srfTime;
    private SwipeRefreshLayout srtStu;

    /**
     * The adapters receive these exact list instances, so the lists are cleared and refilled
     * rather than reassigned; a new list would leave the adapters showing stale data.
     */
    private ArrayList<StudentTj> studentTjBriefList;
    private ArrayList<TimeItem> timeTjBriefList;

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, MyTongJiActivity.class);
        context.startActivity(intent);
    }

    private String[] myDataset = new String[]{"11", "22", "33", "22", "44", "55", "11", "22", "11", "22"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMytongjiBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_mytongji);
        raidoBean = new RaidoBean();
        raidoBean.setFirstText("按学生统计");
        raidoBean.setSecondtText("按时间统计");
        // Student pane starts checked, which matches the showStudentView call at the end of
        // onCreate.
        raidoBean.firstChecked.set(true); // 默认学生
        raidoBean.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStudentView();
            }
        });
        raidoBean.setSecendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeTjView();
            }
        });
        binding.setRaidoBean(raidoBean);

        initToolBar("我的统计");
        tj_timeAllLy = findViewById(R.id.tj_timeAllLy);
        srfTime = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutTime);
        srfTime.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTimeTj();

            }
        });
        srtStu = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layoutStu);
        srtStu.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStudentTj();
            }
        });

        // srfTime and srtStu must already be assigned here, because each init ends in a load that
        // may call setRefreshing(false) at once when not logged in. tj_studentAllLy must likewise
        // be found before initStudentView looks up its RecyclerView.
        initTimeTjView();
        tj_studentAllLy = findViewById(R.id.tj_studentAllLy);
        initStudentView();

        showStudentView();
        // Registered here and unregistered in onDestroy, so refresh broadcasts only reach a live
        // instance.
        yBroadCastReceiver = new FragemntOneReceiver();
        registerReceiver(yBroadCastReceiver, new IntentFilter(NotifyFlag));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(yBroadCastReceiver);
    }

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadBackDo() {
        finish();
    }

    private void initStudentView() {
        RecyclerView rv = (RecyclerView) tj_studentAllLy.findViewById(R.id.recyclerView);
        studentTjBriefList = new ArrayList<StudentTj>();
        //recyclerView管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size does not depend on its content, so adapter changes skip a
        // full relayout.
        rv.setHasFixedSize(true);
        studentAdapter = new StudentAdapter(studentTjBriefList, this);
        rv.setAdapter(studentAdapter);

        getStudentTj();
    }

    private void initTimeTjView() {
        RecyclerView rv = (RecyclerView) tj_timeAllLy.findViewById(R.id.recyclerView);

        // Three empty placeholders give the pane its week, month and year rows before the first
        // response; onSuccess replaces them in that same order.
        timeTjBriefList = new ArrayList<>();
        timeTjBriefList.add(new TimeItem());
        timeTjBriefList.add(new TimeItem());
        timeTjBriefList.add(new TimeItem());
        //recyclerView管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(mLayoutManager);
        rv.setHasFixedSize(true);
        timeTjAdapter = new TimeTjAdapter(timeTjBriefList, this);
        rv.setAdapter(timeTjAdapter);

        getTimeTj();
    }


    /**
     * Public so the receiver and the pull-to-refresh listener can both trigger it; each call sends
     * a new request.
     */
    public void getTimeTj() {
        if (!LogintActivity.hasLogin(this)) {
            System.out.println("未登录不获取income/statistics/times");
            srfTime.setRefreshing(false);
            return;
        }
        RequestParams params = new RequestParams();
        NetOpHelp.post(this, "income/statistics/times", params, new BaseNetJsonOper<TimeTjBrief>(this) {

            @Override
            public Class<TimeTjBrief> getTClass() {
                return TimeTjBrief.class;
            }

            @Override
            public String replaceEmpty2(String rawJsonData) {
                // Removes only the exact text "week": "", with one space after the colon and a
                // trailing comma, so a week sent as an empty string drops out of the JSON. Other
                // spacing is not matched and passes through unchanged.
                String temp = rawJsonData.replace("\"week\": \"\",", "");
                return temp;
            }

            @Override
            public void onFailure(String rawJsonResponse, RootNetBean response) {
                super.onFailure(rawJsonResponse, response);
                srfTime.setRefreshing(false);
            }

            @Override
            public void onSuccess(String rawJsonResponse, TimeTjBrief response) {
                // Row order is fixed as week, month, year, matching the placeholders added in
                // initTimeTjView.
                timeTjBriefList.clear();
                timeTjBriefList.add(response.week);
                timeTjBriefList.add(response.month);
                timeTjBriefList.add(response.year);
                timeTjAdapter.notifyDataSetChanged();
                srfTime.setRefreshing(false);
            }
        }, true);
    }


    /**
     * Always asks for page "pn" 1 with up to 300 rows, so only the first 300 student entries can
     * appear.
     */
    public void getStudentTj() {
        if (!LogintActivity.hasLogin(this)) {
            System.out.println("未登录不获取income/statistics/contactsall");
            srtStu.setRefreshing(false);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pn", "1");
        //行数
        params.put("rn", "300");
        NetOpHelp.post(this, "income/statistics/contactsall", params, new BaseNetJsonInListOper<StudentTj>(this) {

            @Override
            public String getArrayString() {

                return "list";
            }

            @Override
            public Class<StudentTj> getTListClass() {

                return StudentTj.class;
            }

            @Override
            public void onFailure(String rawJsonResponse, RootNetBean response) {
                super.onFailure(rawJsonResponse, response);
                srtStu.setRefreshing(false);
            }

            @Override
            public void onSuccessN(String rawJsonResponse, List<StudentTj> list) {
                srtStu.setRefreshing(false);
                // A null or empty result leaves the previously shown students in place instead of
                // clearing the pane.
                if (list == null || GlobalUtil.isListEmpty(list)) {

                } else {
                    System.out.println("按学生统计返回列表:" + list.get(0).toString());
                    studentTjBriefList.clear();
                    studentTjBriefList.addAll(list);
                    studentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected String replaceEmpty(String json) {
                // A list sent as the string "[]" is removed with its key; for example ,"list":"[]"
                // becomes nothing, leaving no "list" entry to parse.
                String temp = json.replace(",\"list\":\"[]\"", "");
                System.out.println("替换后:" + temp);
                return temp;
            }
        }, true);
    }

    /**
     * Switching panes only logs an analytics event and flips visibility; both lists stay loaded
     * and are not refetched.
     */
    private void showTimeTjView() {
        MobclickAgent.onEvent(MyApplication.getContext(), "tj_time");
        tj_timeAllLy.setVisibility(View.VISIBLE);
        tj_studentAllLy.setVisibility(View.GONE);
    }

    private void showStudentView() {
        MobclickAgent.onEvent(MyApplication.getContext(), "tj_student");
        tj_timeAllLy.setVisibility(View.GONE);
        tj_studentAllLy.setVisibility(View.VISIBLE);
    }


    /**
     * Static so any screen holding a Context can trigger a reload; the "data" extra carries the
     * current second, but onReceive here does not read it.
     */
    public static void notifiDataReflush(Context context) {
        Intent intent = new Intent();
        intent.putExtra("data", "this is data from broadcast " + Calendar.getInstance().get(Calendar.SECOND));
        intent.setAction(NotifyFlag);
        context.sendBroadcast(intent);
    }

    /**
     * 监听通知学生列表更新
     */
    private FragemntOneReceiver yBroadCastReceiver;

    public class FragemntOneReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads both panes regardless of the intent's content.
            getStudentTj();
            getTimeTj();
        }
    }


}
