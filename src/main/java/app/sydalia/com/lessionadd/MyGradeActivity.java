package app.sydalia.com.lessionadd;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.sydalia.com.lessionadd.adapter.MyGradeAdapter;
import app.sydalia.com.lessionadd.bean.Grade;

import java.util.ArrayList;
import java.util.List;

/**
 * Grade picker, the grade twin of MySubjectActivity. Flag i refers to gradeList entry i; the rows
 * are grouped by grade_pname, and a group's header checks or clears the whole group.
 */
public class MyGradeActivity extends BaseTitleActivity {

    private MyGradeAdapter mGradeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subject);
        Bundle bundle = getIntent().getBundleExtra(getResources().getString(R.string.my_grade_has_check_bundle));
        boolean[] oldHasChecked = bundle.getBooleanArray(getResources().getString(R.string.my_grade_has_check_array));
        if (oldHasChecked == null) {
            oldHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];
        }
        initToolBar("年级");
        mGradeAdapter = new MyGradeAdapter(this, GlobalConfig.getInstance().gradeList);
        mGradeAdapter.setHasChecked(oldHasChecked);
        ListView gradeList = (ListView) findViewById(R.id.my_subjectlist);
        gradeList.setAdapter(mGradeAdapter);
    }

    @Override
    public String getHeadRightText() {
        return "完成";
    }

    @Override
    public void onHeadRightTextClick() {
        returnChecked();
    }

    @Override
    public void onHeadBackDo() {
        returnChecked();
    }

    /**
     * Like MySubjectActivity, both "完成" and back return the adapter's flags; callers read only
     * the array.
     */
    private void returnChecked() {
        Intent intent = new Intent();
        intent.putExtra(getResources().getString(R.string.my_grade_has_check_result), mGradeAdapter.getHasChecked());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The names of the parent groups (grade_pname) whose grades are all checked, in gradeList
     * order, e.g. "小学" when every primary grade is checked.
     */
    public static ArrayList<String> getGraleName(boolean[] checked) {
        List<Grade> grades = GlobalConfig.getInstance().gradeList;
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < grades.size(); i++) {
            String pname = grades.get(i).grade_pname;
            if (pname != null && !names.contains(pname)) {
                names.add(pname);
            }
        }
        for (int i = 0; i < grades.size(); i++) {
            if (i >= checked.length || !checked[i]) {
                names.remove(grades.get(i).grade_pname);
            }
        }
        return names;
    }

    /**
     * Same rule for grade names given as one text: a group counts when the text holds the name
     * of each of its grades.
     */
    public static ArrayList<String> getGraleName(String gradeNames) {
        List<Grade> grades = GlobalConfig.getInstance().gradeList;
        boolean[] checked = new boolean[grades.size()];
        for (int i = 0; i < grades.size(); i++) {
            checked[i] = gradeNames.contains(grades.get(i).grade_name);
        }
        return getGraleName(checked);
    }

    /**
     * A checked grade is shown by its own name only when its group is not shown whole.
     */
    public static boolean isCanShow(boolean[] checked, String grade_pname, ArrayList<String> groupNames) {
        return !groupNames.contains(grade_pname);
    }
}
