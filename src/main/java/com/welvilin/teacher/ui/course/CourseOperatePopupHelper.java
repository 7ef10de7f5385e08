/*
 * Builds, once per helper, a full-screen popup offering three actions on one course plus cancel,
 * shown centred over the given parent view. showPopup stores the course before showing, and each
 * action button dismisses the popup and then passes its operate constant and that course to the
 * listener.
 */
package com.welvilin.teacher.ui.course;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;

public class CourseOperatePopupHelper {

	PopupWindow mPopMenu;
	private Context mContext;
	private View mParentLayout;
	private TextView mWeiButton;
	private TextView mYiButton;
	private TextView mDeteleButton;
	private TextView mCancelButton;
	private OperateClickListener mOperateClickListener;

	/**
	 * Codes passed to onOperate; the fragment's task maps 0 and 1 to course states 0 and 1, and 2
	 * to deletion.
	 */
	public static final int OPERATE_WEISHANGKE = 0;
	public static final int OPERATE_YISHANGKE = 1;
	public static final int OPERATE_DELETE = 2;
	/**
	 * Set by showPopup; the buttons report whichever course was shown last.
	 */
	Course mCourse;

	public interface OperateClickListener {
		void onOperate(int type, Course course);
	}

	public CourseOperatePopupHelper(final Context mContext,
			View mParentLayout, OperateClickListener mconfirmListener) {
		super();
		this.mContext = mContext;
		this.mParentLayout = mParentLayout;
		mOperateClickListener = mconfirmListener;
		initPopMenu();
	}

	private void initPopMenu() {
		View mLayout = LayoutInflater.from(mContext).inflate(
				R.layout.layout_course_operate_popup_view, null);

		mWeiButton = (TextView) mLayout.findViewById(R.id.tv_weishangke);
		mWeiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mOperateClickListener != null) {
					mOperateClickListener.onOperate(OPERATE_WEISHANGKE, mCourse);
				}
			}
		});

		mYiButton = (TextView) mLayout.findViewById(R.id.tv_yishangke);
		mYiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mOperateClickListener != null) {
					mOperateClickListener.onOperate(OPERATE_YISHANGKE, mCourse);
				}
			}
		});

		mDeteleButton = (TextView) mLayout.findViewById(R.id.tv_delete);
		mDeteleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mOperateClickListener != null) {
					mOperateClickListener.onOperate(OPERATE_DELETE, mCourse);
				}
			}
		});

		mCancelButton = (TextView) mLayout.findViewById(R.id.tv_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});

		// Focusable and screen-sized, so touches go to the popup until one of its buttons
		// dismisses it.
		mPopMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopMenu.setOutsideTouchable(false);
	}

	public void showPopup(Course course) {
		mCourse = course;
		mPopMenu.showAtLocation(mParentLayout, Gravity.CENTER, 0, 0);
	}

	private void dismissPopup() {
		// Guarded so a second dismiss, or one before any show, does nothing.
		if (mPopMenu != null && mPopMenu.isShowing()) {
			mPopMenu.dismiss();
		}
	}

	/**
	 * Replaces the constructor's listener; with null, the action buttons only dismiss.
	 */
	public void setConfirmClickListener(OperateClickListener listener) {
		this.mOperateClickListener = listener;
	}

}
