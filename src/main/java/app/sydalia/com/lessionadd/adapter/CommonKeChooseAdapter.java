/*
 * Adapts a list of KeLongActivity.CommonChoose items to a ListView row that shows the item text
 * and a check icon, which is visible only while the item's isChoosed flag is true. Selection is
 * tracked both in those flags, which getView renders, and in the mHasChecked array read by
 * hasChecked and flipped by the click toggle. setHasChecked takes over the caller's array and
 * writes its values into the flags, so a new selection appears when the list redraws.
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

import app.sydalia.com.lessionadd.KeLongActivity;
import app.sydalia.com.lessionadd.R;

import java.util.List;

public class CommonKeChooseAdapter extends BaseAdapter {
    private LayoutInflater mListContainer; // 视图容器
    /**
     * Holds the caller's array by reference once setHasChecked runs, so it and the caller share
     * the same entries.
     */
    private boolean[] mHasChecked;
    private Context mContext;
    private List<KeLongActivity.CommonChoose> mListItemsData;

    public CommonKeChooseAdapter(Context context,
                                 List<KeLongActivity.CommonChoose> listItems) {
        this.mContext = context;
        mListContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.mListItemsData = listItems;

        // Sized from getCount, which needs mListItemsData already assigned; every entry starts
        // false.
        mHasChecked = new boolean[getCount()];

    }

    public void setHasChecked(boolean[] bHasChecked) {
        mHasChecked = bHasChecked;
        // Stops at the shorter length: a 2-entry array over 4 items updates items 0 and 1 and
        // leaves items 2 and 3 unchanged.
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
        // Only a fresh row is inflated and has its child views looked up and cached in the tag;
        // recycled rows take the holder back from the tag.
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
        KeLongActivity.CommonChoose commonChoose = mListItemsData.get(selectID);

        sujbectListItemView.info.setText(commonChoose.text);
        // Visibility is set in both branches because a reused row still carries the icon state of
        // its earlier item.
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
            // The toggle runs before the check so the drawable reflects the new state; only the
            // array changes, not isChoosed.
            checkedChange(m_position);
            Drawable d = mContext.getResources().getDrawable(R.drawable.icon_item_select);
            // Gives the drawable a 50 by 50 bound, which setCompoundDrawables needs because it
            // does not apply intrinsic bounds.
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
        // Throws ArrayIndexOutOfBoundsException for a position beyond the array.
        return mHasChecked[checkedID];
    }
}
