/*
 * Presents a list of strings as wheel items, by index.
 */
package com.welvilin.teacher.third.pickerview.lib;

import java.util.List;

/**
 * A wheel's items from a list of texts.
 */
public class ArrayWheelAdapter implements WheelAdapter {
	private List<String> items;

	public ArrayWheelAdapter(List<String> items) {
		// Kept by reference, so changes to the list appear on the wheel's next redraw.
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return items.get(index);
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
}
