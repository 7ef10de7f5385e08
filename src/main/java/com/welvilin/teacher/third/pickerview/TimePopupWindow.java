/*
 * The constructor inflates the wheels and fills month, hour and minute. showAtLocation with a date
 * calls setTime, which loads calendar and every wheel before the popup appears. A month change
 * rebuilds the day wheel for that month of the stored year. Submit copies calendar and overwrites
 * month, day, hour and minute from the wheels. The picked Date keeps the opened year, seconds and
 * milliseconds. Both buttons dismiss the popup. Only submit, and only with a listener set, reports
 * a time.
 */
package com.welvilin.teacher.third.pickerview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvilin.teacher.R;
import com.welvilin.teacher.third.pickerview.lib.ArrayWheelAdapter;
import com.welvilin.teacher.third.pickerview.lib.OnWheelChangedListener;
import com.welvilin.teacher.third.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A bottom popup to pick a date and time: month, day, hour and minute wheels (layout pw_time). The
 * year is that of the time it was opened with; "确定" reports the picked time.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		MONTH_DAY_HOUR_MIN
	}

	private WheelView wvMonth, wvDay, wvHour, wvMin;
	private View btnSubmit;
	/**
	 * Holds the time the popup was opened with. setDays and onClick read it only through copies.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is required for outside touches to dismiss a PopupWindow on older
		// platforms, so an empty drawable is set.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setAnimationStyle(R.style.timepopwindow_anim_style);
		View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
		wvMonth = (WheelView) rootView.findViewById(R.id.month);
		wvDay = (WheelView) rootView.findViewById(R.id.day);
		wvHour = (WheelView) rootView.findViewById(R.id.hour);
		wvMin = (WheelView) rootView.findViewById(R.id.min);
		// Wheel index equals value minus the list start. Month index 0 is 1月, matching
		// Calendar.MONTH counting from 0. Hour and minute indexes equal their values.
		wvMonth.setAdapter(new ArrayWheelAdapter(numbers(1, 12, "月")));
		wvHour.setAdapter(new ArrayWheelAdapter(numbers(0, 23, "时")));
		wvMin.setAdapter(new ArrayWheelAdapter(numbers(0, 59, "分")));
		// The day wheel follows the month: 28 to 31 days.
		wvMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Fires on every month change, including changes made by setTime.
				setDays();
			}
		});
		setContentView(rootView);
	}

	/**
	 * Inclusive at both ends: numbers(1, 3, "月") gives 1月, 2月, 3月.
	 */
	private static List<String> numbers(int from, int to, String unit) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add(i + unit);
		}
		return list;
	}

	private void setDays() {
		// Works on a copy so the stored calendar stays as opened.
		Calendar c = (Calendar) calendar.clone();
		// The day goes to 1 before the month changes. Otherwise a stored 31 January moved to
		// February would roll forward into March.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, wvMonth.getCurrentItem());
		// The count comes from the stored year, so February gives 29 in a leap year and 28
		// otherwise. If the current day is past the new end, WheelView.setAdapter pulls it back,
		// so 31日 becomes 28日.
		wvDay.setAdapter(new ArrayWheelAdapter(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日")));
	}

	public void setTime(Date date) {
		calendar.setTime(date == null ? new Date() : date);
		// setDays is called explicitly afterwards. setCurrentItem fires no change when the month
		// index is already current, and the day count also depends on the newly loaded year.
		wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		setDays();
		// Day of month starts at 1, the wheel index at 0.
		wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		wvMin.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// With no listener, the submit button only closes the popup.
		if (v == btnSubmit && timeSelectListener != null) {
			Calendar c = (Calendar) calendar.clone();
			// Day 1 comes before the month for the same reason as in setDays.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.MONTH, wvMonth.getCurrentItem());
			c.set(Calendar.DAY_OF_MONTH, wvDay.getCurrentItem() + 1);
			c.set(Calendar.HOUR_OF_DAY, wvHour.getCurrentItem());
			c.set(Calendar.MINUTE, wvMin.getCurrentItem());
			timeSelectListener.onTimeSelect(c.getTime());
		}
		// Cancel and submit both end here.
		dismiss();
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}
}
