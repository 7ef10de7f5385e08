/*
 * A page model for a pull-to-next pager that shows one week of lessons in a WeekGridView and turns
 * taps on lessons into navigation. onBindView finds the grid, attaches its click handlers and
 * fills it with an empty list; setData then swaps in that week's items, so it has to run after
 * onBindView. A tap opens the add-course screen with a Course built from the cell, or sends the
 * user to login when no one is signed in. A long press hands the Course to the listener registered
 * through setOnCourseOperateListener.
 */
package com.welvilin.teacher.ui.course;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;
import com.welvilin.teacher.view.TimeTableModel;
import com.welvilin.teacher.view.TimeTableNewView;
import com.welvilin.teacher.view.WeekGridView;
import com.mingle.pulltonextlayout.PullToNextView;
import com.mingle.pulltonextlayout.model.PullToNextModel;

import java.util.ArrayList;
import java.util.List;

public class CourseWeekScrollView extends PullToNextModel {

    List<TimeTableModel> timeTableModelList;
    WeekGridView weekGridView;
    int week;

    @Override
    public int getLayoutViewId() {
        return R.layout.layout_course_week;
    }

    public void setData(List<TimeTableModel> timeTableModelList, int week) {
        this.timeTableModelList = timeTableModelList;
        this.week = week;
        // weekGridView is assigned only in onBindView, so calling this first throws a
        // NullPointerException.
        weekGridView.setData(timeTableModelList, week);
    }

    @Override
    public void onBindView(int position, View rootView, PullToNextView v) {
        Log.e("liang", "onBindView");
        // The view is looked up again on every bind, so setData always feeds the grid of the most
        // recently bound page.
        weekGridView = (WeekGridView) rootView.findViewById(R.id.weekGriwView);
        weekGridView.setOnCourseClickListener(new WeekGridView.OnCourseClickListener(){

            @Override
            public void onClick(TimeTableModel model) {
                MyUser user = BmobUser.getCurrentUser(mContext, MyUser.class);
                if(user != null){
                    Course course = new Course(model);
                    // A cell with no student that spans one unit (for example startnum 3 and
                    // endnum 4) gets its end time replaced by TimeTools.getTimeLater applied to
                    // the cell's end time with 1.
                    if(TextUtils.isEmpty(course.getStudent()) && model.getEndnum() - model.getStartnum() == 1)
                        course.setEndtime(TimeTools.getTimeLater(model.getEndtime(), 1));
                    course.setTeacher(UserTools.getCurrentUser(mContext));
                    Intent intent = AddCourseNewActivity.getIntent(mContext, course, false);
                    mContext.startActivity(intent);
                }
                else {
                    // This cast requires the context to be a MainActivity; any other host throws a
                    // ClassCastException here.
                    MainActivity mainActivity = (MainActivity) mContext;
                    mainActivity.gotologin();
                }
            }

            @Override
            public void onLongClick(TimeTableModel model) {
                if(operateListener != null)
                    operateListener.onClick(new Course(model));
            }
        });
        // The grid starts empty so it renders before data arrives; week is 0 until setData has set
        // it.
        weekGridView.setData(new ArrayList<TimeTableModel>(), week);
    }

    public interface OnCourseOperateListener{
        public void onClick(Course c);
    }

    private View.OnClickListener onItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MyUser user = BmobUser.getCurrentUser(mContext, MyUser.class);
            if(user != null) {
                // The tapped view must carry a TimeTableModel as its tag. Unlike the grid handler,
                // this path adjusts the end time whatever the student field holds.
                TimeTableModel model = (TimeTableModel) v.getTag();
                Course course = new Course(model);
                if(model.getEndnum() - model.getStartnum() == 1)
                    course.setEndtime(TimeTools.getTimeLater(model.getEndtime(), 1));
                course.setTeacher(UserTools.getCurrentUser(mContext));
                Intent intent = AddCourseNewActivity.getIntent(mContext, course, false);
                mContext.startActivity(intent);
            }
            else{
                MainActivity mainActivity = (MainActivity) mContext;
                mainActivity.gotologin();
            }

        }
    };

    private TimeTableNewView.OnItemLongClickListener onItemLongClickListener = new TimeTableNewView.OnItemLongClickListener() {
        @Override
        public void onClick(Course course) {
            if(operateListener != null)
                operateListener.onClick(course);
        }
    };

    /**
     * This stays null until set, and both long-press paths check for null before calling it.
     */
    OnCourseOperateListener operateListener;
    public void setOnCourseOperateListener(OnCourseOperateListener listener){
        operateListener = listener;
    }
}
