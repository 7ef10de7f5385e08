/*
 * Application entry point: on start it records itself as the static instance, sets up image
 * loading through BaseActivityManage2, then restores the saved user into the UserInfo singleton.
 */
package app.sydalia.com.lessionadd;

import android.app.Application;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.brarotro.common.entity.UserInfo;

/**
 * 应用入口：初始化图片加载，恢复保存的登录信息
 */
public class MyApplication extends Application {

	public static MyApplication _ins;
	/**
	 * 最近一次定位结果，地图页定位后写入
	 */
	public AMapLocation currentLoc;

	public static Context getContext() {
		return _ins;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the calls below, so getContext() returns this instance from here on; before
		// onCreate it returns null.
		_ins = this;
		BaseActivityManage2.initImageLoader(this);
		UserInfo.getInstantce().getSaveUserInfo(this);
	}
}
