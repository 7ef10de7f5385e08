/*
 * Lets the user pick one entry from a list of CommonChoose rows, or build a custom
 * hours-and-minutes duration in a bottom popup with two wheels, then hands the pick to a callback
 * on submit. The static startActivity stores the title, rows and listener in static fields before
 * launching, and onCreate reads them, so it must be the entry point. The shared static
 * dataListChooseEd holds the current pick: startActivity seeds it from a flag array, a row tap or
 * the popup's done button replaces it with one item, and the toolbar's right text passes it to the
 * listener. Static getIndex overloads and CommonChoose converters map global bean lists to and
 * from positions.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.CommonKeChooseAdapter;
import app.sydalia.com.lessionadd.bean.Area;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.Tag;

import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class KeLongActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * Current selection, shared with callers and across instances; being one static list, each
     * launch and each pick clears and refills it in place instead of replacing it.
     */
    public static ArrayList<CommonChoose> dataListChooseEd = new ArrayList<>();
    private ListView mSubjectList;
    /**
     * Rows shown by the adapter, set only by startActivity; onCreate hands it straight to the
     * adapter, so it must be set before the activity is created.
     */
    private static ArrayList<CommonChoose> dataList;
    private CommonKeChooseAdapter mSubjctAdapter;

    /**
     * Replaced in onCreate by the flag array carried in the launching intent; this initial 30-slot
     * array only applies until then.
     */
    private boolean[] mOldHasChecked = new boolean[30];
    private boolean[] mHasChecked = new boolean[30];

    private static String titleText;
    /**
     * Receives the selection on submit; set by startActivity and read in onHeadRightTextClick.
     */
    private static OnGetChoose listener;
    private WheelView wheel1;
    private WheelView wheel2;
    /**
     * Hour labels 0 to 23 for the first wheel; each label equals its index, so the wheel's current
     * item is used as the hour directly.
     */
    public static final String[] timesHour = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Minute labels in 5-minute steps; index i stands for i*5 minutes, e.g. index 9 is 45.
     */
    public static final String[] timesFen = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    /**
     * Footer row under the list; tapping it opens the duration popup, and after done it shows the
     * custom value.
     */
    private View otherItemView;
    private View rootViewLy;
    private int width;
    /**
     * Display size captured in makePopupWindow; height is also used as the popup's vertical offset
     * when shown.
     */
    private int height;
    public KeLongActivity() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        CommonChoose data = dataList.get(position);
        // Single choice: every row's flag is cleared before the tapped one is set, and the shared
        // selection is replaced by just that row, so at most one list entry stays chosen.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).isChoosed = false;
        }

        boolean isChoosed = data.isChoosed;
        dataListChooseEd.clear();
        data.isChoosed = true;

        dataListChooseEd.add(data);
        if (position == dataList.size() - 1) {
        }
        // Redraws the rows so the new flags show.
        mSubjctAdapter.notifyDataSetChanged();

    }

    /**
     * 展示list 中已经选中项的角标
     */
    public static int getIndex(Course course) {
        // Linear search of the global course list by course_id; returns the first match's
        // position, or 0 when the list is empty or no id matches, so a miss looks the same as a
        // match on the first entry. E.g. ids [a, b, c] give 2 for c and 0 for x.
        int index = 0;
        List<Course> courseList = GlobalConfig.getInstance().courseList;
        if (!GlobalUtil.isListEmpty(courseList)) {
            for (int i = 0; i < courseList.size(); i++) {
                Course d = courseList.get(i);
                if (d.course_id.equals(course.course_id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same search as the Course overload, over GlobalConfig's hintList by id; 0 on an empty list
     * or no match.
     */
    public static int getIndex(HintType data) {
        int index = 0;
        List<HintType> courseList = GlobalConfig.getInstance().hintList;
        if (!GlobalUtil.isListEmpty(courseList)) {
            for (int i = 0; i < courseList.size(); i++) {
                HintType d = courseList.get(i);
                if (d.id.equals(data.id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same search over tagList by tag_id; 0 on an empty list or no match.
     */
    public static int getIndex(Tag tag) {
        int index = 0;
        List<Tag> courseList = GlobalConfig.getInstance().tagList;
        if (!GlobalUtil.isListEmpty(courseList)) {
            for (int i = 0; i < courseList.size(); i++) {
                Tag d = courseList.get(i);
                if (d.tag_id.equals(tag.tag_id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same search over gradeList by grade_id; 0 on an empty list or no match.
     */
    public static int getIndex(Grade tag) {
        int index = 0;
        List<Grade> courseList = GlobalConfig.getInstance().gradeList;
        if (!GlobalUtil.isListEmpty(courseList)) {
            for (int i = 0; i < courseList.size(); i++) {
                Grade d = courseList.get(i);
                if (d.grade_id.equals(tag.grade_id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same search over areaList by area_id; 0 on an empty list or no match.
     */
    public static int getIndex(Area tag) {
        int index = 0;
        List<Area> courseList = GlobalConfig.getInstance().areaList;
        if (!GlobalUtil.isListEmpty(courseList)) {
            for (int i = 0; i < courseList.size(); i++) {
                Area d = courseList.get(i);
                if (d.area_id.equals(tag.area_id)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Launches with nothing preselected: the new 30-slot array is all false, so the selection
     * starts empty.
     */
    public static void startActivity(Activity activity, String title, ArrayList<CommonChoose> data, OnGetChoose listener) {
        startActivity(activity, title, data, listener, new boolean[30]);
    }

    /**
     * Stores title, rows and listener statically for onCreate, then rebuilds the shared selection
     * from the flags: each true at index i adds dataList.get(i), so every true index must be below
     * the list's size or get throws. E.g. flags true at 1 and 3 add rows 1 and 3. The same flags
     * travel in the intent so onCreate can hand them to the adapter.
     */
    public static void startActivity(Activity activity, String title, ArrayList<CommonChoose> data, OnGetChoose listener, boolean[] chooesedData) {
        titleText = title;
        dataList = data;
        KeLongActivity.listener = listener;
        dataListChooseEd.clear();
        for (int i = 0; i < chooesedData.length; i++) {
            boolean d = chooesedData[i];
            if (d) {
                dataListChooseEd.add(dataList.get(i));
            }
        }

        Intent intent = new Intent(activity, KeLongActivity.class);
        intent.putExtra("ChooseData", chooesedData);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonchoose);
        rootViewLy = findViewById(R.id.rootViewLy);
        // Takes the flag array put in by startActivity; the adapter shows the initial checks from
        // it.
        mOldHasChecked = getIntent().getBooleanArrayExtra("ChooseData");
        initToolBar(titleText);
        mSubjctAdapter = new CommonKeChooseAdapter(this, dataList);
        mSubjctAdapter.setHasChecked(mOldHasChecked);
        mSubjectList = (ListView) findViewById(R.id.my_subjectlist);
        mSubjectList.setOnItemClickListener(this);
        mSubjectList.setAdapter(mSubjctAdapter);
        // Inflated against the list only for layout params, since attach is false; addFooterView
        // below places it after all rows.
        otherItemView = getLayoutInflater().inflate(R.layout.activity_commonchoose2, mSubjectList, false);
        otherItemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                System.out.println("其他处理");
                GlobalUtil.hideSoftInput2(KeLongActivity.this);
                // makePopupWindow fills height as a side effect, so it has to run before the
                // showAtLocation call that reads it.
                PopupWindow popupWindow = makePopupWindow(KeLongActivity.this);
                popupWindow.showAtLocation(rootViewLy, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
            }
        });
        mSubjectList.addFooterView(otherItemView);
    }

    @Override
    public String getHeadRightText() {
        // Label of the toolbar's right-side action, whose tap runs onHeadRightTextClick.
        return "提交";
    }

    @Override
    public void onHeadRightTextClick() {
        // Passes the shared list itself, not a copy, holding whatever pick was made last; finish
        // then returns to the launching screen.
        listener.onGetChooseLisenter(dataListChooseEd);
        finish();
    }

    /**
     * 自定义课时长
     */
    private PopupWindow makePopupWindow(Context cx) {
        // A fresh popup is built on each footer tap, and the wheel1 and wheel2 fields are
        // reassigned to its wheels, which the done handler reads.
        final PopupWindow window = new PopupWindow(cx);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_kelong, null);
        window.setContentView(contentView);

        // 取消按钮事件
        Button cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // 完成按钮事件，
        Button doneBtn = (Button) contentView.findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                window.dismiss();
                // Hours come straight from the wheel index; minutes are the index times 5. E.g.
                // items 2 and 9 give 2 hours 45 minutes.
                int currentItem1Hour = wheel1.getCurrentItem();
                int currentItem1Fen = wheel2.getCurrentItem() * 5;
                CommonChoose data = new CommonChoose();
                data.text = "";
                // The label matches the text later written into the footer; other gets the total
                // in seconds below.
                HintType hintType = new HintType("6", currentItem1Hour + "小时" + currentItem1Fen + "分");

                // Total seconds, e.g. 2 h 45 min gives 2*3600 + 45*60 = 9900.
                hintType.other = currentItem1Hour * 3600 + currentItem1Fen * 60;
                data.orginData = hintType;

                // Every list row is unchecked because the custom entry, which is never added to
                // dataList, becomes the sole selection.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).isChoosed = false;
                }

                boolean isChoosed = data.isChoosed;
                dataListChooseEd.clear();
                data.isChoosed = true;

                dataListChooseEd.add(data);
                // Only the footer shows the custom value; the list rows change only in their
                // flags.
                TextView tv = (TextView) otherItemView.findViewById(R.id.valueTv);
                tv.setText(currentItem1Hour + "小时" + currentItem1Fen + "分");
                mSubjctAdapter.notifyDataSetChanged();
            }
        });
        // 滚轮设置
        wheel1 = (WheelView) contentView.findViewById(R.id.wheel1);
        ArrayWheelAdapter<String> adapterStart = new ArrayWheelAdapter<String>(this, timesHour);
        setAdpterStyle(adapterStart);
        wheel1.setViewAdapter(adapterStart);
        wheel1.setWheelBackground(R.drawable.back_whell);
        wheel1.setDrawShadows(false);
        wheel1.setVisibleItems(5);
        wheel1.setLeft(DipPixChange.dip2px(this, 0.5f));
        wheel1.setRight(-DipPixChange.dip2px(this, 0.5f));
        wheel2 = (WheelView) contentView.findViewById(R.id.wheel2);
        ArrayWheelAdapter<String> adapterEnd = new ArrayWheelAdapter<String>(this, timesFen);
        setAdpterStyle(adapterEnd);
        wheel2.setViewAdapter(adapterEnd);
        wheel2.setWheelBackground(R.drawable.back_whell);
        wheel2.setDrawShadows(false);
        wheel2.setVisibleItems(5);
        wheel2.setLeft(DipPixChange.dip2px(this, 0.5f));
        // The popup spans the full display width and about 1/2.3 of its height, e.g. 1920 px tall
        // gives 834 px after truncation.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        window.setWidth(width);
        window.setHeight((int) (height / 2.3));
        window.setFocusable(true);
        window.setTouchable(true);
        // 触摸popupwindow外部，popupwindow消失
        window.setOutsideTouchable(true);
        return window;

    }

    private void setAdpterStyle(ArrayWheelAdapter<String> adapterLeft) {
        // Each wheel row uses the wheel_text layout with its label in textResTv and 10 dp of top
        // and bottom padding; blank rows reuse the same layout.
        adapterLeft.setItemResource(R.layout.wheel_text);
        adapterLeft.setItemTextResource(R.id.textResTv);
        adapterLeft.setTextPaddingTopBottom(DipPixChange.dip2px(this, 10.0f));
        adapterLeft.setEmptyItemResource(R.layout.wheel_text);

    }

    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    public static class CommonChoose {
        /**
         * Chosen flag, set by onItemClick and the popup's done handler.
         */
        public boolean isChoosed;
        /**
         * Row label; left empty for a custom duration.
         */
        public String text;
        /**
         * The wrapped bean (Course, Area, Tag or HintType), kept so the receiver can read its
         * fields.
         */
        public Object orginData;

        public CommonChoose() {
        }

        /**
         * Wraps each course in list order with its course_name as label, so positions line up with
         * the source list and with getIndex.
         */
        public static List<CommonChoose> changeCourse(List<Course> courseList) {
            ArrayList<CommonChoose> d = new ArrayList<>();
            for (int i = 0; i < courseList.size(); i++) {
                CommonChoose da = new CommonChoose();
                Course o = courseList.get(i);
                da.text = o.course_name;
                da.orginData = o;
                d.add(da);
            }
            return d;
        }


        /**
         * Same wrapping for areas, labelled by area_name.
         */
        public static ArrayList<CommonChoose> change(List<Area> courseList) {
            ArrayList<CommonChoose> d = new ArrayList<>();
            for (int i = 0; i < courseList.size(); i++) {
                CommonChoose da = new CommonChoose();
                Area o = courseList.get(i);
                da.text = o.area_name;
                da.orginData = o;
                d.add(da);
            }
            return d;
        }

        /**
         * Same wrapping for tags, labelled by tag_name.
         */
        public static ArrayList<CommonChoose> changeTag(List<Tag> courseList) {
            ArrayList<CommonChoose> d = new ArrayList<>();
            for (int i = 0; i < courseList.size(); i++) {
                CommonChoose da = new CommonChoose();
                Tag o = courseList.get(i);
                da.text = o.tag_name;
                da.orginData = o;
                d.add(da);
            }
            return d;
        }

        /**
         * Same result as changeCourse, but typed as ArrayList, the type startActivity accepts.
         */
        public static ArrayList<CommonChoose> changecourseList(List<Course> courseList) {
            ArrayList<CommonChoose> d = new ArrayList<>();
            for (int i = 0; i < courseList.size(); i++) {
                CommonChoose da = new CommonChoose();
                Course o = courseList.get(i);
                da.text = o.course_name;
                da.orginData = o;
                d.add(da);
            }
            return d;
        }

        /**
         * Same wrapping for hint types, labelled by name.
         */
        public static ArrayList<CommonChoose> changeHintTypeList(List<HintType> courseList) {
            ArrayList<CommonChoose> d = new ArrayList<>();
            for (int i = 0; i < courseList.size(); i++) {
                CommonChoose da = new CommonChoose();
                HintType o = courseList.get(i);
                da.text = o.name;
                da.orginData = o;
                d.add(da);
            }
            return d;
        }
    }

    public interface OnGetChoose {
        /**
         * Called on submit with the shared selection list.
         */
        void onGetChooseLisenter(ArrayList<CommonChoose> data);
    }
}
