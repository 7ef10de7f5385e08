/*
 * Resolves an id for the current teacher: the object id of the cached Bmob MyUser when one is
 * logged in, otherwise the TelephonyManager device id.
 */
package com.welvilin.teacher.tools;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.model.MyUser;

public class UserTools {
	private static String TAG = "UserTools";

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		return deviceId;
	}

	public static String getCurrentUser(Context context) {
		String teacher = "";
		try {
			MyUser myuser = BmobUser.getCurrentUser(context,
					MyUser.class);
			if (myuser != null) {
				teacher = myuser.getObjectId();
			} else {
				teacher = getDeviceId(context);
			}

		} catch (Exception e) {
		}
		// An exception from either lookup is swallowed, leaving the empty string.
		Log.i(TAG, "getCurrentUser=" + teacher);
		return teacher;
	}
}
