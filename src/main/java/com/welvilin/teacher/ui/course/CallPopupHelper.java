/*
 * Opens a bottom sheet with options to call a phone number, send it a text message, or cancel. The
 * constructor builds the window once. showPopup saves the number in mPhone and shows the sheet.
 * Each button first closes the sheet, then the call and SMS buttons build their Intent from
 * mPhone.
 */
package com.welvilin.teacher.ui.course;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilin.teacher.R;

/**
 * 拨打电话和发短信的选项菜单
 */
public class CallPopupHelper {

	private Context mContext;
	PopupWindow mPopMenu;
	private RelativeLayout mParentLayout;
	private TextView mCancelButton;
	private TextView mPhoneButton;
	private TextView mSmsButton;
	
	/**
	 * Number passed to the latest showPopup call. The call and SMS handlers read it when a button
	 * is clicked.
	 */
	String mPhone;
	public CallPopupHelper(Context context, RelativeLayout parent) {
		mContext = context;
		mParentLayout = parent;
		initPopMenu();
	}

	@SuppressWarnings("deprecation")
	private void initPopMenu() {
		View mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_call_popup_view, null);
		mCancelButton = (TextView)mLayout.findViewById(R.id.tv_cancel);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		mPhoneButton = (TextView)mLayout.findViewById(R.id.tv_phone);
		mPhoneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
				// ACTION_CALL starts the call at once without going through the dialer, so the app
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
				mContext.startActivity(intent);
			}
		});
		mSmsButton = (TextView)mLayout.findViewById(R.id.tv_sms);
		mSmsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissPopup();
				// Opens the messaging app with "address" set to the number and an empty body. The
				// mms-sms type picks the messaging app.
				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.putExtra("address", mPhone);
				mIntent.putExtra("sms_body", "");
				mIntent.setType("vnd.android-dir/mms-sms");
				mContext.startActivity(mIntent);
			}
		});
		// WRAP_CONTENT height with BOTTOM gravity makes the menu sit on the bottom edge at its
		// natural height.
		mPopMenu = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopMenu.setOutsideTouchable(false);
	}
	
	public void showPopup(String phone) {
		mPhone = phone;
		mPopMenu.showAtLocation(mParentLayout, Gravity.BOTTOM, 0, 0);
	}
	
	private void dismissPopup() {
		if (mPopMenu != null && mPopMenu.isShowing()){
			mPopMenu.dismiss();
		}
	}
}
