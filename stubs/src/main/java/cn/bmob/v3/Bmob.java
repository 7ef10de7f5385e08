// Stand-in for the old Bmob v3 SDK's Bmob entry point: the cloud is in-process (BmobCloud), so there
// is no connection to set up for the app id.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

	public static void initialize(Context context, String appId) {
	}
}
