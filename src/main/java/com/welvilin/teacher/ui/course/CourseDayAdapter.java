/*
 * Binds one day's list of Course objects to rows. Each row shows the time range, student name,
 * phone, address, content, a status text, a pay-state icon and a coloured line. Rows reuse their
 * views through a ViewHolder stored as the view's tag. Tapping a valid phone number creates a
 * CallPopupHelper anchored to that row's user area, which offers to call or text the student. The
 * context, inflater and getItem come from ParentAdapter.
 */
package com.welvilin.teacher.ui.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.adapter.ParentAdapter;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

import java.util.List;

public class CourseDayAdapter extends ParentAdapter<Course> {

	/**
	 * Only the last popup is kept. Each phone tap makes a new helper and overwrites this field.
	 */
	CallPopupHelper mPopupHelper;

	public CourseDayAdapter(Context context, List<Course> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views cached in the holder. Recycled rows take
		// the holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_course_day_item, null);
			holder = new ViewHolder();
			holder.mStartTimeView = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			holder.mEndView = (TextView) convertView
					.findViewById(R.id.tv_end_time);
			holder.mNameView = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.mPassView = (TextView) convertView
					.findViewById(R.id.tv_pass);
			holder.mPayView = (ImageView) convertView
					.findViewById(R.id.iv_pay_already);
			holder.mAddressView = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.mContentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mPhoneView = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.mLayoutCourseUser = (RelativeLayout) convertView
					.findViewById(R.id.layout_course_user);
			holder.mLineView = (View) convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Course item = getItem(position);
		
		holder.mStartTimeView.setText(TimeTools.timeFormate5(item
				.getStarttime()));
		holder.mEndView.setText(TimeTools.timeFormate5(item
				.getEndtime()));
		holder.mNameView.setText(item.getStudent());
		
		String phone = item.getStudentPhone();
		// An empty phone or the text "null" (in any case) counts as no number. The else branch
		// clears the field so a recycled row does not keep an old number.
		if (!TextUtils.isEmpty(phone) && !phone.equalsIgnoreCase("null")) {
			holder.mPhoneView.setText(item.getStudentPhone());
		}else{
			holder.mPhoneView.setText("");
		}
		
		final RelativeLayout relativeLayout = holder.mLayoutCourseUser;
		// The listener is set on every bind so it captures this row's item and not the one the
		// recycled view last showed.
		holder.mPhoneView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Repeats the phone check at click time, so tapping a blank phone field opens
        		// nothing.
        		if (!TextUtils.isEmpty(item.getStudentPhone())
        				&& !item.getStudentPhone().equalsIgnoreCase("null")) {
        			mPopupHelper = new CallPopupHelper(mContext, relativeLayout);
        			mPopupHelper.showPopup(item.getStudentPhone());
        		}
        	}
        });
		
		holder.mAddressView.setText(item.getAddress());
		holder.mContentView.setText(item.getContent());
		// Only state 1 gets the attended text. Every other value, including unknown ones, falls
		// into the not-attended branch.
		if(item.getState() == 1){
			holder.mPassView.setText("已上课");
			holder.mPassView.setTextColor(mContext.getResources().getColor(
					R.color.weishangke));
		}else{
			holder.mPassView.setText("未上课");
			holder.mPassView.setTextColor(mContext.getResources().getColor(
					R.color.yishangke));
		}
		
		String endTime = item.getEndtime();
		// Compares only the string's last four characters. For example, an end time ending in
		// "1800" gets the first colour and one ending in "1500" the second. endTime must not be
		// null.
		if(endTime.endsWith("1200") || endTime.endsWith("1800")){
			holder.mLineView.setBackgroundColor(mContext.getResources().getColor(
					R.color.course_day_weishangke));
		}else{
			holder.mLineView.setBackgroundColor(mContext.getResources().getColor(
					R.color.course_day_already));
		}
		
		// Only ispay 0 shows the unpaid icon. Any other value shows the paid icon.
		if(item.getIspay() == 0){
			holder.mPayView.setImageResource(R.drawable.weifukuan);
		}else{
			holder.mPayView.setImageResource(R.drawable.yifu);
		}

		return convertView;
	}

	public static class ViewHolder {
		private TextView mStartTimeView;
		private TextView mEndView;
		private TextView mNameView;
		private TextView mPassView;
		private ImageView mPayView;
		private TextView mAddressView;
		private TextView mContentView;
		private TextView mPhoneView;
		private RelativeLayout mLayoutCourseUser;
		private View mLineView;
	}
}
