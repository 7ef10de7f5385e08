/*
 * Writes debug logs only when Config.DEBUG is set, and always writes errors.
 */
package com.brarotro.common.util;

import android.util.Log;

import com.brarotro.common.Config;

/**
 * 日志输出
 */
public class UmpLog {

	private static final String TAG = "Ump";
	/**
	 * logcat 单条日志的最大长度
	 */
	private static final int MAX_LENGTH = 3000;

	public static void i(String msg) {
		i(TAG, msg);
	}

	/**
	 * 输出一条日志，过长时只输出前一段
	 *
	 * @return 本次输出的字符数
	 */
	public static int i(String tag, String msg) {
		if (msg == null) {
			msg = "null";
		}
		// A 4500-character message logs its first 3000 characters and returns 3000. The cut and
		// the return value apply even when debug logging is off.
		String part = msg.length() > MAX_LENGTH ? msg.substring(0, MAX_LENGTH) : msg;
		if (Config.DEBUG) {
			Log.i(tag, part);
		}
		return part.length();
	}

	public static void e(String msg) {
		// Error logs are neither truncated nor gated by Config.DEBUG.
		Log.e(TAG, msg);
	}
}
