/*
 * Wraps the five wheels of pw_time_new in a fixed order: weekday, start hour, start minute, end
 * hour, end minute. Each method applies its arguments to the wheels in that order. The caller
 * fills the wheels, sets cyclic, then the current items, and reads back indexes.
 */
package com.welvilin.teacher.third.pickerview.lib;

import android.view.View;

import com.welvilin.teacher.R;

import java.util.ArrayList;

/**
 * The five wheels of the course time picker (pw_time_new): weekday, start hour, start minute, end
 * hour, end minute.
 */
public class WheelTimeNew {
	/**
	 * Set this before setPicker. When positive, each wheel's text is one fiftieth of it, so 1000
	 * px gives 20 px text. Zero keeps WheelView's default size.
	 */
	public int screenheight;
	private WheelView[] wheels;

	public WheelTimeNew(View view) {
		// This order fixes the meaning of the arguments of setPicker and setCurrentItems and of
		// getCurrentItems' result.
		wheels = new WheelView[] { (WheelView) view.findViewById(R.id.options1),
				(WheelView) view.findViewById(R.id.options2), (WheelView) view.findViewById(R.id.options3),
				(WheelView) view.findViewById(R.id.options4), (WheelView) view.findViewById(R.id.options5) };
	}

	public void setPicker(ArrayList<String> list1, ArrayList<String> list2, ArrayList<String> list3,
			ArrayList<String> list4, ArrayList<String> list5) {
		ArrayList<?>[] lists = { list1, list2, list3, list4, list5 };
		for (int i = 0; i < wheels.length; i++) {
			wheels[i].setAdapter(new ArrayWheelAdapter((ArrayList<String>) lists[i]));
			if (screenheight > 0) {
				wheels[i].setTextSize(screenheight / 50f);
			}
		}
	}

	public void setCurrentItems(int option1, int option2, int option3, int option4, int option5) {
		int[] options = { option1, option2, option3, option4, option5 };
		// Call setCyclic first: an out-of-range index wraps on a cyclic wheel and is clamped
		// otherwise.
		for (int i = 0; i < wheels.length; i++) {
			wheels[i].setCurrentItem(options[i]);
		}
	}

	public void setCyclic(boolean cyclic) {
		for (WheelView wheel : wheels) {
			wheel.setCyclic(cyclic);
		}
	}

	/**
	 * Returns indexes, not texts; the caller maps them back into its lists.
	 */
	public int[] getCurrentItems() {
		int[] items = new int[wheels.length];
		for (int i = 0; i < wheels.length; i++) {
			items[i] = wheels[i].getCurrentItem();
		}
		return items;
	}
}
