/*
 * Lists fee totals under two tabs: per student, and per period (today, this week, this month, this
 * year). A tab change or onResume starts an AsyncTask that reads TeacherDBHelper on a worker
 * thread. On the main thread the task refills that tab's list, binds a new FeeAdapter and records
 * the list in shownlist. Tapping a student row opens StudentActivity for that student. The add
 * button opens AddFeeActivity, or RegisterActivity when no user is logged in.
 */
package com.welvilin.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.AddFeeActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.RegisterActivity;
import com.welvilin.teacher.StudentActivity;
import com.welvilin.teacher.adapter.FeeAdapter;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.FeeItem;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.tools.TimeTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FeeFragment extends BaseFragment {

	private FeeAdapter ad_fee;
	private String TAG="FeeFragment";
	private List<FeeItem> studentlist=new ArrayList<FeeItem>();
	private List<FeeItem> timelist=new ArrayList<FeeItem>();
	/**
	 * Kept on the fragment rather than the view, so onCreateView and onResume reopen the tab last
	 * chosen.
	 */
	private int currentTab=0;//0:学生，1:时间
	/**
	 * The list the ListView is currently bound to; onItem compares it by identity with
	 * studentlist.
	 */
	private List<FeeItem> shownlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_fee, container, false);
		//标题
		TextView tv_add = (TextView) view.findViewById(R.id.title_right);
		tv_add.setVisibility(View.VISIBLE);
		tv_add.setOnClickListener(onAdd);
		TextView tv_title= (TextView) view.findViewById(R.id.title_middle);
		tv_title.setText("学费");
		//按钮tab逻辑
		RadioGroup radioGroup=(RadioGroup)view.findViewById(R.id.fee_tab);
		// Each tab change reloads that tab from the database; earlier results are not reused.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i(TAG, "checkedId="+checkedId);
				if(checkedId==R.id.tab_student){
					currentTab=0;
					new GetStudentFeeTask(getActivity()).execute();
				}else if(checkedId==R.id.tab_time){
					currentTab=1;
					new GetTimeFeeTask(getActivity()).execute();
				}
			}
		});
		//列表。


		lv_fee=(ListView)view.findViewById(R.id.fee_list);
		// Binds whatever the list holds now, which is empty on first creation; the task started in
		// onResume rebinds with loaded rows.
		if(currentTab==0){
			ad_fee= new FeeAdapter(getActivity(),studentlist);
		}else{
			ad_fee= new FeeAdapter(getActivity(),timelist);
		}

		lv_fee.setAdapter(ad_fee);
		shownlist=(currentTab==0)?studentlist:timelist;
		lv_fee.setOnItemClickListener(onItem);
		return view;
	}


	/**
	 * 展示
	 */
	private AdapterView.OnItemClickListener onItem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the student tab opens details, once studentlist is the bound list. The row
			// position indexes studentlist.
			if(currentTab==0 && shownlist==studentlist){
				// A bare Course is used here only to carry the student name to StudentActivity
				// under the key "course".
				Course course=new Course();
                course.setStudent(studentlist.get(position).getName());
                Intent i = new Intent(getActivity(), StudentActivity.class);
                i.putExtra("course",course);
                startActivity(i);
			}
		}
	};


	/**
	 * Assigned in onCreateView and rebound by both tasks' onPostExecute.
	 */
	private ListView lv_fee;
    /**
     * 加号的监听，添加一次课的费用
     */
    private View.OnClickListener onAdd=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MyUser myUser=BmobUser.getCurrentUser(getActivity(),MyUser.class);
            // Adding a fee needs a logged-in user; otherwise the register screen opens.
            if(myUser!=null){
                Intent i=new Intent(getActivity(),AddFeeActivity.class);
                startActivity(i);
            }else{
                Intent i=new Intent(getActivity(),RegisterActivity.class);
                startActivity(i);
            }

        }
    };
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		// Reloads the open tab every time the fragment resumes, so the list matches the database
		// when the user comes back to it.
		if(currentTab==0){
			new GetStudentFeeTask(getActivity()).execute();

		}else{
			new GetTimeFeeTask(getActivity()).execute();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private List<FeeItem> getStudentList() {
		List<FeeItem> list=new ArrayList<FeeItem>();
		return list;
	}



	//异步查询
	private class GetStudentFeeTask extends AsyncTask<Void, Integer, Void> {

		Context context;
		/**
		 * A per-task buffer, filled only in doInBackground and read in onPostExecute. A new task
		 * object is made for every query because an AsyncTask can execute only once.
		 */
		List<FeeItem> loaded=new ArrayList<FeeItem>();
		public GetStudentFeeTask(Context c) {
			context=c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper=new TeacherDBHelper(context);
			// Loads the rows on the worker thread. The fragment's shared list is refilled and a
			// fresh adapter bound afterwards on the main thread.
			loaded.addAll(dbhelper.getStudentFee());
			return null;
		}


		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			//展示到界面
			studentlist.clear();
			// Refills the same list object, so the identity check in onItem still matches
			// studentlist.
			studentlist.addAll(loaded);
			// A new adapter is created on each load instead of notifying the old one.
			ad_fee= new FeeAdapter(getActivity(),studentlist);
			lv_fee.setAdapter(ad_fee);
			shownlist=studentlist;
		}

	}
	//异步查询
	private class GetTimeFeeTask extends AsyncTask<Void, Integer, Void> {

		Context context;
		/**
		 * Holds one FeeItem per period, in the order today, week, month, year.
		 */
		List<FeeItem> rows=new ArrayList<FeeItem>();
		public GetTimeFeeTask(Context c) {
			context=c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper=new TeacherDBHelper(context);
			// Each getTimeFee call yields one FeeItem labelled with the given text, covering the
			// range from the first bound up to the second.
			rows.add(dbhelper.getTimeFee("今天",TimeTools.getTodayStart(),
                    TimeTools.getTomorrowStart()));
			rows.add(dbhelper.getTimeFee("本周",TimeTools.getCurrentWeekStart(),
                    TimeTools.getNextWeekStart()));
			rows.add(dbhelper.getTimeFee("本月", TimeTools.getCurrentMonthStart(),
                    TimeTools.getNextMonthStart()));
			rows.add(dbhelper.getTimeFee("今年",TimeTools.getCurrentYearStart(),
                    TimeTools.getNextYearStart()));
			return null;
		}


		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			//展示到界面
			if(rows.size()==4){
				timelist.clear();
				timelist.addAll(rows);
				//数据组织完整
				Log.i(TAG, "******setAdapter****"+timelist.size()) ;
				ad_fee= new FeeAdapter(getActivity(),timelist);
				lv_fee.setAdapter(ad_fee);
				// The time tab is now the bound list, so onItem ignores row taps even if
				// currentTab is later set back to 0 before the student task finishes.
				shownlist=timelist;
			}

		}

	}

}
