/*
 * List adapter that renders one row per FeeItem from ParentAdapter's data. Each row shows the
 * name, the amount due, the amount paid, the owed status, the course hours and a progress bar. Its
 * add button opens AddFeeNewActivity for that student's name, and its delete button forwards the
 * item to the listener set through setOnStudentDeleteListener.
 */
package com.welvilin.teacher.ui.fee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.adapter.ParentAdapter;
import com.welvilin.teacher.model.FeeItem;
import com.welvilin.teacher.utils.Constants;
import com.welvilin.teacher.view.ProgressView;

import java.util.List;

public class FeeStudentAdapter extends ParentAdapter<FeeItem> {

    private List<FeeItem> feelist;

    public FeeStudentAdapter(Context context) {
        super(context);
    }

    public FeeStudentAdapter(Context context, List<FeeItem> data ){
        super(context, data);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated and their child views looked up only once; recycled rows reuse the
        // holder stored in the tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.layout_fee_student_item, null);
            holder = new ViewHolder();
            holder.mNameView = (TextView)convertView.findViewById(R.id.fee_name);
            holder.mTotalView= (TextView)convertView.findViewById(R.id.fee_total);
            holder.mPaidView = (TextView)convertView.findViewById(R.id.fee_paid);
            holder.mOweView = (TextView)convertView.findViewById(R.id.fee_owe);
            holder.mAddView = (ImageView)convertView.findViewById(R.id.iv_add);
            holder.mProgressBar = (ProgressView)convertView.findViewById(R.id.pb_fee);
            holder.mTimeView = (TextView) convertView.findViewById(R.id.time_total);
            holder.mFrontView = convertView.findViewById(R.id.front);
            holder.mDeleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        }else
            holder = (ViewHolder) convertView.getTag();

        // item is final so the click listeners capture this row's item. They are reattached on
        // every call because a recycled row previously showed another item.
        final FeeItem item = getItem(position);
        holder.mNameView.setText(item.getName());
        holder.mTotalView.setText("应收 "+item.getTotal() +"元");
        holder.mPaidView.setText("实收 "+item.getPaid() +"元");
        // How the owed amount is shown is left to Constants.setStatusForFeeStudent.
        Constants.setStatusForFeeStudent(mContext, item.getOwe(), holder.mOweView);
        holder.mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFeeNewActivity.start(mContext, item.getName());
            }
        });

        holder.mTimeView.setText(item.getCoursecount()+"小时");

        holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on delete does nothing.
                if(mDeleteListener != null)
                    mDeleteListener.onDelete(item);
            }
        });

        // Total and paid are narrowed to int before being handed to the progress bar along with
        // the fixed third argument 50000.
        holder.mProgressBar.setData((int)item.getTotal(), (int)item.getPaid(), 50000);
        return convertView;
    }

    public static class ViewHolder{
        private TextView mNameView;
        private TextView mTotalView;
        private TextView mPaidView;
        private ImageView mAddView;
        private TextView mOweView;
        private ProgressView mProgressBar;
        private TextView mTimeView;
        TextView mDeleteView;
        View mFrontView;
    }

    private OnStudentDeleteListener mDeleteListener;
    public void setOnStudentDeleteListener(OnStudentDeleteListener listener){
        mDeleteListener = listener;
    }

}
