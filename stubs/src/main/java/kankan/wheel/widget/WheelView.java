// Stand-in for the kankan wheel library's WheelView, with the setters of the customised form the
// code calls: a vertical picker that shows its visible rows of the adapter around the current
// item (the others dimmed), moves one item for each row height dragged, and reports the current
// item.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** This wheel draws no shadows over its top and bottom rows. */
    public void setDrawShadows(boolean drawShadows) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        currentItem = adapter == null ? index : Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        showItems();
    }

    private void showItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            View row = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, this) : adapter.getEmptyItem(this);
            row.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(row);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragged = 0;
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            dragged += event.getY() - lastY;
            lastY = event.getY();
            int rowHeight = getChildAt(0).getHeight();
            int steps = rowHeight > 0 ? (int) (dragged / rowHeight) : 0;
            if (steps != 0) {
                dragged -= steps * rowHeight;
                setCurrentItem(currentItem - steps);
            }
        }
        return true;
    }
}
