/*
 * Shows search results in one fragment container: a list fragment given the results when isList is
 * true, otherwise a map fragment with its header hidden. Every input (flag, result list, display
 * keyword and request parameters) arrives through static fields set by startActivity, so they must
 * be set before launch and are shared by all instances.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.frg.FragmentMap;
import app.sydalia.com.lessionadd.frg.FragmentSbList;

import com.loopj.android.http.RequestParams;

import java.util.List;

public class SearchResultActivity extends BaseTitleActivity {

    private static boolean isList;

    private EditText queryEt;
    private FragmentSbList fragmentList;

    private static List<TieInfo> dataList;
    private static String keyword;
    public static RequestParams paramsTemp;

    /**
     * Static fields stand in for Intent extras; paramsTemp is public, so other classes can read
     * it.
     */
    public static void startActivity(Activity activity,boolean isList, List<TieInfo> dataList,String keyword,RequestParams paramsTemp) {
        SearchResultActivity.isList = isList;
        SearchResultActivity.dataList = dataList;
        SearchResultActivity.keyword = keyword;
        SearchResultActivity.paramsTemp=paramsTemp;
        activity.startActivity(new Intent(activity,SearchResultActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serachreslut);
        initData();
        initView();

        initToolBar("");
        queryEt = (EditText) findViewById(R.id.queryEt);
        queryEt.setText(keyword);
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment);
        // After recreation the fragment manager has already restored the old fragment, so it is
        // looked up and fed again instead of a second one being added.
        if (savedInstanceState != null) {
            if (isList && restored instanceof FragmentSbList) {
                fragmentList = (FragmentSbList) restored;
                fragmentList.setDataList(dataList);
            } else if (restored instanceof FragmentMap) {
                ((FragmentMap) restored).setHideHeader(true);
            }
        } else if (isList) {
            fragmentList = new FragmentSbList();
            fragmentList.setDataList(dataList);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment,fragmentList).commit();
        } else {
            FragmentMap fragment = new FragmentMap();
            fragment.setHideHeader(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment,fragment).commit();
        }
    }

    private void initView() {

    }

    private void initData() {

    }
}
