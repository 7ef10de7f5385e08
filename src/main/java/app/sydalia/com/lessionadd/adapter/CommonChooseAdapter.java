/*
 * Backs a ListView of CommonChoose items, showing each item's text with a check icon that is
 * visible only when the item's isChoosed flag is set. Selection state is kept in two places: the
 * items' isChoosed flags, which getView draws, and the mHasChecked array, which hasChecked and the
 * click toggle read. setHasChecked adopts a caller's array and copies it into the flags, so a new
 * selection shows up when the list is next redrawn.
 */
package app.sydalia.com.lessionadd.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.CommonChooseActivity;
import app.sydalia.com.lessionadd.R;

import java.util.List;

public class CommonChooseAdapter extends BaseAdapter {
    private LayoutInflater mListContainer; // 视图容器
    /**
     * Per-position selection state; after setHasChecked it is the caller's own array, not a copy,
     * so writes by either side are seen by both.
     */
    private boolean[] mHasChecked;
    private Context mContext;
    private List<CommonChooseActivity.CommonChoose> mListItemsData;

    public CommonChooseAdapter(Context context,
                               List<CommonChooseActivity.CommonChoose> listItems) {
        this.mContext = context;
        mListContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.mListItemsData = listItems;

        // getCount reads mListItemsData, so the list must be assigned before this line; the array
        // starts all false with one slot per item.
        mHasChecked = new boolean[getCount()];

    }

    public void setHasChecked(boolean[] bHasChecked) {
        mHasChecked = bHasChecked;
        // Copies only up to the shorter of the two lengths: with 5 items and a 3-entry array,
        // items 3 and 4 keep their previous flag.
        for (int i = 0; i < bHasChecked.length && i < mListItemsData.size(); i++) {
            boolean d = bHasChecked[i];
            if (d) {
                mListItemsData.get(i).isChoosed = true;
            } else {
                mListItemsData.get(i).isChoosed = false;
            }
        }

    }

    @Override
    public int getCount() {
        return this.mListItemsData.size();// 返回列表的长度
    }

    @Override
    public Object getItem(int position) {
        return mListItemsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("getView");
        // 自定义视图
        final int selectID = position;
        SujbectListItemView sujbectListItemView = null;
        // A new row is inflated and its child views cached in the tag; a recycled row reuses the
        // cached holder and skips the lookups.
        if (convertView == null) {
            sujbectListItemView = new SujbectListItemView();
            // 获取list_item布局文件的视图
            convertView = mListContainer.inflate(R.layout.list_item_comom, null);
            // 获取控件对象
            sujbectListItemView.info = (TextView) convertView.findViewById(R.id.subjectlistitem);
            sujbectListItemView.gouIv = (ImageView) convertView.findViewById(R.id.gouIv);
            // 设置控件集到convertView
            convertView.setTag(sujbectListItemView);
        } else {
            sujbectListItemView = (SujbectListItemView) convertView.getTag();
        }

        // 设置文字
        CommonChooseActivity.CommonChoose commonChoose = mListItemsData.get(selectID);

        sujbectListItemView.info.setText(commonChoose.text);
        // Both branches are needed because a recycled row may still show the icon state of the
        // item it displayed before.
        if (commonChoose.isChoosed) {
            sujbectListItemView.gouIv.setVisibility(View.VISIBLE);
        } else {
            sujbectListItemView.gouIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class SujbectListItemView { // 自定义控件集合
        public TextView info;
        public ImageView gouIv;
    }

    class ItemListener implements View.OnClickListener {
        private int m_position;

        ItemListener(int pos) {
            m_position = pos;
        }

        @Override
        public void onClick(View v) {
            // Flips the array entry first so the check below sees the new state; the item's
            // isChoosed flag is left as it was.
            checkedChange(m_position);
            Drawable d = mContext.getResources().getDrawable(R.drawable.icon_item_select);
            // setCompoundDrawables draws with the bounds already set on the drawable, and a
            // drawable's default bounds are empty, so the icon would not appear without this call.
            d.setBounds(0, 0, 50, 50);
            TextView text = (TextView) v;
            if (mHasChecked[m_position]) {
                text.setCompoundDrawables(null, null, d, null);
            } else {
                text.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    private void checkedChange(int checkedID) {
        mHasChecked[checkedID] = !mHasChecked[checkedID];
    }

    public boolean hasChecked(int checkedID) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return mHasChecked[checkedID];
    }
}
