package com.welvilin.teacher.third.pickerview.lib;

/**
 * Implemented by callers that react when a WheelView's current item changes; old and new values
 * arrive together so a handler can compare them.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
