/*
 * Lists a student's payment records in a swipeable list and lets rows be deleted. Records are read
 * from the database on a background task each time the fragment resumes. Delete taps from the
 * adapter start a second task that removes the record from the database and then from the
 * in-memory list. Both tasks show an empty-state view when the list ends up empty, and getContent
 * turns the loaded list into plain text.
 */
package com.welvilin.teacher.ui.fee;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.utils.Constants;
import com.welvilin.teacher.utils.Dp2PxUtil;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class StudentPayFragment extends BaseFragment {
	SwipeListView mListView;
	View mEmptyView;
	String mStudentName;
	/**
	 * Shared by the load task, the delete task and getContent; each load replaces it wholesale.
	 */
	private List<Fee> studentlist = new ArrayList<Fee>();
	private StudentPayAdapter mAdapter;
	
	int mScreenWidth;
	
	GetStudentFeeTask getStudentFeeTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStudentName = getArguments().getString("param_student_name");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_fee, container,false);

		// 获得屏幕宽度
		WindowManager manage = getActivity().getWindowManager();
		Display display = manage.getDefaultDisplay();
		mScreenWidth = display.getWidth();
		Dp2PxUtil dp2PxUtil = new Dp2PxUtil(getActivity());
		mListView = (SwipeListView) view.findViewById(R.id.listview);
		// The offset is the screen width less 80dp; e.g. a 1080 px wide screen at density 3 gives
		// 1080 - 240 = 840 px.
		mListView.setOffsetLeft(mScreenWidth - dp2PxUtil.getPxbyDp(80));
		mEmptyView = view.findViewById(R.id.l_empty);

		initAdapter();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list matched to the database each time the fragment
		// becomes visible.
		refresh();
	}

	private void initAdapter() {
		mAdapter = new StudentPayAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mAdapter.setOnDeleteListener(new OnDeleteListener() {

			@Override
			public void onDelete(Fee item) {
				if(item!=null){
					new DeleteFeeTask(item).execute();
				}
			}
		});
	}
	private class GetStudentFeeTask extends AsyncTask<Void, Integer, List<Fee>> {

		@Override
		protected List<Fee> doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			// The list travels through the field, not the return value, so onPostExecute ignores
			// its parameter.
			studentlist = dbhelper.getFee(mStudentName);
			return null;
		}

		@Override
		protected void onPostExecute(List<Fee> result) {
			mAdapter.setData(studentlist);
			mAdapter.notifyDataSetChanged();
			if(studentlist.size()==0){
				mEmptyView.setVisibility(View.VISIBLE);
			}else{
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}


	private void refresh() {
		// A cancelled AsyncTask skips onPostExecute, so cancelling the pending load keeps a stale
		// result from overwriting the newer one.
		if (getStudentFeeTask != null && !getStudentFeeTask.isCancelled()) {
			getStudentFeeTask.cancel(true);
			getStudentFeeTask = null;
		}
		getStudentFeeTask = new GetStudentFeeTask();
		getStudentFeeTask.execute();
	}
	
	private class DeleteFeeTask extends AsyncTask<Void, Integer, Void> {
		Fee fee;
		public DeleteFeeTask(Fee fee){
			this.fee = fee;
		}
		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			dbhelper.deleteFee(fee);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Removes the same Fee object the adapter passed in, then closes any row left swiped
			// open.
			studentlist.remove(fee);
			mAdapter.setData(studentlist);
			mAdapter.notifyDataSetChanged();
			mListView.closeOpenedItems();
			if(studentlist.size()==0){
				mEmptyView.setVisibility(View.VISIBLE);
			}else{
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}
	
	public String getContent(){
		StringBuilder sb = new StringBuilder();
		sb.append(" 收费记录");
		sb.append("\n");
		// Each line is the amount, the formatted time and the method with no separator; an empty
		// list yields only the heading line.
		for(Fee fee  : studentlist){
			sb.append(fee.getFee()).append(TimeTools.timeFormate3(fee.getTime())).append(Constants.getMethodStr(fee.getMethod()));
			sb.append("\n");
		}
		return sb.toString();
	}

}
