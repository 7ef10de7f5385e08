/*
 * Shows a fixed help screen of frequently asked questions as a scrolling list. onCreate fills the
 * list with nine hard-coded entries, each holding a number, a question and an answer, and then
 * attaches the inner adapter. The adapter reads that list on each call, so the list must be filled
 * before the adapter is set. The back action in the title bar closes the screen.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseTitleActivity  {


    /**
     * Built once in onCreate and never changed afterwards; the adapter's count and rows both come
     * straight from it.
     */
    private List<DataQBean> dataList;

    /**
     * Opens this screen from any activity; the intent carries no extras because the content is
     * fixed.
     */
    public static void startActivity(Activity a) {
        Intent intent = new Intent(a, QuestionActivity.class);
        a.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ListView mFeedBackEt = (ListView) this.findViewById(R.id.listView);
        // Must exist before setAdapter below, since getCount calls size() on this list and would
        // fail on null.
        dataList = new ArrayList<DataQBean>();
        dataList.add(new DataQBean("1","停课是什么？","停课指包括当前这一次课和以后每周该学生这个时间的课程全部删掉。单击课表中课程，弹出菜单选择停课。"));
        dataList.add(new DataQBean("2","如何添加非整点和非标准时长的课程？","点击首页右上角加号进入课程详情页，添加非整点和非标准时长课程。也可以先添加一个整点课程后，进入课程详情页修改。"));
        dataList.add(new DataQBean("3"," 如何快速更换上课时间？","长按周课表中的课程，可随意将课程拖动到本周想要的时间。注意用拖动方式只能改当前一次课程，如果需要改每周课程，请到课程详情页里修改。"));
        dataList.add(new DataQBean("4","添加课程时，提示联系人（学生）列表为空怎么办？","添加课程之前，请添加好学生联系人。点击从手机通讯录导入，可以批量添加。课程时长、课程价钱用于添加课表和计算学费。"));
        dataList.add(new DataQBean("5","收入填错了如何改？","进入：“我的”——“我的收入”——按学生统计/按月统计，在填错的收费记录上长按，点击“删除”，然后重新添加一条正确的收入。"));
        dataList.add(new DataQBean("6","在地图没看到合适的老师怎么做？","可以拖动地图，或者缩放地图看到更多的老师，也可以发布一个找老师的需求，等待老师申请，每次发布在地图上可以保留3天。"));
        dataList.add(new DataQBean("7","教师可以在一个指定的地点发布招生信息吗？","教师可点击“身边”板块地图模式右下角的“发生源”按钮发布招生需求，发布地点可通过拖动地图找到想要的位置。发布的信息可在地图上保留14天。"));
        dataList.add(new DataQBean("8","如何查看有没有人申请上课或者勾搭？","在“我的”——“我的贴”里，看到我发布的贴或我参与的贴里查看。"));
        dataList.add(new DataQBean("9","为什么我收不到上课提醒或者身边相关信息的推送？","在手机“设置”——“通知”，找到课加加，把权限打开就能收到推送。"));

        mFeedBackEt.setAdapter(new MyListAdapter());

        initToolBar("常见问题");
    }

    @Override
    public String getHeadRightText() {

        return "";
    }

    @Override
    public void onHeadBackDo() {
        // Ends only this activity, which returns the user to the screen that opened it.
        finish();
    }


    /**
     * Builds one row per entry; the position passed to getView indexes dataList directly.
     */
    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated as a new view, and the three text fields are filled from the
            // entry at this position.
            View view = getLayoutInflater().inflate(R.layout.list_item_qustion, null);
            TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
            TextView biaotiTv = (TextView) view.findViewById(R.id.biaotiTv);
            TextView xuhaoTv = (TextView) view.findViewById(R.id.xuhaoTv);
            DataQBean d = dataList.get(position);

            contentTv.setText(d.neirong);
            // xuhao is a String, so setText shows it as text; an int here would be treated as a
            // resource id.
            xuhaoTv.setText(d.xuhao);
            biaotiTv.setText(d.wenti);

            return view;
        }
    }

    /**
     * Holds one entry as three display strings: the number, the question title and the answer
     * body.
     */
    private class DataQBean {
        public String xuhao;
        public String wenti;
        public String neirong;




        public DataQBean(String xuhao, String wenti, String neirong) {
            this.xuhao = xuhao;
            this.wenti = wenti;
            this.neirong = neirong;

        }
    }

}
