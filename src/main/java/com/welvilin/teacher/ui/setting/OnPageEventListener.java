/*
 * Callback with no arguments that BaseLayoutHelper stores for page events.
 */
package com.welvilin.teacher.ui.setting;

@Deprecated
public interface OnPageEventListener {
	public void onPageEvent();
}
