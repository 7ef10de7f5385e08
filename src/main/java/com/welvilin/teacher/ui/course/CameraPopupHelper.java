/*
 * Shows a bottom sheet where the user picks a camera photo, a gallery image, or cancels. The
 * window is built once in the constructor, and showPopup only displays it. Each choice first
 * closes the sheet. Then it calls PicClickListener.takePic with true for camera or false for
 * gallery. The caller's onActivityResult handling decides what happens next.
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

/**
 * 相机和相册的选项菜单
 */
public class CameraPopupHelper {

	private Activity mContext;
	PopupWindow mPopMenu;
	private RelativeLayout mParentLayout;
	private TextView mCancelButton;
	private TextView mCameraButton;
	private TextView mGalleryButton;
	/**
	 * Can be replaced at any time through setPicClickListener, even while the popup is open. Both
	 * choice handlers check for null first, so a missing listener just closes the sheet.
	 */
	private PicClickListener mListener;
	
	public CameraPopupHelper(Activity context, RelativeLayout parent, PicClickListener confirmListener) {
		mContext = context;
		mParentLayout = parent;
		mListener = confirmListener;
		initPopMenu();
	}

	@SuppressWarnings("deprecation")
	private void initPopMenu() {
		View mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_popup_view, null);
		mCancelButton = (TextView)mLayout.findViewById(R.id.tv_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		mCameraButton = (TextView)mLayout.findViewById(R.id.tv_camera);
		mCameraButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mListener != null) {
					// true means the camera was chosen. The gallery handler below passes false.
					mListener.takePic(true);
				}
			}
		});
		mGalleryButton = (TextView)mLayout.findViewById(R.id.tv_gallery);
		mGalleryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
				if (mListener != null) {
					mListener.takePic(false);
				}
			}
		});
		// Full width and natural height. Together with BOTTOM gravity in showPopup this gives a
		// bottom action sheet.
		mPopMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopMenu.setOutsideTouchable(false);
	}
	
	public void showPopup() {
		mPopMenu.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
	}
	
	private void dismissPopup() {
		if (mPopMenu != null && mPopMenu.isShowing()){
			mPopMenu.dismiss();
		}
	}
	
	/**
	 * Replaces the listener set in the constructor. Passing null turns off the callbacks but keeps
	 * the cancel behaviour.
	 */
	public void setPicClickListener(PicClickListener listener){
		mListener = listener;
	}
	
    public interface PicClickListener {
        public void takePic(boolean isCamera);
    }
}
