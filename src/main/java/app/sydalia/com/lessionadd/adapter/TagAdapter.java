/*
 * Supplies one TextView per Tag to an AdapterView, showing the tag's name. Each tag is coloured by
 * its position in a repeating cycle of four styles, with one set of styles for chosen tags and
 * another for the rest.
 */
package app.sydalia.com.lessionadd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.SendDynamicActivity;
import app.sydalia.com.lessionadd.bean.Tag;

import java.util.List;

/**
 * 生成标签用的适配器
 */
public class TagAdapter extends BaseAdapter {
	public Context context;
	public List<Tag> tagList;

	/**
	 * Leaves tagList unset, so the public field must be assigned before the adapter is used,
	 * because getCount and getView read it directly.
	 */
	public TagAdapter(Context context) {
		this.context = context;
	}
	
	  public TagAdapter(SendDynamicActivity sendDynamicActivity, List<Tag> tagList2) {
	        this.context = sendDynamicActivity;
	        tagList = tagList2;
	    }

	@Override
	public int getCount() {
		return tagList.size();
	}

	@Override
	public Object getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			viewHold = new ViewHold();
			// The layout's root is itself the TextView, which is why the inflated view is cast and
			// stored as tagTv.
			convertView = LayoutInflater.from(context).inflate(R.layout.part_tag, null);
			viewHold.tagTv = (TextView) convertView;
			convertView.setTag(viewHold);// 给view添加一个格外的数据
		} else {
			viewHold = (ViewHold) convertView.getTag();// 把数据取出来
		}

		Tag tag = tagList.get(position);
		viewHold.tagTv.setText(tag.tag_name);
		// The style index cycles every four rows. For example, position 5 gives 1, so the tag gets
		// back_redlitte_red when chosen, or back_redlitte with #FE7A5C text otherwise.
		int model = position % 4;

		// Every branch sets both text colour and background, so a recycled view carries nothing
		// over from its previous tag.
		if (tag.isChoose) {
			viewHold.tagTv.setTextColor(Color.WHITE);
			if (model == 0) {
				viewHold.tagTv.setBackgroundResource(R.drawable.back_bluelitte_b);
			} else if (model == 1) {
				viewHold.tagTv.setBackgroundResource(R.drawable.back_redlitte_red);
			} else if (model == 2) {
				viewHold.tagTv.setBackgroundResource(R.drawable.back_redlitte_red55);
			} else {
				viewHold.tagTv.setBackgroundResource(R.drawable.back_yellowlitte_y);
			}
		} else {
			if (model == 0) {
				viewHold.tagTv.setTextColor(Color.parseColor("#71B1FF"));
				viewHold.tagTv.setBackgroundResource(R.drawable.back_bluelitte);
			} else if (model == 1) {
				viewHold.tagTv.setTextColor(Color.parseColor("#FE7A5C"));
				viewHold.tagTv.setBackgroundResource(R.drawable.back_redlitte);
			} else if (model == 2) {
				viewHold.tagTv.setTextColor(Color.parseColor("#FFB53A"));
				viewHold.tagTv.setBackgroundResource(R.drawable.back_redlitte55);
			} else {
				viewHold.tagTv.setTextColor(Color.parseColor("#6DD6D9"));
				viewHold.tagTv.setBackgroundResource(R.drawable.back_yellowlitte);
			}
		}

		return convertView;
	}

	private final class ViewHold {
		public TextView tagTv;
	}

}
