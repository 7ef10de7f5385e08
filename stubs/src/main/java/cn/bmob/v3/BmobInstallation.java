// Stand-in for the old Bmob v3 SDK's BmobInstallation (the device's push registration): a plain
// stand-in, since push delivers nothing here.
package cn.bmob.v3;

import android.content.Context;

public class BmobInstallation {

	public static BmobInstallation getCurrentInstallation(Context context) {
		return new BmobInstallation();
	}

	public void save() {
	}
}
