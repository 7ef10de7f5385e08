/*
 * Shows courses as a list of toggleable rows and tracks which are selected in a boolean array that
 * parallels the course list and is sized once in the constructor. Each click flips that position's
 * flag and updates the check icon of the clicked text view only, without calling
 * notifyDataSetChanged. Callers read the result through getHasChecked or hasChecked.
 */
package app.sydalia.com.lessionadd.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.Course;

import com.brarotro.common.util.DipPixChange;

import java.util.List;

/**
 * 添加课程页面科目选择
 * 
 */
public class MySubjectAdapter extends BaseAdapter {
	private Context mContext; // 运行上下文
	private LayoutInflater mListContainer; // 视图容器
	private List<Course> mListItemsData;// 数据集合
	private boolean[] mHasChecked; // 记录用户选中的内容


	public MySubjectAdapter(Context context, List<Course> listItems) {

		this.mContext = context;
		mListContainer = LayoutInflater.from(context);
		mListItemsData = listItems;
		// Sized from the list at construction time; positions beyond this length cannot be
		// tracked.
		mHasChecked = new boolean[getCount()];
	}

	public int getCount() {
		return mListItemsData.size();
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public boolean[] getHasChecked() {
		return mHasChecked;
	}

	public void setHasChecked(boolean[] bHasChecked) {
		// getView indexes this array by position, so it needs at least getCount() entries.
		this.mHasChecked = bHasChecked;
	}

	public final class SujbectListItemView { // 自定义控件集合
		public TextView info;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh view is inflated on each call, so the icon only has to be added when the row is
		// checked, because a new row starts without one.
		convertView = mListContainer.inflate(R.layout.my_subject_list_item,
				null);

		TextView text = (TextView) convertView.findViewById(R.id.subjectlistitem);
		text.setFocusable(true);
		text.setClickable(true);
		if (mHasChecked[position]) {
			Drawable d = mContext.getResources().getDrawable(
					R.drawable.icon_item_select);
			int pxSize = DipPixChange.dip2px(mContext, 48);
			// setCompoundDrawables uses the drawable's bounds, so 48 dp converted to pixels is set
			// here first.
			d.setBounds(0, 0, pxSize, pxSize);
			text.setCompoundDrawables(null, null, d, null);
		}

		ItemListener itemListener = new ItemListener(position);
		// The listener is attached to the TextView itself rather than the row, which is why
		// onClick can cast its view directly.
		text.setOnClickListener(itemListener);
		text.setText(mListItemsData.get(position).course_name);

		return convertView;
	}

	/**
	 * 状态的改变
	 * 
	 * @param checkedID
	 */
	private void checkedChange(int checkedID) {
		mHasChecked[checkedID] = !mHasChecked[checkedID];
	}

	// 每个选项是否选中
	public boolean hasChecked(int checkedID) {
		// checkedID must be below the list size given at construction.
		return mHasChecked[checkedID];
	}

	/**
	 * 条目点击监听，切换选中状态
	 */
	class ItemListener implements View.OnClickListener {
		private int m_position;

		ItemListener(int position) {
			this.m_position = position;
		}

		/*
		 * 点击事件
		 */
		public void onClick(View v) {

			checkedChange(m_position);
			Drawable d = mContext.getResources().getDrawable(
					R.drawable.icon_item_select);
			TextView text = (TextView) v;
			int pxSize = DipPixChange.dip2px(mContext, 48);
			d.setBounds(0, 0, pxSize, pxSize);

			if (mHasChecked[m_position]) {
				// The clicked view is updated in place, because no redraw of the list is
				// triggered.
				text.setCompoundDrawables(null, null, d, null);
			} else {
				text.setCompoundDrawables(null, null, null, null);
			}

		}
	}
}
