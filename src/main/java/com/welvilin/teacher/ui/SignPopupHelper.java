/*
 * Shows a full-screen, centred popup saying that one Course has been completed and billed, with
 * sign and cancel image buttons. The constructor inflates the layout and creates the PopupWindow
 * once. showPopup then sets mCourse and the two text fields before each display. The sign button
 * closes the popup and gives the saved course to the OperateClickListener. The cancel button only
 * closes it.
 */
package com.welvilin.teacher.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

public class SignPopupHelper {

	private Context mContext;
	PopupWindow mPopMenu;
	private View mParentLayout;
	private OperateClickListener mOperateClickListener;
	/**
	 * Holds the course from the latest showPopup call, which the sign-button handler forwards to
	 * the listener.
	 */
	Course mCourse;
	private TextView mContentView;
	private TextView mTimeView;
	private ImageView mSignView;
	private ImageView mCancelView;
	
	public SignPopupHelper(Context context, View parent, OperateClickListener confirmListener) {
		mContext = context;
		mParentLayout = parent;
		mOperateClickListener = confirmListener;
		initPopMenu();
	}

	@SuppressWarnings("deprecation")
	private void initPopMenu() {
		View mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_sign_popup_view, null);
		mContentView = (TextView)mLayout.findViewById(R.id.tv_content);
		mTimeView = (TextView)mLayout.findViewById(R.id.tv_time);
		mSignView = (ImageView)mLayout.findViewById(R.id.tv_sign);
		mSignView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is closed before the listener runs, so any screen the listener opens
				// is not covered by it.
				dismissPopup();
				if (mOperateClickListener != null) {
					mOperateClickListener.onOperate(mCourse);
				}
			}
		});
		mCancelView = (ImageView)mLayout.findViewById(R.id.tv_cancel);
		mCancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		// MATCH_PARENT in both directions covers the whole parent, and the true argument makes the
		// window focusable.
		mPopMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopMenu.setBackgroundDrawable(new BitmapDrawable());
		mPopMenu.setOutsideTouchable(false);
	}
	
	public void showPopup(Course course) {
		mCourse = course;
		StringBuilder sb = new StringBuilder();
		// Builds "start-end" from the two formatted times, for example start and end strings
		// giving "A-B". This goes into tv_time, apart from the student line.
		sb.append(TimeTools.timeFormate5(course.getStarttime())).append("-");
		sb.append(TimeTools.timeFormate5(course.getEndtime()));
		if (mTimeView != null) {
			mTimeView.setText(sb.toString());
		}
		if (mContentView != null) {
			// Plain text, not HTML, so the student name is shown exactly as stored.
			mContentView.setText(course.getStudent() + "的课程已经完成并计费");
		}
		mPopMenu.showAtLocation(mParentLayout, Gravity.CENTER, 0, 0);
	}
	
	private void dismissPopup() {
		if (mPopMenu != null && mPopMenu.isShowing()){
			mPopMenu.dismiss();
		}
	}
	
    public interface OperateClickListener{
        public void onOperate(Course course);
    }
}
