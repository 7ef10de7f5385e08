/*
 * Renders each Course as a numbered row with date and weekday, time range, content, attended
 * status and a paid or unpaid icon. It uses the holder pattern: when a row is first inflated, its
 * child views are looked up once and stored in the view's tag. Recycled rows reuse those stored
 * views instead of searching again.
 */
package com.welvilin.teacher.ui.fee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.adapter.ParentAdapter;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

import java.util.List;

public class StudentCourseAdapter extends ParentAdapter<Course>{
    
    public StudentCourseAdapter(Context context) {
        super(context);
    }

    public StudentCourseAdapter(Context context,List<Course> data) {
        super(context,data);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_student_course_item,null);
            holder = new ViewHolder();
            holder.mIdView = (TextView)convertView.findViewById(R.id.tv_id);
            holder.mDateView= (TextView)convertView.findViewById(R.id.tv_date);
            holder.mTimeView= (TextView)convertView.findViewById(R.id.tv_time);
            holder.mNameView= (TextView)convertView.findViewById(R.id.tv_course_name);
            holder.mPassView= (TextView)convertView.findViewById(R.id.tv_pass);
            holder.mPayView= (ImageView)convertView.findViewById(R.id.iv_pay_already);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder) convertView.getTag();
        }
        
        Course item = getItem(position);
        
        // Numbers count down from the list size; with 5 courses the first row shows "5." and the
        // last shows "1.".
        int index = getCount() - position;
        holder.mIdView.setText(index + ".");
        
        String dateweek = TimeTools.timeFormate4(item.getStarttime())+TimeTools.getWeekString(item.getStarttime());
        // Shortens the weekday label by replacing 星期 with 周.
        dateweek = dateweek.replace("星期", "周");
        holder.mDateView.setText(dateweek);
        
        String startTime = TimeTools.timeFormate5(item.getStarttime());
        String endTime = TimeTools.timeFormate5(item.getEndtime());
        holder.mTimeView.setText(startTime+"-"+endTime);
        holder.mNameView.setText(item.getContent());
        
        // Only state 1 shows the attended text; any other value shows not attended.
        if(item.getState() == 1){
            holder.mPassView.setText("已上课");
        }else{
            holder.mPassView.setText("未上课");
        }
        // Only ispay 0 shows the unpaid icon; any other value shows the paid icon.
        if(item.getIspay() ==0 ){
            holder.mPayView.setImageResource(R.drawable.weifukuan);
        }else{
            holder.mPayView.setImageResource(R.drawable.yifu);
        }
        
        return convertView;
    }
    
    public static class ViewHolder{
        private TextView mIdView;
        private TextView mDateView;
        private TextView mTimeView;
        private TextView mNameView;
        private TextView mPassView;
        private ImageView mPayView;
    }
}
