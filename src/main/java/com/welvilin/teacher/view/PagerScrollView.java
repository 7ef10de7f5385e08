package com.welvilin.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling root of one week page of the old course pager (fragment_pager).
 */
public class PagerScrollView extends ScrollView {

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
