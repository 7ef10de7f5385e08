/*
 * Checks whether external storage is mounted for read and write.
 */
package com.brarotro.common.util2;

import android.os.Environment;

/**
 * 设备存储信息
 */
public class ZDevDeviceInfoUtils {

	/**
	 * SD 卡是否可读写
	 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
