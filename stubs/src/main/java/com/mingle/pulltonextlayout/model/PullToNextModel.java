// Stand-in for PullToNextLayout's PullToNextModel: one page, with its layout and its binding; the
// adapter gives it its context.
package com.mingle.pulltonextlayout.model;

import android.content.Context;
import android.view.View;

import com.mingle.pulltonextlayout.PullToNextView;

public abstract class PullToNextModel {

	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public abstract int getLayoutViewId();

	public abstract void onBindView(int position, View view, PullToNextView pullToNextView);
}
