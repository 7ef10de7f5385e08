package com.welvilin.teacher.model;

import cn.bmob.v3.BmobUser;

/**
 * The signed-in Bmob user; type 0 is a teacher.
 */
public class MyUser extends BmobUser {
	private int type;

	public void setType(int type) {
		this.type = type;
	}
}
