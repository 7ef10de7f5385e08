/*
 * Binds payment records to list rows, reusing inflated rows through a view holder and passing
 * delete taps to a listener that the fragment sets.
 */
package com.welvilin.teacher.ui.fee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.adapter.ParentAdapter;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.utils.Constants;

import java.util.List;

public class StudentPayAdapter extends ParentAdapter<Fee> {

	private OnDeleteListener mDeleteListener;

	public StudentPayAdapter(Context context, List<Fee> data) {
		super(context, data);
	}

	public StudentPayAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_student_pay_item, null);
			holder = new ViewHolder();
			holder.mIdView = (TextView) convertView.findViewById(R.id.tv_id);
			holder.mDetailView = (TextView) convertView.findViewById(R.id.tv_pay_detail);
			holder.mTimeView = (TextView) convertView.findViewById(R.id.tv_pay_time);
			holder.mMethodView = (TextView) convertView.findViewById(R.id.tv_pay_method);
			holder.mDeleteView = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Fee item = getItem(position);
		// Numbers rows in reverse order: with 5 records, position 0 shows "5." and position 4
		// shows "1.".
		int index = getCount() - position;
		holder.mIdView.setText(index+".");
		holder.mDetailView.setText(""+item.getFee());
		holder.mTimeView.setText(TimeTools.timeFormate3(item.getTime()));
		holder.mMethodView.setText(Constants.getMethodStr(item.getMethod()));
		// The listener is set again on every bind, so a recycled row deletes the record it
		// currently shows, not the one it showed before.
		holder.mDeleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps made before a listener is set do nothing.
				if (mDeleteListener != null) {
					mDeleteListener.onDelete(item);
				}

			}
		});
		return convertView;
	}

	/**
	 * Holds the row's text views so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		private TextView mIdView;
		private TextView mDetailView;
		private TextView mTimeView;
		private TextView mMethodView;
		TextView mDeleteView;
	}

	public void setOnDeleteListener(OnDeleteListener l) {
		this.mDeleteListener = l;
	}
}
