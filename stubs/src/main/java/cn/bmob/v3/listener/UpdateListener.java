// Stand-in for the old Bmob v3 SDK's UpdateListener: told on the main thread how the call ended.
package cn.bmob.v3.listener;

public abstract class UpdateListener {

	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
