/*
 * Lets the user pick weekly time slots through a data-bound layout and returns them to the caller.
 * onCreate builds a WeekTime, attaches an empty TimeTableS and binds WeekTime's maps to the
 * layout. The submit button returns week.getTableS() with RESULT_OK.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayMap;
import android.os.Bundle;
import android.widget.EditText;

import app.sydalia.com.lessionadd.bean.TimeTableS;
import app.sydalia.com.lessionadd.bean.WeekTime;
import app.sydalia.com.lessionadd.databinding.ActivityCtimeareaBinding;

import java.util.ArrayList;

public class ChooesTimeAreaActivity extends BaseTitleActivity {
    private EditText mFeedBackEt;

    private ObservableArrayMap<String, Boolean> checkStateList;
    private WeekTime week;

    public static void startActivity(Activity activity, int requestcode) {
        activity.startActivityForResult(new Intent(activity,
                ChooesTimeAreaActivity.class), requestcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCtimeareaBinding binding = DataBindingUtil.setContentView(this,
                R.layout.activity_ctimearea);

        week = new WeekTime();
        // initTimeDialog receives the bound root view, so it must run after
        // DataBindingUtil.setContentView.
        week.initTimeDialog(this, binding.getRoot());
        week.timeTables = new TimeTableS();
        // Twenty-one unchecked flags seed the check state; setCheckedList turns them into the map
        // that the layout's week variable binds to.
        ArrayList<Boolean> list = new ArrayList<Boolean>();
        for (int i = 0; i < 21; i++) {
            list.add(false);
        }

        binding.setTime(week);
        checkStateList = week.setCheckedList(list);
        binding.setWeek(checkStateList);
        // The start, end and middle time maps all come from the same WeekTime instance that is
        // bound as time.
        binding.setStime(week.getStartTimeMap());
        binding.setEtime(week.getEndTimeMap());
        binding.setMtime(week.getMiddleMap());
        initToolBar("选择时间");
    }

    @Override
    public String getHeadRightText() {
        return "提交";
    }

    @Override
    public void onHeadRightTextClick() {
        Intent intent = new Intent();
        // The caller reads the chosen slots under the extra key "TimeTableS".
        intent.putExtra("TimeTableS", week.getTableS());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHeadBackDo() {
        finish();
    }

}
