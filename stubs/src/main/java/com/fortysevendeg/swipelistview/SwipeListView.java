// Stand-in for SwipeListView: a ListView whose rows slide their front view left to reveal their back
// view. A row is a layout holding its back view first and its front view last (drawn on top). An
// opened row's front view stops where (row width - offsetLeft) of the back view shows. A tap on a
// closed row's front view goes to the listener; a tap on an opened row closes it.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

public class SwipeListView extends ListView {

	private final Set<Integer> opened = new HashSet<Integer>();
	private final int touchSlop;
	private float offsetLeft;
	private BaseSwipeListViewListener listener;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (opened.remove(position)) {
					layoutFronts();
				} else if (listener != null) {
					listener.onClickFrontView(position);
				}
			}
		});
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void closeOpenedItems() {
		opened.clear();
		layoutFronts();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		layoutFronts();
	}

	/** Follows a sideways drag on a row; true while the drag is a swipe. */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping && downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				View front = front(downPosition);
				if (front != null) {
					float start = opened.contains(downPosition) ? -openWidth(front) : 0;
					front.setTranslationX(Math.max(-openWidth(front), Math.min(0, start + dx)));
				}
			}
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			View front = front(downPosition);
			if (front != null && front.getTranslationX() < -openWidth(front) / 2) {
				opened.add(downPosition);
			} else {
				opened.remove(downPosition);
			}
			layoutFronts();
			return true;
		default:
			return swiping;
		}
	}

	/** Puts each shown row's front view at its opened or closed place. */
	private void layoutFronts() {
		for (int i = 0; i < getChildCount(); i++) {
			View front = front(getFirstVisiblePosition() + i);
			if (front != null) {
				front.setTranslationX(opened.contains(getFirstVisiblePosition() + i) ? -openWidth(front) : 0);
			}
		}
	}

	private float openWidth(View front) {
		return Math.max(0, front.getWidth() - offsetLeft);
	}

	private View front(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
		}
		return null;
	}
}
