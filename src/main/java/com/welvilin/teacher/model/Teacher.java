package com.welvilin.teacher.model;

import cn.bmob.v3.BmobObject;

/**
 * A teacher's device on Bmob (column deviceid); FeeActivity queries it.
 */
public class Teacher extends BmobObject {
	private String deviceid;
}
