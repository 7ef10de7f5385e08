// Stand-in for the Bmob push SDK's BmobPush: a plain stand-in; there is no push server, so nothing
// is ever delivered to MyPushMessageReceiver.
package cn.bmob.push;

import android.content.Context;

public class BmobPush {

	public static void startWork(Context context, String appId) {
	}
}
