/*
 * Shows income statistics in two switchable panels: one lists students and the other shows week,
 * month and year totals. onCreateBaseView inflates the layout, wires pull-to-refresh on each panel
 * and builds both adapters, and each setup immediately fetches its data. getTimeTj and
 * getStudentTj post to the server only when the user is logged in, and they stop their panel's
 * refresh spinner on failure and success. A broadcast with the NotifyFlag action, sent by
 * notifiDataReflush, reaches the receiver registered in reister, which refetches both panels.
 */
package app.sydalia.com.lessionadd.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.adapter.StudentAdapter;
import app.sydalia.com.lessionadd.adapter.TimeTjAdapter;
import app.sydalia.com.lessionadd.bean.StudentTj;
import app.sydalia.com.lessionadd.bean.TimeItem;
import app.sydalia.com.lessionadd.bean.TimeTjBrief;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.net.RootNetBean;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentTwo extends BaseFragment {
	View inflate;
	private IndexActivity activity;
	private View tj_timeAllLy;
	/**
	 * The adapter keeps this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<TimeItem> timeTjBriefList;
	private StudentAdapter studentAdapter;
	private String[] myDataset = new String[] { "11", "22", "33", "22", "44",
			"55", "11", "22", "11", "22" };
	private TimeTjAdapter timeTjAdapter;
	private View tj_studentAllLy;
	private ArrayList<StudentTj> studentTjBriefList;
	private SwipeRefreshLayout srtStu;
	private SwipeRefreshLayout srfTime;
	/**
	 * The same action string is used by notifiDataReflush to send and by reister to filter, so the
	 * two must stay identical.
	 */
	public static String NotifyFlag = "com.FragmentTwo.update";
	private FragemntOneReceiver yBroadCastReceiver;

	@Override
	public View onCreateBaseView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.frg_tj_sf_nian, container, false);
		tj_timeAllLy = inflate.findViewById(R.id.tj_timeAllLy);
		srfTime = (SwipeRefreshLayout) inflate
				.findViewById(R.id.swipe_refresh_layoutTime);
		srfTime.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTimeTj();
			}
		});
		srtStu = (SwipeRefreshLayout) inflate
				.findViewById(R.id.swipe_refresh_layoutStu);
		srtStu.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getStudentTj();
			}
		});
		// This call must come after srfTime is assigned, because it calls getTimeTj, which uses
		// srfTime even on the not-logged-in path.
		initTimeTjView();

		tj_studentAllLy = inflate.findViewById(R.id.tj_studentAllLy);
		// This comes after srtStu is assigned, for the same reason as the time panel above.
		initStudentView();
		return inflate;
	}

	/**
	 * 学生统计视图初始化
	 */
	private void initStudentView() {
		RecyclerView rv = (RecyclerView) tj_studentAllLy
				.findViewById(R.id.recyclerView);
		studentTjBriefList = new ArrayList<StudentTj>();
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		rv.setLayoutManager(mLayoutManager);
		rv.setHasFixedSize(true);
		studentAdapter = new StudentAdapter(studentTjBriefList,
				(IndexActivity) getActivity());
		rv.setAdapter(studentAdapter);
		getStudentTj();
	}

	/**
	 * 时间统计视图初始化
	 */
	private void initTimeTjView() {
		RecyclerView rv = (RecyclerView) tj_timeAllLy
				.findViewById(R.id.recyclerView);
		timeTjBriefList = new ArrayList<TimeItem>();
		// Three empty items give the time panel its week, month and year rows before the first
		// response arrives.
		timeTjBriefList.add(new TimeItem());
		timeTjBriefList.add(new TimeItem());
		timeTjBriefList.add(new TimeItem());

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		rv.setLayoutManager(mLayoutManager);
		rv.setHasFixedSize(true);
		timeTjAdapter = new TimeTjAdapter(timeTjBriefList, getActivity());
		rv.setAdapter(timeTjAdapter);
		getTimeTj();
	}

	/**
	 * 时间统计获取
	 */
	public void getTimeTj() {
		// When the user is not logged in, the method only clears the spinner, so a pull-to-refresh
		// does not keep spinning forever.
		if (!LogintActivity.hasLogin(getActivity())) {
			System.out.println("未登录不获取income/statistics/times");
			srfTime.setRefreshing(false);
			return;
		}
		RequestParams params = new RequestParams();
		NetOpHelp.post(getActivity(), "income/statistics/times", params,
				new BaseNetJsonOper<TimeTjBrief>(getActivity()) {

					@Override
					public String replaceEmpty2(String rawJsonData) {
						// Removes an empty "week" string value, including its trailing comma,
						// before parsing. The match is exact, so it only works with one space
						// after the colon.
						return rawJsonData.replace("\"week\": \"\",", "");
					}

					@Override
					public void onFailure(String rawJsonResponse,
							RootNetBean response) {
						super.onFailure(rawJsonResponse, response);
						srfTime.setRefreshing(false);
					}

					@Override
					public void onSuccess(String rawJsonResponse,
							TimeTjBrief response) {
						// Rebuilds the list as week, month and year, in the same three-row order
						// as the placeholders.
						timeTjBriefList.clear();
						timeTjBriefList.add(response.week);
						timeTjBriefList.add(response.month);
						timeTjBriefList.add(response.year);
						timeTjAdapter.notifyDataSetChanged();
						srfTime.setRefreshing(false);

					}

					@Override
					public Class<TimeTjBrief> getTClass() {
						return TimeTjBrief.class;
					}
				}, true);
	}

	/**
	 * 学生统计视图获取
	 */
	public void getStudentTj() {
		if (!LogintActivity.hasLogin(getActivity())) {
			System.out.println("未登录不获取income/statistics/contactsall");
			srtStu.setRefreshing(false);
			return;
		}
		RequestParams params = new RequestParams();
		// Asks for the first page with up to 300 rows, so at most 300 students are shown.
		params.put("pn", "1");
		params.put("rn", "300");
		NetOpHelp.post(getActivity(), "income/statistics/contactsall", params,
				new BaseNetJsonInListOper<StudentTj>(getActivity()) {

					@Override
					public String getArrayString() {
						// Names the JSON array that the base class reads the StudentTj items from.
						return "list";
					}

					@Override
					public void onFailure(String rawJsonResponse,
							RootNetBean response) {
						super.onFailure(rawJsonResponse, response);
						srtStu.setRefreshing(false);
					}

					@Override
					public void onSuccessN(String rawJsonResponse,
							List<StudentTj> list) {
						srtStu.setRefreshing(false);

						// A null or empty result leaves the previously shown students in place
						// instead of clearing them.
						if (null == list || GlobalUtil.isListEmpty(list)) {
							return;
						}
						System.out.println("按学生统计返回列表:" + list.get(0).toString());
						studentTjBriefList.clear();
						studentTjBriefList.addAll(list);
						studentAdapter.notifyDataSetChanged();
					}

					@Override
					protected String replaceEmpty(String json) {
						// Drops the list field when the server sends it as the quoted string "[]"
						// rather than an array. This is an exact match with no spaces.
						String replace = json.replace(",\"list\":\"[]\"", "");
						System.out.println("替换后:" + replace);
						return replace;
					}

					@Override
					public Class<StudentTj> getTListClass() {
						return StudentTj.class;
					}
				}, true);
	}

	/**
	 * Registers the refresh receiver; onDestroy unregisters it.
	 */
	public void onCreateViewDo() {
		initView();
		reister();
	}

	private void initView() {
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Every time the menu is built, the student panel becomes the visible one. The header's
		// two buttons then switch between the panels.
		activity = (IndexActivity) getActivity();
		showStudentView();
		activity.showTitleHeadChooesLy("按学生统计", "按时间统计",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showStudentView();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showTimeTjView();
					}
				});
		activity.setLeftText("", null);
		// Posting delays the student fetch until the view's message queue runs, after the current
		// menu setup has finished.
		srtStu.post(new Runnable() {

			@Override
			public void run() {
				getStudentTj();
			}
		});
	}

	private void showTimeTjView() {
		// Records an analytics event each time the time panel is chosen.
		MobclickAgent.onEvent(MyApplication.getContext(), "tj_time");
		tj_timeAllLy.setVisibility(View.VISIBLE);
		tj_studentAllLy.setVisibility(View.GONE);
	}

	private void showStudentView() {
		MobclickAgent.onEvent(MyApplication.getContext(), "tj_student");
		tj_timeAllLy.setVisibility(View.GONE);
		tj_studentAllLy.setVisibility(View.VISIBLE);
	}

	public static void notifiDataReflush(Context c) {
		Intent intent = new Intent();
		// 封装intent
		intent.putExtra("data",
				"this is data from broadcast "
						+ Calendar.getInstance().get(Calendar.SECOND));
		intent.setAction(FragmentTwo.NotifyFlag);
		c.sendBroadcast(intent); // 进行广播
	}

	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that reister registered on the activity.
		getActivity().unregisterReceiver(yBroadCastReceiver);
	}

	public class FragemntOneReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast refetches both panels, whatever the intent contains.
			getStudentTj();
			getTimeTj();
		}
	}

	public void reister() {
		yBroadCastReceiver = new FragemntOneReceiver();
		IntentFilter intentFilter = new IntentFilter(NotifyFlag);
		// The receiver is registered on the hosting activity, so it stays active until onDestroy.
		getActivity().registerReceiver(yBroadCastReceiver, intentFilter);
	}
}
