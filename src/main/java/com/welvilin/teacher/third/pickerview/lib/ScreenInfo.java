package com.welvilin.teacher.third.pickerview.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's screen, for scaling the wheels' text.
 */
public class ScreenInfo {
	private DisplayMetrics metrics;

	public ScreenInfo(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}

	public int getHeight() {
		return metrics.heightPixels;
	}
}
