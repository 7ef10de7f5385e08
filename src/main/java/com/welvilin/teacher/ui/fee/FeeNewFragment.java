/*
 * Fee overview page with a current-month header and a two-tab switch. A child fragment manager
 * puts either a per-student list or a per-time list into layout_content. Each tab change replaces
 * the child with a fresh instance. Page visits are reported to Umeng analytics between onResume
 * and onPause.
 */
package com.welvilin.teacher.ui.fee;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

public class FeeNewFragment extends BaseFragment {


    private String TAG = "FeeFragment";
    FragmentManager fragmentManager;
    RadioGroup radioGroup;
    private int currentTab = 0; //默认选中位置

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The child manager makes the nested fragments belong to this fragment rather than to the
        // activity.
        fragmentManager = getChildFragmentManager();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee_new, container, false);
        TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
        // The pattern gives a four-digit year and a two-digit month, each followed by its Chinese
        // unit character.
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy年MM月");
        String time = sdformat.format(System.currentTimeMillis());
        tv_time.setText(time);

        radioGroup = (RadioGroup)view.findViewById(R.id.fee_tab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i(TAG, "checkedId="+checkedId);
                // Any other id leaves currentTab unchanged, but the content is still rebuilt
                // below.
                if(checkedId == R.id.tab_student){
                    currentTab = 0;
                    radioGroup.setBackgroundResource(R.drawable.daohang_zuo);
                }
                else if(checkedId == R.id.tab_time){
                    currentTab = 1;
                    radioGroup.setBackgroundResource(R.drawable.daohang_you);
                }
                showContent();
            }
        });

        // The initial content comes from currentTab, which is 0 (student) for a new fragment and
        // keeps its last value if only the view is recreated.
        showContent();
        return view;
    }

    private void showContent()
    {
        // Every call creates a new child fragment, so replace discards the previous tab's state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment;
        if(currentTab == 0)
            fragment = Fragment.instantiate(getActivity(), FeeStudentFragment.class.getName());
        else
            fragment = Fragment.instantiate(getActivity(), FeeTimeFragment.class.getName());
        transaction.replace(R.id.layout_content, fragment);
        transaction.commit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must use the same TAG to pair up.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
