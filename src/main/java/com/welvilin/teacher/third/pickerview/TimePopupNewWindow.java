/*
 * A popup where the user picks a weekday plus a start time and an end time, in half-hour steps, on
 * five wheels managed by WheelTimeNew. The constructor inflates the layout, tags the two buttons,
 * builds the wheels and fills them through initData. initTime turns clock values into wheel
 * indexes, and onClick turns the selected indexes back into clock values for the listener before
 * dismissing.
 */
package com.welvilin.teacher.third.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvilin.teacher.R;
import com.welvilin.teacher.third.pickerview.lib.ScreenInfo;
import com.welvilin.teacher.third.pickerview.lib.WheelTimeNew;

import java.util.ArrayList;

public class TimePopupNewWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * The 1-based day of the week last passed to initTime.
	 */
	public int initXingqi=0;
	
	private View btnSubmit, btnCancel;
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private OnOptionsSelectListener optionsSelectListener;
	WheelTimeNew wheelOptions;
	private View rootView;

	public TimePopupNewWindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setAnimationStyle(R.style.timepopwindow_anim_style);
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		rootView = mLayoutInflater.inflate(R.layout.pw_time_new, null);
		// -----下面两个按钮是事件
		btnSubmit = rootView.findViewById(R.id.btnSubmit);
		// onClick tells the two buttons apart by these tags.
		btnSubmit.setTag(TAG_SUBMIT);
		btnCancel = rootView.findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// ----转轮
		final View optionspicker = rootView.findViewById(R.id.optionspicker);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		ScreenInfo screenInfo = new ScreenInfo((Activity)context);
		wheelOptions = new WheelTimeNew(optionspicker);
		wheelOptions.screenheight = screenInfo.getHeight();

		//设置内容
		setContentView(rootView);
		
		//初始化数据
		initData();
	}
	
	private void initData(){
		
		// Index 0 is Monday, so days 1 to 7 map to indexes 0 to 6.
		ArrayList<String> weeks = new ArrayList<String>();
		weeks.add("周一");
		weeks.add("周二");
		weeks.add("周三");
		weeks.add("周四");
		weeks.add("周五");
		weeks.add("周六");
		weeks.add("周日");
		
		// Covers 17 hours from 6 to 22, so a wheel index is the hour minus 6.
		ArrayList<String> starthours = new ArrayList<String>();
		starthours.add("6:00");
		starthours.add("7:00");
		starthours.add("8:00");
		starthours.add("9:00");
		starthours.add("10:00");
		starthours.add("11:00");
		starthours.add("12:00");
		starthours.add("13:00");
		starthours.add("14:00");
		starthours.add("15:00");
		starthours.add("16:00");
		starthours.add("17:00");
		starthours.add("18:00");
		starthours.add("19:00");
		starthours.add("20:00");
		starthours.add("21:00");
		starthours.add("22:00");
		
		// Goes one hour further than the start list, up to 23:00, with the same index offset of 6.
		ArrayList<String> endhours = new ArrayList<String>();
		endhours.add("6:00");
		endhours.add("7:00");
		endhours.add("8:00");
		endhours.add("9:00");
		endhours.add("10:00");
		endhours.add("11:00");
		endhours.add("12:00");
		endhours.add("13:00");
		endhours.add("14:00");
		endhours.add("15:00");
		endhours.add("16:00");
		endhours.add("17:00");
		endhours.add("18:00");
		endhours.add("19:00");
		endhours.add("20:00");
		endhours.add("21:00");
		endhours.add("22:00");
		endhours.add("23:00");
		
		//公共半小时为0或者30分
		ArrayList<String> startmins = new ArrayList<String>();
		startmins.add("00");
		startmins.add("30");
		
		ArrayList<String> endtmins = new ArrayList<String>();
		endtmins.add("00");
		endtmins.add("30");
		
		wheelOptions.setPicker(weeks,starthours,startmins,endhours,endtmins);
	
	}

	/**
	 * Example: day 3 from 9:30 to 11:00 gives the indexes 2, 3, 1, 5, 0. Any minute above 0
	 * selects 30, so 9:15 shows as 9:30. Hours before 6 produce negative indexes.
	 */
	public void initTime(int dayOfweek,int starthour,int startminute,int endhour,int endminute){
		initXingqi=dayOfweek;
		wheelOptions.setCurrentItems(dayOfweek-1, starthour-6, startminute>0?1:0, endhour-6, endminute>0?1:0);
	}
	
	
	/**
	 * 设置选中的item位置
	 */
	public void setSelectOptions(int option1, int option2, int option3,int option4,int option5) {
		wheelOptions.setCurrentItems(option1, option2, option3,option4,option5);
	}

	/**
	 * 设置是否循环滚动
	 */
	public void setCyclic(boolean cyclic) {
		wheelOptions.setCyclic(cyclic);
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		// Any tag other than the cancel tag is treated as submit.
		if (tag.equals(TAG_CANCEL)) {
			dismiss();
			return;
		} else {
			if (optionsSelectListener != null) {
				// The array holds the indexes in this order: weekday, start hour, start minute,
				// end hour, end minute.
				int[] optionsCurrentItems = wheelOptions.getCurrentItems();
				// Example: the indexes [4, 3, 1, 5, 0] become day 5, from 9:30 to 11:00. The end
				// time is not checked against the start time.
				int starthour=optionsCurrentItems[1]+6;
				int startminu=0;
				if(optionsCurrentItems[2]==1){
					startminu=30;
				}
				
				int endhour=optionsCurrentItems[3]+6;
				int endminu=0;
				if(optionsCurrentItems[4]==1){
					endminu=30;
				}
				optionsSelectListener.onOptionsSelect(optionsCurrentItems[0]+1, starthour,startminu,endhour,endminu);
			}
			// The popup closes even when no listener has been set.
			dismiss();
			return;
		}
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	public interface OnOptionsSelectListener {
		public void onOptionsSelect(int dayOfWeek, int startHour,int startMinute,int endHour,int endMinute);
	}
}
