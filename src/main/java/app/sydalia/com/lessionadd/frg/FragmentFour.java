/*
 * Shows the signed-in user's contacts in a list with sticky section headers, and a placeholder
 * when there are none. The layout is inflated once: the search, right and import buttons go to
 * onClick, the placeholder opens the add-contact screen, and the adapter is bound to the static
 * headList. On each onResume a logged-in user's contacts are requested. The success callback
 * refills headList, gives blank pinyin a default, sorts by the first pinyin letter and refreshes
 * the adapter.
 */
package app.sydalia.com.lessionadd.frg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.AddContactActivity;
import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.QueryContactActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.adapter.MyStickyRecyclerHeadersAdapter;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentFour extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;

    private MyStickyRecyclerHeadersAdapter mAdapter;

    private String[] myDataset = new String[]{"11", "22", "33", "22", "44", "55", "11", "22", "11", "22"};

    View inflate;
    LinearLayout ly1;
    private IndexActivity activity;
    private TextView importTextTv;
    private View noneLy;
    /**
     * Static and replaced each time a view is built; the adapter and the network callback both
     * work on this same list.
     */
    public static ArrayList<ContactInfo> headList;

    @Override
    public View onCreateBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.frg_four_contact, container, false);
        headList = new ArrayList<>();
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);

        importTextTv = (TextView) inflate.findViewById(R.id.importTextTv);
        View rigtBtn = inflate.findViewById(R.id.rightBtn);
        rigtBtn.setOnClickListener(this);
        importTextTv.setOnClickListener(this);
        View search_btn = inflate.findViewById(R.id.search_btn);

        noneLy = inflate.findViewById(R.id.noneLy);
        noneLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddContactActivity.startActivity(getActivity());
            }
        });

        search_btn.setOnClickListener(this);

        // The callback changes headList in place rather than replacing it, then notifies this
        // adapter.
        mAdapter = new MyStickyRecyclerHeadersAdapter(headList, (BaseActivity) getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The header decoration takes its data from the same adapter, so it is created only after
        // the adapter exists.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, but only for a logged-in user, passing false for isFrgound.
        if (LogintActivity.hasLogin(getActivity())) {
            getContactList(false);
        }
    }

    @Override
    public void onCreateViewDo() {
        // Caches the host cast to IndexActivity; onClick uses it for the import button, so the
        // host must be an IndexActivity.
        activity = (IndexActivity) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void getContactList(boolean isFrgound) {
        RequestParams params = new RequestParams();
        // Posts to contacts/myContacts with empty params; isFrgound goes to NetOpHelp unchanged.
        NetOpHelp.post(getContext(), "contacts/myContacts", params,
                new BaseNetJsonInListOper<ContactInfo>(getActivity()) {

                    @Override
                    public void onSuccessN(String jsonStr, List<ContactInfo> databeanlist) {
                        // A null or empty response empties the list and shows the placeholder.
                        if (databeanlist != null && !GlobalUtil.isListEmpty(databeanlist)) {
                            headList.clear();
                            System.out.println("返回联系人列表:"+databeanlist.get(0).toString());
                            headList.addAll(databeanlist);
                            // Blank pinyin becomes "x" before sorting; these are the same objects
                            // held in headList, so the default applies there too.
                            for (int i = 0; i < databeanlist.size(); i++) {
                                ContactInfo contactInfo = databeanlist.get(i);
                                if (TextUtils.isEmpty(contactInfo.contact_pinyin)){
                                    contactInfo.contact_pinyin = "x";
                                }
                            }
                            Collections.sort(headList, new Comparator<ContactInfo>() {
                                @Override
                                public int compare(ContactInfo lhs, ContactInfo rhs) {
                                    // Compares only the upper-cased first letters. For "li"
                                    // against "Wang" it returns 'L' - 'W' = 76 - 87 = -11, so the
                                    // first sorts ahead. Equal initials keep their order because
                                    // Collections.sort is stable, and any exception leaves the
                                    // result at 1.
                                    int pre = 1;
                                    try {
                                        pre = lhs.contact_pinyin.toUpperCase().charAt(0) - rhs.contact_pinyin.toUpperCase().charAt(0);
                                    } catch (Exception e) {
                                        System.out.println("异常异常异常异常异常异常"+lhs.toString()+" 和  "+rhs.toString());
                                        e.printStackTrace();
                                    }
                                    return pre;
                                }
                            });
                            mAdapter.notifyDataSetChanged();
                            noneLy.setVisibility(View.GONE);
                        } else {
                            headList.clear();
                            mAdapter.notifyDataSetChanged();
                            noneLy.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public Class<ContactInfo> getTListClass() {
                        return ContactInfo.class;
                    }

                    @Override
                    protected String replaceEmpty(String jsonStr) {
                        // Strips the exact text ,"grades":"[]" from the raw JSON before it is
                        // parsed; a spelling with spaces is left in place.
                        String replaceAll = jsonStr.replace(",\"grades\":\"[]\"", "");
                        System.out.println("替换后:"+replaceAll);
                        return replaceAll;
                    }

                    @Override
                    public String getArrayString() {
                        // Names the JSON field that holds the contact array.
                        return "contacts";
                    }
                }

                , isFrgound);
    }

    @Override
    public void onClick(View v) {
        // Search and import clicks are logged as analytics events before their action runs.
        if (v.getId() == R.id.search_btn) {
            MobclickAgent.onEvent(MyApplication.getContext(), "contact_search");
            QueryContactActivity.startActivity(getActivity());
        } else if (v.getId() == R.id.rightBtn) {
            ((IndexActivity) getActivity()).onAddClick();
        } else if (v.getId() == R.id.importTextTv) {
            MobclickAgent.onEvent(MyApplication.getContext(), "contact_nav_import");
            // Opening the add-contact screen is wrapped in a listener that is passed to
            // checkIfLogin.
            activity.checkIfLogin(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddContactActivity.startActivity(getActivity());
                }
            });
        }
    }
}
