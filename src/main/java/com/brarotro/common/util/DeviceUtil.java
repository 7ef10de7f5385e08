/*
 * Reads the platform version and the display's pixel size from the context's resources.
 */
package com.brarotro.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceUtil {

	public static boolean isHasLOLLIPOP() {
		// True on API level 21 and later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * 屏幕区域，左上角为原点
	 */
	public static Rect getScreenRect(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width and height are the display metrics' pixel counts at the time of the call.
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
