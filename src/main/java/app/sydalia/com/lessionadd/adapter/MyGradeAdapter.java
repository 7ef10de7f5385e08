/*
 * Shows a list of grades grouped by grade_pname, where the first row of each group also shows a
 * group label that selects or clears the whole group. The constructor sizes two flag arrays from
 * the list and records each group's first index in headPostion, and getView then draws every row
 * from those flags. Clicking a row flips its own flag, while clicking a label flips the group flag
 * and sets every row of that group to match. Both paths end in notifyDataSetChanged, so all
 * visible rows redraw. Callers read the selection through getHasChecked, indexed like the list.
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
import app.sydalia.com.lessionadd.bean.Grade;

import com.brarotro.common.util.DipPixChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加课程页面加入班级
 * 
 */
public class MyGradeAdapter extends BaseAdapter {
	private Context mContext; // 运行上下文
	private LayoutInflater mListContainer; // 视图容器
	private List<Grade> mListItemsData;// 数据集合
	/**
	 * One flag per list position, true when that grade row is selected; getView and both click
	 * handlers index it by position.
	 */
	private boolean[] mHasChecked; // 记录用户选中的内容
	private List<String> mListGroupItem = new ArrayList<String>();
	private List<Integer> headPostion = new ArrayList<Integer>();
	/**
	 * Indexed by the list position of a group's first row; sized from the list in the
	 * constructor.
	 */
	private boolean[] headPostionCheck;

	public MyGradeAdapter(Context context, List<Grade> listItems) {

		this.mContext = context;
		mListContainer = LayoutInflater.from(context);
		mListItemsData = listItems;
		mHasChecked = new boolean[getCount()];
		headPostionCheck = new boolean[getCount()];
		// Must run after mListItemsData is set; its return value is dropped, and the call is made
		// only to fill headPostion.
		getHeaderCount(mListItemsData);
	}

	public int getCount() {
		return mListItemsData.size();
	}

	/**
	 * 获取分组数量
	 * 
	 * @param mListItemsData2
	 *            原始数据
	 * @return 分组长度
	 */
	private int getHeaderCount(List<Grade> mListItemsData2) {
		List<String> mListGroupItem = new ArrayList<String>();
		for (int i = 0; i < mListItemsData2.size(); i++) {
			Grade o = mListItemsData2.get(i);
			// Only the first index where a grade_pname appears becomes a header, so equal names
			// need not be adjacent: names [A, A, B, A] give headPostion [0, 2], and the last A row
			// gets no label.
			if (!mListGroupItem.contains(o.grade_pname)) {
				mListGroupItem.add(o.grade_pname);
				System.out.println("添加头部位置" + i);
				headPostion.add(i);
			}
		}
		return mListGroupItem.size();
	}

