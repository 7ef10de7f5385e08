/*
 * Supplies one page for a PullToNextView, showing one day's courses in a FixedListView. onBindView
 * finds the list view, and setData must be called after it to set a CourseDayAdapter and a click
 * handler. A click opens AddCourseNewActivity for that course if a Bmob user is logged in.
 * Otherwise it asks MainActivity to show the login screen.
 */
package com.welvilin.teacher.ui.course;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.third.FixedListView;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;
import com.mingle.pulltonextlayout.PullToNextView;
import com.mingle.pulltonextlayout.model.PullToNextModel;

import java.util.List;

public class CourseDayScrollView extends PullToNextModel {

	FixedListView mListView;
	
	@Override
	public int getLayoutViewId() {
		return R.layout.layout_course_day;
	}

	@Override
	public void onBindView(int position, View view, PullToNextView pullToNextView) {
		// mListView is only set here, so setData called before binding would fail.
		mListView = (FixedListView)view.findViewById(R.id.listview);
	}
	
	public void setData(final List<Course> list){
		CourseDayAdapter adapter = new CourseDayAdapter(mContext, list);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the logged-in Bmob user again on each click, so a logout after setData
				// still sends the user to login.
				MyUser mUser = BmobUser.getCurrentUser(mContext, MyUser.class);
				if(mUser != null){
					// The same list was given to the adapter, so position maps directly to the
					// tapped row.
					Course item = list.get(position);
					double startnum = TimeTools.time2Hour(item.getStarttime()) - 6;
					double endnum = TimeTools.time2Hour(item.getEndtime()) - 6;
					// The two minus-6 offsets cancel, so hour is end minus start, truncated. For
					// example, 10.5 and 8 give 2.
					int hour = (int) (endnum - startnum);
					// The list item itself is changed, so the hour and teacher stay on it after
					// the activity is opened.
					item.setHour(hour);
					item.setTeacher(UserTools.getCurrentUser(mContext));
					Intent i = AddCourseNewActivity.getIntent(mContext, item, false);
					mContext.startActivity(i);
				}else{
					((MainActivity) mContext).gotologin();
				}
			}
		});
	}
}
