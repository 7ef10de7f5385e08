/*
 * Shows one student's income statistics: a header with name, phone and avatar taken from the
 * static dataBean, and a list of monthly entries. On every resume it posts the student's
 * contact_id to income/statistics/contacts and receives a list of StudentTjDetail years. It
 * flattens the months of all years into one list, with each month tagged with its year, and
 * refreshes the adapter. startActivity must set dataBean before launching, because onCreate closes
 * the screen when it is null.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.StudentDetailAdapter;
import app.sydalia.com.lessionadd.bean.StudentMonth;
import app.sydalia.com.lessionadd.bean.StudentTj;
import app.sydalia.com.lessionadd.bean.StudentTjDetail;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.customview.RecyclerViewEmptySupport;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class StudentAllTjActivity extends BaseTitleActivity {

    /**
     * The list_empty view is registered as its empty view in onCreate, so that view stands in
     * while the month list is empty.
     */
    private RecyclerViewEmptySupport recyclerView;

    /**
     * Per-year results from the last non-empty response, cleared and refilled on each one.
     */
    private ArrayList<StudentTjDetail> studentTjBriefList;

    /**
     * Static handoff from startActivity to onCreate and to the request in getStudentTj.
     */
    public static StudentTj dataBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated in a new process, the student set by startActivity is gone, so the screen closes.
        if (dataBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_student_all);
        initToolBar("学生统计详情");

        ImageView headIv = (ImageView) findViewById(R.id.head_image);
        findViewById(R.id.personLy);
        TextView nameTv = (TextView) findViewById(R.id.nameTv);
        nameTv.setText(dataBean.contact_name);
        TextView phoneTv = (TextView) findViewById(R.id.phoneTv);
        phoneTv.setText(dataBean.contact_phone);
        mImageFetcher.loadImage(dataBean.contact_avatar_url, headIv, R.drawable.defalut_stu);

        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.recyclerView);
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        studentTjBriefList = new ArrayList<StudentTjDetail>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter is bound to the flattened month list, not to the per-year list.
        studentAdapter = new StudentDetailAdapter(studentTjMonthBriefList,this);
        recyclerView.setAdapter(studentAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics are re-fetched every time the screen comes back to the foreground.
        getStudentTj();
    }

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadRightTextClick() {

    }

    private StudentDetailAdapter studentAdapter;
    /**
     * Cleared and refilled in place, so the adapter keeps holding the same list object.
     */
    private ArrayList<StudentMonth> studentTjMonthBriefList = new ArrayList<StudentMonth>();

    public void getStudentTj() {
        // When not logged in, no request is sent and the list keeps its current contents.
        if (!LogintActivity.hasLogin(this)) {
            System.out.println("未登录不获取income/statistics/contacts");
        } else {
           RequestParams params = new RequestParams();
            params.put("contact_id",dataBean.contact_id);
            NetOpHelp.post(this, "income/statistics/contacts", params, new BaseNetJsonInListOper<StudentTjDetail>(this) {

                @Override
                public String getArrayString() {
                    // This is the same key that replaceEmpty strips when its value is the string
                    // "[]".
                    return "years";
                }

                @Override
                public void onSuccessN(String rawJsonResponse, List<StudentTjDetail> response) {
                    // An empty response leaves the previous lists and the adapter untouched.
                    if (response == null || GlobalUtil.isListEmpty(response)) {
                        System.out.println("按学生统计详细返回列表为空");
                    } else {
                        System.out.println("按学生统计详细返回列表:" + response.get(0).toString());
                        studentTjBriefList.clear();
                        studentTjBriefList.addAll(response);
                        studentTjMonthBriefList.clear();
                        // For example, two years with two and one months produce a three-entry
                        // list in response order, and each entry takes its parent's year. Years
                        // with a null or empty months list add nothing.
                        for (int i = 0;i<studentTjBriefList.size();i++){
                            StudentTjDetail studentTjDetail = studentTjBriefList.get(i);
                            List<StudentMonth> monthList = studentTjDetail.months;
                            if (monthList!=null&&!GlobalUtil.isListEmpty(monthList)){
                                for (int j = 0;j<monthList.size();j++){
                                    StudentMonth studentTjDetailDayInfo = monthList.get(j);
                                    // String concatenation turns the year value into the string
                                    // form StudentMonth stores.
                                    studentTjDetailDayInfo.year = "" + studentTjDetail.year;
                                }
                                studentTjMonthBriefList.addAll(monthList);
                            }
                        }

                        studentAdapter.notifyDataSetChanged();

                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected String replaceEmpty(String rawStr) {
                    String newStr = rawStr.replace(",\"years\":\"[]\"","");
                    System.out.println("替换后:" + newStr);
                    return newStr;
                }

                @Override
                public Class<StudentTjDetail> getTListClass() {
                    return StudentTjDetail.class;
                }
            },true);
        }
    }


    /**
     * Stores the student in the static field instead of an intent extra, then launches the screen.
     */
    public static void startActivity(Activity activity, StudentTj tieInfo) {
        dataBean = tieInfo;
        Intent it = new Intent(activity, StudentAllTjActivity.class);
        activity.startActivity(it);
    }
}
