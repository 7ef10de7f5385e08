package com.welvilin.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.ContactItem;

import java.util.List;

/**
 * The student picker's rows, grouped by initial: the first row of each letter shows the letter
 * above the name.
 */
public class IndexAdapter extends ParentAdapter<ContactItem> {

	public IndexAdapter(Context context, List<ContactItem> data) {
		super(context, data);
	}

	/**
	 * Position of the first student whose initial is the letter, or -1.
	 */
	public int getSectionPosition(String letter) {
		for (int i = 0; i < getCount(); i++) {
			if (letter.equalsIgnoreCase(getItem(i).getAlpha())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_index_item, null);
		}
		ContactItem item = getItem(position);
		TextView alphaView = (TextView) convertView.findViewById(R.id.tv_alpha);
		alphaView.setText(item.getAlpha());
		boolean first = position == 0 || !item.getAlpha().equals(getItem(position - 1).getAlpha());
		alphaView.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.tv_number)).setText(item.getNumber());
		return convertView;
	}
}
