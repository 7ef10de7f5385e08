// Stand-in for the old Bmob v3 SDK's BmobUpdateAgent: a plain stand-in; there is no update server,
// so it finds no update and reports nothing.
package cn.bmob.v3.update;

import android.content.Context;

import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateListener(BmobUpdateListener listener) {
	}
}
