/*
 * Marker object for a logout; it carries no data.
 */
package com.welvilin.teacher;

/**
 * 退出登录事件
 *
 */
public class LogoutEvent {
	
	public LogoutEvent() {
	}

}
