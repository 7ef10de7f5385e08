/*
 * Horizontal pager over an Adapter. Only items within mSideBuffer of the current position are
 * built, and they are kept as children keyed by position in mLoaded. Each child is laid out at
 * full width, offset by its distance from mCurrent plus the live drag offset, so a drag slides the
 * whole row of pages. On release, a drag past a quarter of the width moves one item, and
 * setSelection rebuilds the window and reports the new page. A data change drops every child and
 * rebuilds at the same position.
 */
package app.sydalia.com.lessionadd.imagesacle;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 横向翻页的视图：一次显示适配器的一项，手指左右滑动超过四分之一宽度就翻到下一项或上一项。
 * 当前项左右各保留 mSideBuffer 项的视图，每次翻页告诉 ViewSwitchListener。
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mCurrent;
	private int mSideBuffer = 2;
	/** Interval of automatic flipping; nothing here flips automatically. */
	private long mTimeSpan;
	private float mDownX;
	/**
	 * Horizontal distance of the running drag in pixels, positive to the right; zero when no drag
	 * is in progress.
	 */
	private int mDragOffset;
	private ViewSwitchListener mViewSwitchListener;
	/**
	 * After setSelection this holds exactly the positions within mSideBuffer of mCurrent.
	 */
	private final SparseArray<View> mLoaded = new SparseArray<View>();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Views are rebuilt rather than reused because the items may have changed;
			// setSelection clamps mCurrent if the list shrank.
			removeAllViewsInLayout();
			mLoaded.clear();
			setSelection(mCurrent);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		removeAllViewsInLayout();
		mLoaded.clear();
		// Starts at the first item; with an empty adapter no child is built and mCurrent keeps its
		// old value.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mLoaded.get(mCurrent);
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// Out-of-range positions are clamped, e.g. count 5 and position 7 gives 4.
		mCurrent = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		// Walks backwards because removeAt shifts the later entries down.
		for (int i = mLoaded.size() - 1; i >= 0; i--) {
			if (Math.abs(mLoaded.keyAt(i) - mCurrent) > mSideBuffer) {
				removeViewInLayout(mLoaded.valueAt(i));
				mLoaded.removeAt(i);
			}
		}
		// E.g. mSideBuffer 2 and mCurrent 0 of 10 load positions 0 to 2; moving to 1 then adds
		// position 3.
		for (int p = Math.max(0, mCurrent - mSideBuffer); p <= Math.min(mAdapter.getCount() - 1, mCurrent + mSideBuffer); p++) {
			if (mLoaded.get(p) == null) {
				View child = mAdapter.getView(p, null, this);
				// Views are always built fresh with no convertView; the true flag skips a layout
				// request per child, and one request follows after the loop.
				addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
				mLoaded.put(p, child);
			}
		}
		requestLayout();
		invalidate();
		// Fires on every setSelection, including the first one from setAdapter and the rebuild
		// after a data change, not only on swipes.
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(getSelectedView(), mCurrent);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < mLoaded.size(); i++) {
			// E.g. width 1080, mCurrent 3 and a drag of -200: item 4 is placed at x 880 and item 3
			// at -200.
			int childLeft = (mLoaded.keyAt(i) - mCurrent) * width + mDragOffset;
			mLoaded.valueAt(i).layout(childLeft, 0, childLeft + width, bottom - top);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				mDragOffset = (int) (event.getX() - mDownX);
				requestLayout();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The offset is read, then cleared, so the next layout puts the pages back at
				// rest.
				int offset = mDragOffset;
				mDragOffset = 0;
				// With width 1080 the threshold is 270: a left drag past it goes forward and a
				// right drag goes back; at either end, or under the threshold, the pages snap
				// back.
				if (offset < -getWidth() / 4 && mCurrent < mAdapter.getCount() - 1) {
					setSelection(mCurrent + 1);
				} else if (offset > getWidth() / 4 && mCurrent > 0) {
					setSelection(mCurrent - 1);
				} else {
					requestLayout();
				}
				return true;
		}
		return false;
	}
}
