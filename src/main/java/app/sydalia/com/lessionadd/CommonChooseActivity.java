/*
 * Lets the user pick any number of entries from a list of CommonChoose wrappers and hands the
 * picked ones back to a callback. A caller first runs a static startActivity. It stores the title,
 * list and callback in static fields and seeds the shared dataListChooseEd from a boolean flag
 * array. onCreate then reads those static fields, so the activity must be launched through
 * startActivity. Each row tap toggles an item's isChoosed flag and its membership in
 * dataListChooseEd, and the header's right action passes that list to the callback and closes the
 * screen. The getIndex overloads and CommonChoose converters map GlobalConfig lists to and from
 * this wrapper form.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.sydalia.com.lessionadd.adapter.CommonChooseAdapter;
import app.sydalia.com.lessionadd.bean.Area;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.Tag;

import com.brarotro.common.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonChooseActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    private CommonChooseAdapter mSubjctAdapter;
    private static OnGetChoose listener;
    /**
     * Public and static, so its contents persist across launches until the next startActivity
     * clears it; it holds the same CommonChoose instances as dataList.
     */
    public static ArrayList<CommonChoose> dataListChooseEd = new ArrayList<>();
    private static ArrayList<CommonChoose> dataList;
    private static String titleText;
    /**
     * Overwritten in onCreate by the flag array carried in the Intent before this code reads it.
     */
    private boolean[] mOldHasChecked = new boolean[30];
    private boolean[] mHasChecked = new boolean[30];

    private ListView mSubjectList;

    /**
     * Linear search of GlobalConfig's course list by course_id, returning the match's position. A
     * result of 0 is returned both for a match at position 0 and when the list is empty or nothing
     * matches. The other overloads work the same way on their own lists and id fields.
     */
    public static int getIndex(Course data) {
        List<Course> data2 = GlobalConfig.getInstance().courseList;
        if (!GlobalUtil.isListEmpty(data2)) {
            for (int i = 0; i < data2.size(); i++) {
                Course course = data2.get(i);
                if (course.course_id.equals(data.course_id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static int getIndex(HintType data) {
        List<HintType> data2 = GlobalConfig.getInstance().hintList;
        if (!GlobalUtil.isListEmpty(data2)) {
            for (int i = 0; i < data2.size(); i++) {
                HintType course = data2.get(i);
                if (course.id.equals(data.id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static int getIndex(Tag data) {
        List<Tag> data2 = GlobalConfig.getInstance().tagList;
        if (!GlobalUtil.isListEmpty(data2)) {
            for (int i = 0; i < data2.size(); i++) {
                Tag course = data2.get(i);
                if (course.tag_id.equals(data.tag_id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static int getIndex(Grade data) {
        List<Grade> data2 = GlobalConfig.getInstance().gradeList;
        if (!GlobalUtil.isListEmpty(data2)) {
            for (int i = 0; i < data2.size(); i++) {
                Grade course = data2.get(i);
                if (course.grade_id.equals(data.grade_id)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static int getIndex(Area data) {
        List<Area> data2 = GlobalConfig.getInstance().areaList;
        if (!GlobalUtil.isListEmpty(data2)) {
            for (int i = 0; i < data2.size(); i++) {
                Area course = data2.get(i);
                if (course.area_id.equals(data.area_id)) {
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * One selectable row. text is what the row shows, isChoosed is the toggle state, and orginData
     * is the source bean, so a callback can cast it back to its type.
     */
    public static class CommonChoose {
        public String text;
        public boolean isChoosed;
        public Object orginData;

        public static List<CommonChoose> changeCourse(List<Course> data) {
            List<CommonChoose> chooseEnitys = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CommonChoose chooseEnity = new CommonChoose();
                Course course = data.get(i);
                chooseEnity.text = course.course_name;
                chooseEnity.orginData = course;
                chooseEnitys.add(chooseEnity);
            }
            return chooseEnitys;
        }

        public static ArrayList<CommonChoose> change(List<Area> data) {
            ArrayList<CommonChoose> chooseEnitys = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CommonChoose chooseEnity = new CommonChoose();
                Area course = data.get(i);
                chooseEnity.text = course.area_name;
                chooseEnity.orginData = course;
                chooseEnitys.add(chooseEnity);
            }
            return chooseEnitys;
        }


        public static ArrayList<CommonChoose> changeTag(List<Tag> data) {
            ArrayList<CommonChoose> chooseEnitys = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CommonChoose chooseEnity = new CommonChoose();
                Tag course = data.get(i);
                chooseEnity.text = course.tag_name;
                chooseEnity.orginData = course;
                chooseEnitys.add(chooseEnity);
            }
            return chooseEnitys;
        }

        /**
         * Produces the same entries as changeCourse but typed as ArrayList, which is the type
         * startActivity takes.
         */
        public static ArrayList<CommonChoose> changecourseList(List<Course> data) {
            ArrayList<CommonChoose> chooseEnitys = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CommonChoose chooseEnity = new CommonChoose();
                Course course = data.get(i);
                chooseEnity.text = course.course_name;
                chooseEnity.orginData = course;
                chooseEnitys.add(chooseEnity);
            }
            return chooseEnitys;
        }


        public static ArrayList<CommonChoose> changeHintTypeList(List<HintType> data) {
            ArrayList<CommonChoose> chooseEnitys = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                CommonChoose chooseEnity = new CommonChoose();
                HintType course = data.get(i);
                chooseEnity.text = course.name;
                chooseEnity.orginData = course;
                chooseEnitys.add(chooseEnity);
            }
            return chooseEnitys;
        }


    }

    public interface OnGetChoose {
        void onGetChooseLisenter(ArrayList<CommonChoose> chosed);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dataList directly, the same list the adapter is built on in onCreate.
        CommonChoose commonChoose = dataList.get(position);
        boolean isChoosed = commonChoose.isChoosed;
        if (isChoosed) {
            commonChoose.isChoosed = false;
            // CommonChoose does not override equals, so removal matches by identity; this works
            // because the chosen list holds the very objects from dataList.
            dataListChooseEd.remove(commonChoose);
        } else {
            dataListChooseEd.add(commonChoose);
            commonChoose.isChoosed = true;
        }
        // Redraws the rows so the changed isChoosed state shows.
        mSubjctAdapter.notifyDataSetChanged();
    }

    /* -----------------------visible method----------------------- */
    public static void startActivity(Activity context, String title, ArrayList<CommonChoose> data, OnGetChoose listener) {
        // All-false flags, so nothing is preselected and dataListChooseEd starts empty.
        startActivity(context, title, data, listener, new boolean[30]);
    }

    public static void startActivity(Activity context, String title, ArrayList<CommonChoose> data, OnGetChoose listener,
                                     boolean[] ghehasChecked) {
        // Static fields carry the title, data and callback to onCreate, because only the flag
        // array goes in the Intent.
        titleText = title;
        dataList = data;
        CommonChooseActivity.listener = listener;
        dataListChooseEd.clear();
        // Flag i selects dataList item i: flags {false, true, true} with three items seed items 1
        // and 2. A true flag past the end of data throws IndexOutOfBoundsException. These flags do
        // not set isChoosed on the items.
        for (int i = 0; i < ghehasChecked.length; i++) {
            boolean hasChecked = ghehasChecked[i];
            if (hasChecked) {
                dataListChooseEd.add(dataList.get(i));
            }
        }
        Intent i = new Intent(context, CommonChooseActivity.class);
        i.putExtra("ChooseData", ghehasChecked);
        context.startActivity(i);
    }

    class ClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonchoose);
        // The same flag array given to startActivity, handed to the adapter as the initial checked
        // state.
        mOldHasChecked = getIntent().getBooleanArrayExtra("ChooseData");
        initToolBar(titleText);
        mSubjctAdapter = new CommonChooseAdapter(this, dataList);
        mSubjctAdapter.setHasChecked(mOldHasChecked);
        mSubjectList = (ListView) findViewById(R.id.my_subjectlist);
        mSubjectList.setOnItemClickListener(this);
        mSubjectList.setAdapter(mSubjctAdapter);
    }

    @Override
    public String getHeadRightText() {
        return "提交";
    }

    @Override
    public void onHeadRightTextClick() {
        // Passes the shared static list itself, not a copy, then closes the screen.
        listener.onGetChooseLisenter(dataListChooseEd);
        finish();
    }
}
