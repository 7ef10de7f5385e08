/*
 * Shows a fixed list of posts handed in through setDataList, reusing FragmentThree's list and
 * adapter with every header hidden. The refresh and load hooks are overridden with bodies that
 * fetch nothing, so the list changes only when the view is rebuilt.
 */
package app.sydalia.com.lessionadd.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sydalia.com.lessionadd.bean.TieInfo;

import java.util.List;

public class FragmentSbList extends FragmentThree {
    List<TieInfo> dataList;

    @Override
    public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateBaseView(inflater, container, savedInstanceState);
        binding.titleHeadLy.setVisibility(View.GONE);
        binding.headTabLy.tabHeadLy.setVisibility(View.GONE);
        binding.stuIb.setVisibility(View.GONE);
        binding.teacherIb.setVisibility(View.GONE);
        // Clearing before copying stops a rebuilt view from showing each entry twice.
        tieInfoArrayList.clear();
        // dataList stays null when the fragment is recreated without setDataList being called.
        if (dataList != null) {
            tieInfoArrayList.addAll(dataList);
        }
        tieAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void setOnRefresh() {
    }
    /**
     * Loading posts is turned off here; only a log line is printed, so paging never adds results.
     */
    @Override
    public void getAllTie(boolean isReflush) {
    	System.out.println("搜索结果不做处理");
    }

    public void setDataList(List<TieInfo> dataList) {
        this.dataList = dataList;
    }
}
