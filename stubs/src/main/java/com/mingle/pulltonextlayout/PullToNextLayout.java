// Stand-in for PullToNextLayout: shows one page of its adapter at a time (all pages are made and
// bound when the adapter is set), moves with next() and previous() and tells its
// OnItemSelectListener. The pull gesture is left out; the callers move it by code.
package com.mingle.pulltonextlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mingle.pulltonextlayout.adapter.PullToNextModelAdapter;

public class PullToNextLayout extends FrameLayout {

	private int current;
	private OnItemSelectListener listener;

	public PullToNextLayout(Context context) {
		super(context);
	}

	public PullToNextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PullToNextModelAdapter adapter) {
		removeAllViews();
		current = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View page = adapter.getView(i);
			page.setVisibility(i == current ? VISIBLE : GONE);
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	public void next() {
		show(current + 1);
	}

	public void previous() {
		show(current - 1);
	}

	private void show(int position) {
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		getChildAt(current).setVisibility(GONE);
		current = position;
		getChildAt(current).setVisibility(VISIBLE);
		if (listener != null) {
			listener.onSelectItem(current, getChildAt(current));
		}
	}
}
