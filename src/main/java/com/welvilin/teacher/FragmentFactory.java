/*
 * Maps a tab index to a new fragment: 0 gives the course tab, 1 the fee tab and 2 settings. Any
 * other index returns null, so callers must pass one of those three.
 */
package com.welvilin.teacher;

import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.ui.course.CourseNewFragment;
import com.welvilin.teacher.ui.fee.FeeNewFragment;
import com.welvilin.teacher.ui.setting.SettingFragment;

public class FragmentFactory {

	/**
	 * @param index tab的编号
	 */
	public static BaseFragment getInstanceByIndex(int index) {
		// Stays null for an unmatched index.
		BaseFragment fragment = null;
		switch (index) {
		case 0:
			fragment = new CourseNewFragment();
			break;
		case 1:
			fragment = new FeeNewFragment();
			break;
		case 2:
			fragment = new SettingFragment();
			break;
		default:
			break;
		}
		return fragment;
	}
}
