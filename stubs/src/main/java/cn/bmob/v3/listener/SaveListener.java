// Stand-in for the old Bmob v3 SDK's SaveListener: told on the main thread how the call ended.
package cn.bmob.v3.listener;

public abstract class SaveListener {

	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
