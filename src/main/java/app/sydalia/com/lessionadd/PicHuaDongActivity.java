/*
 * Displays a list of image strings as a swipeable pager that opens at a chosen index.
 * startActivity packs the list and index into the intent. onCreate sets the layout and toolbar,
 * finds the ViewFlow and attaches a switch listener, then getDatas reads the extras and, for a
 * non-empty list, doSlide binds the adapter and jumps to the index. Each switch rewrites the title
 * as "current / total".
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import app.sydalia.com.lessionadd.imagesacle.PicImgFlowAdapter;
import app.sydalia.com.lessionadd.imagesacle.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class PicHuaDongActivity extends BaseTitleActivity {

    private ViewFlow main_viewflow;

    private List<String> listPic;
    private PicImgFlowAdapter adapter = null;
    int position;

    public void initViewListener() {

        main_viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            // 切换图片后在标题中显示当前序号
            @Override
            public void onSwitched(View view, int position) {
                // position is zero-based, so the third of five images shows "3  /  5".
                setTitleText((position + 1) + "  /  " + listPic.size());
            }
        });
    }


    private void doSlide() {
        adapter = new PicImgFlowAdapter(this, listPic);
        main_viewflow.setAdapter(adapter);
        // The side buffer is set to the list size, so every image counts as a neighbour of the
        // current one.
        main_viewflow.setmSideBuffer(listPic.size()); // 设置左、右视图的数量
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        main_viewflow.setTimeSpan(5000);
        // Selection is applied after setAdapter so the start index refers to the bound list.
        main_viewflow.setSelection(position);
    }

    public static void startActivity(Activity context, List<String> thumb,int position) {
        Intent intent = new Intent();
        intent.setClass(context, PicHuaDongActivity.class);
        // The cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putStringArrayListExtra("picList", (ArrayList<String>) thumb);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public void initViews() {
        main_viewflow = (ViewFlow) findViewById(R.id.main_viewflow);
        // The listener reads listPic only when a switch happens, so it can be attached before
        // getDatas fills the list.
        initViewListener();
    }

    @Override
    public String getHeadRightText() {
        return "";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout();
        initToolBar("");// 初始化头部
        initViews();
        // Must run after initViews, because doSlide uses main_viewflow.
        getDatas();

    }

    public void getDatas() {
        try {
            Intent intent = getIntent();
            List<String> list = (List<String>) intent.getSerializableExtra("picList");
            this.listPic = list;
            // If the intent has no extras, getExtras returns null, the NullPointerException is
            // caught below, and the activity finishes.
            position = intent.getExtras().getInt("position");
            // With a null or empty list no adapter is bound and the screen stays open but empty.
            if (listPic != null && listPic.size() > 0) {
                doSlide();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("getInent中的数据不对");
            finish();
        }
    }

    public void setLayout() {
        setContentView(R.layout.activity_pichd);
    }

}
