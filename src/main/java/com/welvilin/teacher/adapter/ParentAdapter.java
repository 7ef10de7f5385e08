/*
 * Base adapter holding the item list and an inflater. Subclasses add getView.
 */
package com.welvilin.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses inflate their rows with mInflater.
 */
public abstract class ParentAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	private List<T> mData;

	public ParentAdapter(Context context) {
		// Starts with an empty list.
		this(context, new ArrayList<T>());
	}

	public ParentAdapter(Context context, List<T> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The list is kept by reference, so later changes to it show through.
		mData = data;
	}

	public void setData(List<T> data) {
		// Does not notify; the caller must call notifyDataSetChanged to redraw.
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id.
		return position;
	}
}
