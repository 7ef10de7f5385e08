// Stand-in for the old Bmob v3 SDK's FindListener: told on the main thread what a query found.
// BmobQuery reads T from the subclass (new FindListener<Course>() {...}).
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {

	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
