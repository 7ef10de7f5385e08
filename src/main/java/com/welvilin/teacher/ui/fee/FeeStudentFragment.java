/*
 * Shows one row per student with hours taught, amount due, amount paid and balance, rebuilt from
 * the database every time the fragment resumes. GetStudentFeeTask totals each student's signed
 * courses and fee records in the background and refills the shared studentlist, which the adapter
 * then shows. The adapter reports delete requests to DeleteStudentTask, which removes the student
 * from the database and, on success, from the same list. After each load or delete the empty view
 * is shown only when the list is empty. onCreateView must run before onResume so that mListView
 * and mAdapter exist when a task posts its result.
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
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.FeeItem;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.utils.Dp2PxUtil;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class FeeStudentFragment extends BaseFragment {
	/** data **/
	private List<FeeItem> studentlist = new ArrayList<FeeItem>();
	private FeeStudentAdapter mAdapter;
    /** UI **/
	SwipeListView mListView;
	View mEmptyView;
    int mScreenWidth;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fee_student, container,
				false);
        WindowManager manage = getActivity().getWindowManager();
        Display display = manage.getDefaultDisplay();
        mScreenWidth = display.getWidth();
        Dp2PxUtil dp2px = new Dp2PxUtil(getActivity());
		mListView = (SwipeListView) view.findViewById(R.id.listview);
		// The swipe offset is the screen width minus 80dp, so a swiped row leaves an 80dp strip;
		// for example, a 1080px screen at density 3 gives 1080 - 240 = 840px.
		mListView.setOffsetLeft(mScreenWidth - dp2px.getPxbyDp(80));
		mEmptyView = view.findViewById(R.id.l_empty);
		mListView.setSwipeListViewListener(new BaseSwipeListViewListener(){
			@Override
			public void onClickFrontView(int position) {
				if(mAdapter != null) {
					// The student name is the only value passed on, so the next screen looks the
					// student up by name.
					String studentName = ((FeeItem) mAdapter.getItem(position)).getName();
					StudentNewActivity.start(getActivity(),studentName);
				}
			}
		});
		initAdapter();
		return view;
	}

	private void initAdapter() {

		mAdapter = new FeeStudentAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		
		mAdapter.setOnStudentDeleteListener(new OnStudentDeleteListener() {
			@Override
			public void onDelete(FeeItem fee) {
				// A null row is ignored, so no task starts.
				if(fee != null)
					new DeleteStudentTask(fee).execute();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means edits made in StudentNewActivity appear when the user
		// comes back.
		new GetStudentFeeTask().execute();
	}

	private class DeleteStudentTask extends AsyncTask<Void, Integer, Boolean> {

		FeeItem fee;
		
		public DeleteStudentTask(FeeItem fee) {
			this.fee = fee;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			// Deletion is keyed by name, matching how students are looked up everywhere in this
			// fragment.
			return dbhelper.deleteStudent(fee.getName());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The list and the adapter are updated only after the database delete succeeds, so
				// a failed delete leaves the row in place.
				studentlist.remove(fee);
				mAdapter.setData(studentlist);
				mAdapter.notifyDataSetChanged();
				
				// Closes any row that is still swiped open, so no other row is left showing its
				// back view after the list shifts.
				mListView.closeOpenedItems();
				if (studentlist.size() == 0) {
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}

			} else {
				ShowToast("删除失败，请重试");
			}
		}

	}

	private class GetStudentFeeTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up until onPostExecute dismisses it.
			showRoundProcessDialog(getActivity(), "");
		}

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			List<Student> studentList = dbhelper.getStudent();
			List<FeeItem> feeItemList = new ArrayList<FeeItem>();

			for (Student student : studentList) {

				FeeItem feeItem = new FeeItem();
				feeItem.setName(student.getStudent());

				List<Course> courseList = dbhelper.getSignCourse(student
						.getStudent());
				// Hours and the amount due are summed over signed courses; for example, 2h at 100
				// and 1.5h at 120 give 3.5h and 2*100 + 1.5*120 = 380.
				double totalHour = 0;
				double ysFee = 0;
				for (Course course : courseList) {
					totalHour = totalHour + course.getHour();
					ysFee = ysFee + course.getHour() * course.getHourfee();
				}
				feeItem.setTotal(ysFee);
				feeItem.setCoursecount(totalHour);

				List<Fee> feeList = dbhelper.getFee(student.getStudent());
				int ssFee = 0;
				for (Fee fee : feeList) {
					ssFee += fee.getFee();
				}
				feeItem.setPaid(ssFee);
				// The balance goes negative when a student has overpaid; for example, 380 due and
				// 400 paid gives -20.
				feeItem.setOwe(ysFee - ssFee);

				feeItemList.add(feeItem);
			}
			
			// The whole list is replaced, so students removed elsewhere disappear on the next
			// resume.
			studentlist.clear();
			studentlist.addAll(feeItemList);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissRoundProcessDialog();

			mAdapter.setData(studentlist);
			mAdapter.notifyDataSetChanged();

			if (studentlist.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
		}

	}
	
	

}
