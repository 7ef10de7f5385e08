/*
 * RecyclerView that switches between itself and an optional empty view. An observer on the current
 * adapter rechecks the item count after full changes, inserts and removes, and setAdapter and
 * setEmptyView recheck at once.
 */
package com.brarotro.common.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 没有数据时显示空视图的 RecyclerView
 */
public class RecyclerViewEmptySupport extends RecyclerView {

	private View emptyView;

	/**
	 * Range changes and moves are not observed, since they cannot change the count.
	 */
	private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			checkEmpty();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			checkEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			checkEmpty();
		}
	};

	public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The observer moves from the old adapter to the new one, so only the current adapter
		// drives the check.
		Adapter old = getAdapter();
		if (old != null) {
			old.unregisterAdapterDataObserver(emptyObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(emptyObserver);
		}
		checkEmpty();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		checkEmpty();
	}

	private void checkEmpty() {
		if (emptyView != null) {
			boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
			emptyView.setVisibility(empty ? VISIBLE : GONE);
			// The two views are always opposite: one visible, the other gone.
			setVisibility(empty ? GONE : VISIBLE);
		}
	}
}
