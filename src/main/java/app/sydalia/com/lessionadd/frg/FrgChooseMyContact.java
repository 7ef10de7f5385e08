/*
 * Shows the signed-in user's contacts in a RecyclerView with sticky headers and hands the tapped
 * contact back to the host activity as its result. onCreateBaseView builds the views and creates
 * the adapter over the static headList. onResume then calls getContactList whenever
 * LogintActivity.hasLogin is true. That request's callback refills headList in place, sorts it by
 * the first pinyin letter and notifies the adapter. When the response is empty, noneLy is shown,
 * and tapping it opens AddContactActivity; the search button opens QueryContactActivity.
 */
package app.sydalia.com.lessionadd.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.sydalia.com.lessionadd.AddContactActivity;
import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.QueryContactActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.adapter.MyStickyRecyclerHeadersAdapter;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;
import com.loopj.android.http.RequestParams;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FrgChooseMyContact extends BaseFragment implements View.OnClickListener {

    LinearLayout ly1;
    private RecyclerView mRecyclerView;
    private MyStickyRecyclerHeadersAdapter mAdapter;
    private String[] myDataset = new String[]{"11", "22", "33", "22", "44", "55", "11", "22", "11", "22",};
    /**
     * Static, so the list is shared across instances. onCreateBaseView assigns a fresh list just
     * before the adapter is built over it, and getContactList clears and refills that same
     * instance rather than reassigning it.
     */
    public static  ArrayList<ContactInfo>  headList;
    private Activity activity;
    private View noneLy;
    private MyStickyRecyclerHeadersAdapter.OnContactChooesLisenter contactInfo;
    private boolean isChoose;

    View inflate;

    @Override
    public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.frg_chooesmy_contact, container, false);
        // Must run before the adapter is constructed at the line below, since the adapter receives
        // this reference.
        headList = new ArrayList<>();
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        View search_btn = inflate.findViewById(R.id.search_btn);
        noneLy = inflate.findViewById(R.id.noneLy);
        noneLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddContactActivity.startActivity(getActivity());
            }
        });
        search_btn.setOnClickListener(this);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        mAdapter = new MyStickyRecyclerHeadersAdapter(headList, (BaseActivity) getActivity());
        mAdapter.setLisenter(new MyStickyRecyclerHeadersAdapter.OnContactChooesLisenter() {
            @Override
            public void onContactChooes(ContactInfo d) {
                // The chosen contact travels back under the extra key "ContactInfo" with
                // RESULT_OK, and the host activity is finished, so picking one contact ends the
                // screen.
                Intent data = new Intent();
                data.putExtra("ContactInfo", d);
                UmpLog.i("Frg返回选择联系人：" + d.toString());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration draws headers from the same adapter that supplies the rows, so the two
        // stay in step.
        mRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so a contact added in AddContactActivity
        // appears on return; signed-out users trigger no request.
        if (LogintActivity.hasLogin(getActivity())) {
            getContactList(false);
        }
    }

    @Override
    public void onCreateViewDo() {
        this.activity = getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sort key is the char code of the upper-cased first pinyin letter, e.g. "zhang" gives 'Z' =
     * 90 and "li" gives 'L' = 76. A null contact or a null or empty pinyin gives -1, below every
     * char value.
     */
    private static int pinyinKey(ContactInfo c) {
        if (c == null || c.contact_pinyin == null || c.contact_pinyin.isEmpty()) {
            return -1;
        }
        return c.contact_pinyin.toUpperCase().charAt(0);
    }

    public void getContactList(boolean isFroground){
        RequestParams params = new RequestParams();
        // isFroground is forwarded unchanged as the last argument; onResume passes false.
        NetOpHelp.post(getContext(), "contacts/myContacts", params, new BaseNetJsonInListOper<ContactInfo>(getActivity()) {

            @Override
            public String getArrayString() {
                return "contacts";
            }

            @Override
            public void onSuccessN(String rawJsonResponse, List<ContactInfo> response) {
                // In the empty branch headList is left as it was, so rows from an earlier load
                // stay in the list behind noneLy.
                if(response==null||GlobalUtil.isListEmpty(response)){
                    noneLy.setVisibility(View.VISIBLE);
                }else{
                    headList.clear();
                    // Logs only the first element; the branch guarantees at least one.
                    System.out.println("返回联系人列表:"+response.get(0).toString());
                    headList.addAll(response);
                    //排序
                    Collections.sort(headList, new Comparator<ContactInfo>() {
                        @Override
                        public int compare(ContactInfo lhs, ContactInfo rhs) {
                            // Orders only by the upper-cased first letter of contact_pinyin.
                            // Collections.sort is stable, so contacts sharing a letter keep the
                            // server's order. A null or empty pinyin sorts before every letter.
                            int ch1 = 0;
                            try {
                                // Both keys lie in -1..65535, so the difference cannot overflow.
                                // For example, "li" vs "zhang" gives 76 - 90 = -14, so "li" comes
                                // first.
                                ch1 = pinyinKey(lhs) - pinyinKey(rhs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return ch1;
                        }
                    });
                    // Notified only after sorting, so the adapter binds rows in their final order.
                    mAdapter.notifyDataSetChanged();
                    noneLy.setVisibility(View.GONE);
                }
            }
            @Override
            protected String replaceEmpty( String json){
                // Removes only the exact text ,"grades":"[]" (a grades field holding the string
                // "[]"), leading comma included, before the JSON is parsed; any other spacing of
                // that field stays.
                String str =",\"grades\":\"[]\"";
                String replace = json.replace(str, "");
                System.out.println("替换后:"+replace);
                return replace;
            }
            @Override
            public Class<ContactInfo> getTListClass() {
                // Element type used to parse each entry of the "contacts" array named by
                // getArrayString.
                return ContactInfo.class;
            }
        }, isFroground);
    }

    @Override
    public void onClick(View v) {
        // Only search_btn is registered with this listener; noneLy has its own anonymous listener.
        if(v.getId()==R.id.search_btn){
            MobclickAgent.onEvent(MyApplication.getContext(), "contact_search");
            QueryContactActivity.startActivity(getActivity());
        }
    }


    public void setOnContactChooesLisenter(MyStickyRecyclerHeadersAdapter.OnContactChooesLisenter contactInfo) {
        this.contactInfo = contactInfo;
    }


    public void setIsChoose(boolean b) {
        this.isChoose = b;
    }

}
