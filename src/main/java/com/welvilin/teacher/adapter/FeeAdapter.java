/*
 * Binds a list of FeeItem records to rows of the fee_item layout, showing each item's name, total,
 * paid and owed amounts. Row views are reused through a ViewHolder kept as each view's tag, so id
 * lookups happen only when a row is first inflated.
 */
package com.welvilin.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.model.FeeItem;

import java.util.List;

public class FeeAdapter extends BaseAdapter {
	private Context context;
	private List<FeeItem> feelist;
	private LayoutInflater inflater;
	/**
	 * Shared across calls; it points at the current row's holder only during getView.
	 */
	private ViewHolder holder = null;

	public FeeAdapter(Context c, List<FeeItem> list) {
		this.context = c;
		this.feelist = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list shows no rows.
		if (feelist != null && !feelist.isEmpty()) {
			return feelist.size();
		} else {
			return 0;
		}
	}

	@Override
	public FeeItem getItem(int position) {
		if (feelist != null && !feelist.isEmpty()) {
			return feelist.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is offered for recycling; a recycled view already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fee_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.fee_name);
			holder.tv_total = (TextView) convertView
					.findViewById(R.id.fee_total);
			holder.tv_paid = (TextView) convertView.findViewById(R.id.fee_paid);
			holder.tv_owe = (TextView) convertView.findViewById(R.id.fee_owe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FeeItem fee = feelist.get(position);
		holder.tv_name.setText(fee.getName());
		// Numbers are turned into strings because TextView.setText with an int looks up a string
		// resource.
		holder.tv_total.setText(fee.getTotal() + "");
		holder.tv_paid.setText(fee.getPaid() + "");
		holder.tv_owe.setText(fee.getOwe() + "");
		return convertView;
	}

	public static class ViewHolder {
		private TextView tv_name;
		private TextView tv_total;
		private TextView tv_paid;
		private TextView tv_owe;
	}

}
