/*
 * Integer codes shared by the app: course state combining paid/unpaid with studied/not studied,
 * sign-in mode, alarm kind and reminder mode, plus reminder and sign-in offsets.
 */
package com.welvilin.teacher.model;

public class Constants {
	
	public static int STATE_NOPAY_NOSTUDY = 0;
	public static int STATE_NOPAY_STUDY = 1;
	public static int STATE_PAY_NOSTUDY = 2;
	public static int STATE_PAY_STUDY = 3;
	
	public static int SIGN_AUTO = 0;
	public static int SIGN_HAND = 1;
	
	public static int ALARM_SIGN = 0;
	public static int ALARM_REMINDER = 1;
	
	public static int REMINDER_AUTO = 0;
	public static int REMINDER_CANCEL = 1;

	/**
	 * 上课前多长时间需要提醒
	 */
	public static int REMINDER_BEFORE = 1;
	/**
	 * 下课后提醒签到
	 */
	public static int SIGN_AFTER = 1;
	
}
