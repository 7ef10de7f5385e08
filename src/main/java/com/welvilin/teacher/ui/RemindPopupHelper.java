/*
 * Shows a full-screen, centred reminder popup about one upcoming Course and reports which button
 * the teacher pressed. The constructor builds the window once, and each showPopup call reuses it.
 * showPopup saves the course in mCourse and fills in the message text. The "see" button closes the
 * popup and passes that saved course to the OperateClickListener. The "know" button only closes
 * it.
 */
package com.welvilin.teacher.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

public class RemindPopupHelper {

	private Context mContext;
	PopupWindow mPopMenu;
	private View mParentLayout;
	private OperateClickListener mOperateClickListener;
	/**
	 * Set by showPopup and read by the see-button handler, so the listener always gets the course
	 * that is currently shown.
	 */
	Course mCourse;
	private TextView mContentView;
	private TextView mSeeView;
	private TextView mKnowView;
	
	public RemindPopupHelper(Context context, View parent, OperateClickListener confirmListener) {
		mContext = context;
		mParentLayout = parent;
		mOperateClickListener = confirmListener;
		initPopMenu();
	}

	@SuppressWarnings("deprecation")
	private void initPopMenu() {
		View mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_reminder_popup_view, null);
		mContentView = (TextView)mLayout.findViewById(R.id.tv_content);
		mSeeView = (TextView)mLayout.findViewById(R.id.tv_see);
		mSeeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mOperateClickListener != null) {
					mOperateClickListener.onOperate(mCourse);
				}
			}
		});
		mKnowView = (TextView)mLayout.findViewById(R.id.tv_know);
		mKnowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		// The final true makes the window focusable, so it takes key input while it covers the
		// parent.
		mPopMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// The no-argument BitmapDrawable constructor is deprecated, which is why the method
		// suppresses deprecation warnings.
		mPopMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopMenu.setOutsideTouchable(false);
	}
	
	public void showPopup(Course course) {
		mCourse = course;
		StringBuilder sb = new StringBuilder();
		// The message is HTML: the student name, then the start-end times, then a phrase in a font
		// tag that Html.fromHtml draws in #fc7c84. course must not be null, because its getters
		// are called directly.
		sb.append("您距离").append(course.getStudent());
		sb.append(TimeTools.timeFormate5(course.getStarttime())).append("-");
		sb.append(TimeTools.timeFormate5(course.getEndtime()));
		sb.append("的课程还有");
		sb.append("<font color='#fc7c84'>").append("一小时").append("</font>");
		if (mContentView != null) {
			mContentView.setText(Html.fromHtml(sb.toString()));
		}
		// Gravity CENTER with zero offsets centres the popup relative to the parent's window.
		mPopMenu.showAtLocation(mParentLayout, Gravity.CENTER, 0, 0);
	}
	
	private void dismissPopup() {
		// This check makes a second dismissal, or one after the window has closed, do nothing.
		if (mPopMenu != null && mPopMenu.isShowing()){
			mPopMenu.dismiss();
		}
	}
	
    public interface OperateClickListener{
        public void onOperate(Course course);
    }
}
