package com.welvilin.teacher.event;

/**
 * Event of refresh setting page.
 */
public class SettingRefreshEvent {
	
	/**
	 * Carries no data; receivers react to the event type alone.
	 */
	public SettingRefreshEvent(){}

}
