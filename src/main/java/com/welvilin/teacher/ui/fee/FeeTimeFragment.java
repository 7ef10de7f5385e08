/*
 * Shows three summaries, for today, this month and this year, each with hours taught, amount due,
 * amount paid, balance and a progress bar. onCreateView binds the annotated view fields with
 * ViewMappingUtil and then starts GetTimeFeeTask. In the background the task calls getFeeItem once
 * per period with a start-to-next-start range from TimeTools and stores the results in mDayFee,
 * mMonthFee and mYearFee. onPostExecute then writes those results into the views. The month title
 * is filled separately in onViewCreated. Totals load once per view creation, not on every resume.
 */
package com.welvilin.teacher.ui.fee;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.FeeItem;
import com.welvilin.teacher.third.ViewMapping;
import com.welvilin.teacher.third.ViewMappingUtil;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.utils.Constants;
import com.welvilin.teacher.view.ProgressView;

import java.text.SimpleDateFormat;
import java.util.List;

public class FeeTimeFragment extends BaseFragment {
	/**
	 * Each annotated field is filled by ViewMappingUtil.mapView from the view with the given id,
	 * so none of them can be used before mapView has run.
	 */
	@ViewMapping(id = R.id.progressbar_day)
	ProgressView mDayBar;
	@ViewMapping(id = R.id.tv_day_course)
	TextView mDayCourse;
	@ViewMapping(id = R.id.tv_day_yingshou)
	TextView mDayYingshou;
	@ViewMapping(id = R.id.tv_day_shishou)
	TextView mDayShishou;
	@ViewMapping(id = R.id.tv_day_yue)
	TextView mDayYue;

	@ViewMapping(id = R.id.progressbar_month)
	ProgressView mMonthBar;
	@ViewMapping(id = R.id.tv_month_title)
	TextView mMonthView;
	@ViewMapping(id = R.id.tv_month_course)
	TextView mMonthCourse;
	@ViewMapping(id = R.id.tv_month_yingshou)
	TextView mMonthYingshou;
	@ViewMapping(id = R.id.tv_month_shishou)
	TextView mMonthShishou;
	@ViewMapping(id = R.id.tv_month_yue)
	TextView mMonthYue;

	@ViewMapping(id = R.id.progressbar_year)
	ProgressView mYearBar;
	@ViewMapping(id = R.id.tv_year_course)
	TextView mYearCourse;
	@ViewMapping(id = R.id.tv_year_yingshou)
	TextView mYearYingshou;
	@ViewMapping(id = R.id.tv_year_shishou)
	TextView mYearShishou;
	@ViewMapping(id = R.id.tv_year_yue)
	TextView mYearYue;

	/**
	 * These are written in doInBackground and read only in onPostExecute, after all three are set.
	 */
	FeeItem mDayFee;
	FeeItem mMonthFee;
	FeeItem mYearFee;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fee_time, container,
				false);
		ViewMappingUtil.mapView(this, view);
		new GetTimeFeeTask().execute();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Formats the current time as a year and month label with the 年 and 月 characters.
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy年MM月");
		String time = sdformat.format(System.currentTimeMillis());
		mMonthView.setText(time);
	}

	/**
	 * Builds one period summary across all students. Due is the sum of hour*hourfee over courses
	 * signed in the range, paid is the sum of fees recorded in the range, and the balance is due
	 * minus paid. For example, 2h at 100 plus 1h at 150 gives 3h and 350 due, and with 300 paid
	 * the balance is 50.
	 */
	private FeeItem getFeeItem(String name, String starttime, String endtime) {
		TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
		FeeItem feeItem = new FeeItem();
		feeItem.setName(name);

		List<Course> courseList = dbhelper.getSignCourse(starttime, endtime);
		// Logs each matched course under "feetag" at error level; this does not affect the totals.
		for (Course course : courseList) {
			Log.e("feetag", course.getStudent() + "--" + course.getStarttime()
					+ "--" + course.getEndtime());
		}
		Log.e("feetag", "================");
		double totalHour = 0;
		double ysFee = 0;
		for (Course course : courseList) {
			totalHour = totalHour + course.getHour();
			ysFee = ysFee + course.getHour() * course.getHourfee();
		}
		feeItem.setTotal(ysFee);
		feeItem.setCoursecount(totalHour);

		List<Fee> feeList = dbhelper.getFee(starttime, endtime);
		double ssFee = 0;
		for (Fee fee : feeList) {
			ssFee = ssFee + fee.getFee();
		}
		feeItem.setPaid(ssFee);
		feeItem.setOwe(ysFee - ssFee);

		return feeItem;
	}

	private class GetTimeFeeTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
			// Each range ends at the start of the next period, so today covers everything from the
			// start of today up to the start of tomorrow.
			mDayFee = getFeeItem("今天", TimeTools.getTodayStart(),
					TimeTools.getTomorrowStart());
			mMonthFee = getFeeItem("本月", TimeTools.getCurrentMonthStart(),
					TimeTools.getNextMonthStart());
			mYearFee = getFeeItem("今年", TimeTools.getCurrentYearStart(),
					TimeTools.getNextYearStart());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The balance and its target view are handed to Constants.setStatusForMonth for each
			// of the three periods.
			mMonthCourse.setText(mMonthFee.getCoursecount() + "小时");
			mMonthYingshou.setText("应收 " + mMonthFee.getTotal() + "元");
			mMonthShishou.setText("实收 " + mMonthFee.getPaid() + "元");
			Constants.setStatusForMonth(getActivity(), mMonthFee.getOwe(),
					mMonthYue);
			// The bar takes due and paid cast to int, so fractions are dropped; for example, 350.7
			// becomes 350.
			mMonthBar.setData((int) mMonthFee.getTotal(),
					(int) mMonthFee.getPaid(), 500000);

			mDayCourse.setText(mDayFee.getCoursecount() + "小时");
			mDayYingshou.setText("应收 " + mDayFee.getTotal() + "元");
			mDayShishou.setText("实收 " + mDayFee.getPaid() + "元");
			Constants.setStatusForMonth(getActivity(), mDayFee.getOwe(),
					mDayYue);
			mDayBar.setData((int) mDayFee.getTotal(),
					(int) mDayFee.getPaid(), 500000);

			mYearCourse.setText(mYearFee.getCoursecount() + "小时");
			mYearYingshou.setText("应收 " + mYearFee.getTotal() + "元");
			mYearShishou.setText("实收 " + mYearFee.getPaid() + "元");
			Constants.setStatusForMonth(getActivity(), mYearFee.getOwe(),
					mYearYue);
			mYearBar.setData((int) mYearFee.getTotal(),
					(int) mYearFee.getPaid(), 500000);
		}

	}

}
