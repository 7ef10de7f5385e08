// Stand-in for PullToNextLayout's PullToNextView: the frame that holds one page of the layout.
package com.mingle.pulltonextlayout;

import android.content.Context;
import android.widget.FrameLayout;

public class PullToNextView extends FrameLayout {

	public PullToNextView(Context context) {
		super(context);
	}
}
