/*
 * Converts dp to pixels using the context's display density.
 */
package com.welvilin.teacher.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class Dp2PxUtil {
	private static String TAG = "Dp2PxUtil";
	private Context context;
	public Dp2PxUtil(Context mcontext) {
		context = mcontext;
	}
	public  int getPxbyDp(int num_in_dp) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3
		// dp at density 1.5 gives 4.5 + 0.5, which is 5.
		int num_in_px = (int) (num_in_dp * density + 0.5f);
		Log.v(TAG, "density = "+density+" num_in_dp = " + num_in_dp + "num_in_px = " + num_in_px);
		return num_in_px;
	}
}
