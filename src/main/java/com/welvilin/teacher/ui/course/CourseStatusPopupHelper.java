/*
 * Builds a full-width popup anchored to the bottom of a parent layout that asks whether a course
 * is finished. The unfinished and finished buttons dismiss it and then report false or true
 * through the listener, while cancel only dismisses. No course is held here, so the caller must
 * track which course the answer is for.
 */
package com.welvilin.teacher.ui.course;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;

public class CourseStatusPopupHelper {

	PopupWindow mPopMenu;
	private Activity mContext;
	private RelativeLayout mParentLayout;
	private TextView mUnFinishButton;
	private TextView mFinishButton;
	private TextView mCancelButton;
	private CourseStatusClickListener mListener;

	public interface CourseStatusClickListener {
		/**
		 * Receives true from the finished button and false from the unfinished one.
		 */
		void onFinish(boolean finished);
	}

	public CourseStatusPopupHelper(final Activity mContext,
			RelativeLayout mParentLayout,
			CourseStatusClickListener mconfirmListener) {
		super();
		this.mContext = mContext;
		this.mParentLayout = mParentLayout;
		mListener = mconfirmListener;
		initPopMenu();
	}

	private void initPopMenu() {
		View mLayout = LayoutInflater.from(mContext).inflate(
				R.layout.layout_course_status_popup_view, null);

		mCancelButton = (TextView) mLayout.findViewById(R.id.tv_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});

		mUnFinishButton = (TextView) mLayout.findViewById(R.id.tv_unfinish);
		mUnFinishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mListener != null) {
					mListener.onFinish(false);
				}
			}
		});

		mFinishButton = (TextView) mLayout.findViewById(R.id.tv_finish);
		mFinishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mListener != null) {
					mListener.onFinish(true);
				}
			}
		});

		// Height wraps its content, so shown at Gravity.BOTTOM it sits along the bottom edge;
		// focusable, so it takes input while shown.
		mPopMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopMenu.setOutsideTouchable(false);
	}

	public void showPopup() {
		mPopMenu.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Checks isShowing so repeated dismisses do nothing.
	 */
	private void dismissPopup() {
		if (mPopMenu != null && mPopMenu.isShowing()) {
			mPopMenu.dismiss();
		}
	}

	/**
	 * With null, the two answer buttons only close the popup.
	 */
	public void setCourseStatusClickListener(CourseStatusClickListener listener) {
		this.mListener = listener;
	}

}
