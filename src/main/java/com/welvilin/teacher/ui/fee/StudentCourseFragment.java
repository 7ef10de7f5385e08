/*
 * Lists the signed courses of one student, whose name comes from the "param_student_name"
 * argument. Each onResume starts GetStudentCourseTask. The task loads into its own list in the
 * background, then on the UI thread copies the result into mData, sets a new adapter and toggles
 * the empty view. getContent renders mData as plain-text lines under a heading, so it reflects
 * only the most recent completed load.
 */
package com.welvilin.teacher.ui.fee;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.tools.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseFragment extends BaseFragment {
    
    /**data**/
    private List<Course> mData = new ArrayList<Course>();
    
    private StudentCourseAdapter mAdapter;
    
    ListView mListView;
    View mEmptyView;

    /** params **/
    String mStudentName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments bundle; getArguments returns null
        // otherwise and the next line fails.
        Bundle args = getArguments();
        mStudentName = args.getString("param_student_name");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_course, container, false);
        mListView = (ListView)view.findViewById(R.id.listview);
        mEmptyView = view.findViewById(R.id.l_empty);
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        new GetStudentCourseTask().execute();
    }
    
    /**
     * Produces a " 课程记录" heading followed by one "date weekday start-end" line per course,
     * formatted as in StudentCourseAdapter; before the first load completes, only the heading is
     * returned.
     */
    public String getContent(){
        StringBuilder sb=new StringBuilder();
        sb.append(" 课程记录");
        sb.append("\n");
        for(Course item : mData){
            String dateweek = TimeTools.timeFormate4(item.getStarttime())+TimeTools.getWeekString(item.getStarttime());
            dateweek = dateweek.replace("星期", "周");
            String startTime = TimeTools.timeFormate5(item.getStarttime());
            String endTime = TimeTools.timeFormate5(item.getEndtime());
            sb.append(dateweek).append(" ").append(startTime + "-" + endTime);
            sb.append("\n");
            
            
        }
        return sb.toString();
    }
    
    private class GetStudentCourseTask extends AsyncTask<Void,Integer, Void>{

        /**
         * The background thread fills this private list instead of mData, so the adapter's list
         * changes only on the UI thread.
         */
        private final List<Course> mLoaded = new ArrayList<Course>();

        @Override
        protected Void doInBackground(Void... params) {
            
            TeacherDBHelper dbhelper = new TeacherDBHelper(getActivity());
            mLoaded.addAll(dbhelper.getSignCourse(mStudentName));
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            mData.clear();
            mData.addAll(mLoaded);
            // A new adapter is built on each load rather than refreshing the old one.
            mAdapter = new StudentCourseAdapter(getActivity(),mData);
            mListView.setAdapter(mAdapter);
            
            if(mData.size()==0){
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
            }
        }
        
    }
    
    
    

}
