/*
 * onDraw paints rows around currentItem, shifted by dragOffset. Touch moves change dragOffset, and
 * release turns it into whole rows passed to setCurrentItem. setCurrentItem wraps or clamps the
 * index, fires every listener and redraws. setAdapter pulls the current item back inside a shorter
 * list.
 */
package com.welvilin.teacher.third.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvilin.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts: five rows show, the middle one is the current item. Dragging moves the
 * items; on release the wheel settles on the row nearest the middle and tells its listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private float textSize;
	/**
	 * Pixels dragged since touch-down, positive downward. It is reset to 0 on release.
	 */
	private float dragOffset;
	private float lastY;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getResources().getColor(R.color.black_88));
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(getResources().getColor(R.color.blue_bg));
		setTextSize(DensityUtil.dip2px(context, 16));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter list moves the current item to its last entry, which fires listeners. An empty
		// list leaves it unchanged.
		if (currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setTextSize(float size) {
		textSize = size;
		textPaint.setTextSize(size);
		centerPaint.setTextSize(size);
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// A missing or empty adapter, or the same index, changes nothing and fires no listener.
		if (count == 0 || index == currentItem) {
			return;
		}
		if (cyclic) {
			// Wraps negatives as well. With 12 items, -1 gives (-1 % 12 + 12) % 12 = 11, and 13
			// gives 1.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float itemHeight() {
		// One fifth of the view's height, or twice the text size before layout gives the view a
		// height.
		return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : textSize * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float h = itemHeight();
		float middle = getHeight() / 2f;
		// VISIBLE_ITEMS / 2 is 2, so rows -3 to 3 are drawn. The extra row on each side covers
		// items sliding in during a drag.
		for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
			int index = currentItem + row;
			if (cyclic) {
				// A non-cyclic wheel leaves rows past either end blank.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// textSize / 3 lowers the baseline so the text sits roughly centred on its row.
			float y = middle + row * h + dragOffset + textSize / 3;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, row == 0 ? centerPaint : textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				dragOffset += event.getY() - lastY;
				lastY = event.getY();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Rounds to whole rows. With 40 px rows, a 70 px downward drag is 1.75, which
				// rounds to 2, moving the current item back by 2.
				int rows = Math.round(dragOffset / itemHeight());
				dragOffset = 0;
				setCurrentItem(currentItem - rows);
				invalidate();
				break;
		}
		// Consuming every event keeps the whole gesture on this view.
		return true;
	}
}