	public Object getItem(int position) {

		// Returns the position itself, boxed, not the Grade at that position.
		return position;
	}

	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so every icon and
		// listener below is set afresh from the flag arrays.
		View view = mListContainer.inflate(R.layout.my_grade_list_item, null);
		boolean isHead = false;
		Grade dataBean = mListItemsData.get(position);
		List<Integer> headPostion = this.headPostion;
		for (int i = 0; i < headPostion.size(); i++) {
			Integer o = headPostion.get(i);
			// o is an Integer; comparing it with the int position unboxes it, so the values are
			// compared as numbers.
			if (o == position) {
				isHead = true;
				break;
			}
		}
		if (isHead) {
			final String pName = dataBean.grade_pname;
			System.out.println("添加标签：" + pName);
			mListGroupItem.add(dataBean.grade_pname);
			View tagLy = view.findViewById(R.id.tagLy);
			tagLy.setVisibility(View.VISIBLE);
			TextView textTag = (TextView) tagLy.findViewById(R.id.tagTv);
			// headPostionCheck is written only by the label click handler, so a label shows the
			// icon only after the label itself was clicked, not after all its rows were picked one
			// by one.
			if (!headPostionCheck[position]) {
				textTag.setCompoundDrawables(null, null, null, null);
			} else {
				Drawable d = mContext.getResources().getDrawable(
						R.drawable.icon_item_select);
				int pxSize = DipPixChange.dip2px(mContext, 48);
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// to 48 dp converted to pixels before the icon is attached.
				d.setBounds(0, 0, pxSize, pxSize);
				textTag.setCompoundDrawables(null, null, d, null);
			}

			tagLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView text = (TextView) v.findViewById(R.id.tagTv);
					String tag = (String) v.getTag();
					// Turning the group off clears the group flag and every row whose grade_pname
					// equals this header's name, wherever that row sits in the list.
					if (headPostionCheck[position]) {
						headPostionCheck[position] = headPostionCheck[position] ? false
								: true;
						text.setCompoundDrawables(null, null, null, null);
						for (int i = 0; i < mListItemsData.size(); i++) {

							Grade o = mListItemsData.get(i);
							if (pName.equals(o.grade_pname)) {
								mHasChecked[i] = false;
							}
						}
					} else {
						// Turning the group on sets the flag of every row in the group, including
						// rows that were already selected.
						headPostionCheck[position] = !headPostionCheck[position];
						Drawable d = mContext.getResources().getDrawable(
								R.drawable.icon_item_select);
						int pxSize = DipPixChange.dip2px(mContext, 48);
						d.setBounds(0, 0, pxSize, pxSize);
						text.setCompoundDrawables(null, null, d, null);
						for (int i = 0; i < mListItemsData.size(); i++) {
							Grade o = mListItemsData.get(i);
							if (pName.equals(o.grade_pname)) {
								mHasChecked[i] = true;
							}
						}
					}
					// Redraws all rows so that their icons match the new flags.
					updateView();

				}
			});
			textTag.setText(dataBean.grade_pname);
		} else {
			view.findViewById(R.id.tagLy).setVisibility(View.GONE);
		}
		// Runs for header rows and plain rows alike, so the first row of a group is both the label
		// and a selectable grade.
		setGradeTv(dataBean, view, position);
		return view;
	}

	private void updateView() {
		mListGroupItem.clear();
		notifyDataSetChanged();
	}

	private void setGradeTv(Grade dataBean, View v, int position) {
		TextView text = (TextView) v.findViewById(R.id.gradelistitem);
		text.setText(dataBean.grade_name);
		if (mHasChecked[position]) {
			Drawable d = mContext.getResources().getDrawable(
					R.drawable.icon_item_select);
			int pxSize = DipPixChange.dip2px(mContext, 48);
			d.setBounds(0, 0, pxSize, pxSize);
			text.setCompoundDrawables(null, null, d, null);
		} else {
			text.setCompoundDrawables(null, null, null, null);
		}
		// The listener keeps this row's position, which matches the flag array because rows are
		// rebuilt on each getView.
		ItemListener itemListener = new ItemListener(position);
		v.findViewById(R.id.contentLy).setOnClickListener(itemListener);
	}

	/**
	 * 条目点击监听，切换选中状态
	 */
	class ItemListener implements View.OnClickListener {
		private int m_position;

		ItemListener(int position) {
			this.m_position = position;

		}

		/**
		 * 状态的改变
		 * 
		 * @param checkedID
		 */
		private void checkedChange(int checkedID) {
			// Only this row's flag flips; headPostionCheck for its group stays as it was.
			mHasChecked[checkedID] = !mHasChecked[checkedID];
		}

		public void onClick(View v) {
			checkedChange(m_position);
			Drawable d = mContext.getResources().getDrawable(
					R.drawable.icon_item_select);
			TextView text = (TextView) v.findViewById(R.id.gradelistitem);
			int pxSize = DipPixChange.dip2px(mContext, 48);
			d.setBounds(0, 0, pxSize, pxSize);
			if (mHasChecked[m_position]) {
				text.setCompoundDrawables(null, null, d, null);
			} else {
				text.setCompoundDrawables(null, null, null, null);
			}
			// The icon was set directly above, but the full redraw is still needed so other rows
			// reflect the current flags.
			updateView();
		}
	}

	public boolean[] getHasChecked() {
		// Returns the live array, so later clicks change what the caller holds.
		return mHasChecked;
	}

	/**
	 * getView indexes this array by list position, so it needs at least getCount() entries.
	 */
	public void setHasChecked(boolean[] bHasChecked) {
		this.mHasChecked = bHasChecked;
	}
}
