/*
 * Shows a bottom-anchored popup with cancel, delete-once and delete-all buttons. The constructor
 * builds the popup a single time and showPopup reuses it. Each delete button first closes the
 * popup and then reports its type (1 or 2) to the DeleteClickListener.
 */
package com.welvilin.teacher.ui.course;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;

public class DeletePopupHelper {

	private Activity mContext;
	private RelativeLayout mParentLayout;
	private DeleteClickListener mDeleteClickListener;


	//布局View
	private TextView mCancelButton;
	private TextView mDeleteButton,mDeleteAllButton;
	
	PopupWindow mPopMenu;
	
	public DeletePopupHelper(Activity context, RelativeLayout parent, DeleteClickListener mconfirmListener){
		mContext = context;
		mParentLayout = parent;
		mDeleteClickListener = mconfirmListener;
		initPopMenu();
	}
	
	private void initPopMenu()
	{
		View layout =LayoutInflater.from(mContext).inflate(R.layout.layout_delete_popup_view, null);

		mCancelButton = (TextView)layout.findViewById(R.id.tv_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		
		mDeleteButton = (TextView)layout.findViewById(R.id.tv_delete);
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the callback, so it closes even when no listener is
				// set.
				dismissPopup();
				if (mDeleteClickListener != null) {
					mDeleteClickListener.onDelete(1);
				}
			}
		});

		mDeleteAllButton = (TextView)layout.findViewById(R.id.tv_delete_all);
		mDeleteAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mDeleteClickListener != null) {
					mDeleteClickListener.onDelete(2);
				}
			}
		});
		
		// The fourth argument makes the popup focusable, so it takes key and touch input while
		// shown. It spans the parent's width and wraps its content's height.
		mPopMenu = new PopupWindow(layout
				, android.view.WindowManager.LayoutParams.MATCH_PARENT
				, android.view.WindowManager.LayoutParams.WRAP_CONTENT,
				true);
		mPopMenu.setOutsideTouchable(false);
	}
	
	public void showPopup(Course course) {
		// A course whose weekid is "0" hides the delete-all choice. A null course leaves it
		// visible.
		if(course != null && course.getWeekid().equals("0"))
			mDeleteAllButton.setVisibility(View.GONE);
		else
			mDeleteAllButton.setVisibility(View.VISIBLE);
		
		// The popup is anchored to the parent layout, so that layout must be attached to a window
		// before this is called.
		mPopMenu.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
	}
	
	private void dismissPopup() {
		// The guards make repeated taps and cancel-after-delete harmless.
		if(mPopMenu != null){
			if (mPopMenu.isShowing()) {
				mPopMenu.dismiss();
			}
		}
	}
	
	/**
	 * This replaces the listener given to the constructor.
	 */
	public void setConfirmClickListener(DeleteClickListener listener) {
		mDeleteClickListener = listener;
	}
	
	public interface DeleteClickListener{
		
		public void onDelete(int type);//1 表示单次删除；2 表示永久删除
	}
}
