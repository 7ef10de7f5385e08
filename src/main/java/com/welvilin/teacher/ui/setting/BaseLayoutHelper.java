/*
 * Base for view helpers: stores a context and root view, runs the subclass's initView during
 * construction, and keeps one page-event listener.
 */
package com.welvilin.teacher.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

@Deprecated
public abstract class BaseLayoutHelper {
	Context mContext;
	Toast mToast;
	View mRootView;
	OnPageEventListener mListener;
	public BaseLayoutHelper(Context context, View rootview) {
		mContext = context;
		mRootView = rootview;
		initView();
	}
	public abstract void initView();
	public void setOnPageEventListener(OnPageEventListener listener) {
		mListener = listener;
	}
	/**
	 * Null or empty text is ignored; one Toast is created on first use and then reused with the
	 * new text.
	 */
	public void ShowToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (mToast == null) {
				mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}
}
