/*
 * Backs an adapter view of chosen pictures. filepaths drives the item count; an entry equal to "0"
 * is drawn as the add-picture tile, and any other entry shows the bitmap at the same index in
 * bitmaps. With deletion enabled, each item's delete button removes that index from both lists and
 * refreshes the view.
 */
package com.brarotro.common.imagechoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarotro.common.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class BaoXiuAdapter extends BaseAdapter {

    public Context context;
    /**
     * Read by position, so it must stay index-aligned with filepaths; an item with no bitmap at
     * its index is left blank.
     */
    public LinkedList<Bitmap> bitmaps = new LinkedList<Bitmap>();
    public LinkedList<String> filepaths;
    public ArrayList<String> paths = new ArrayList<String>();
    private boolean isDeletAble;

    public BaoXiuAdapter(Context context) {
        this.context = context;
        this.filepaths = new LinkedList<String>();
        // "0" 表示添加图片的占位项
        this.filepaths.add("0");
    }

    @Override
    public int getCount() {
        return filepaths.size();
    }

    @Override
    public Object getItem(int position) {
        return filepaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // Inflated views are reused, so the holder keeps the looked-up children in the tag, and
        // each bind sets the add and normal layouts' visibility again.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_baoxiu_img, null);

            viewHold.baoxiu_img = (ImageView) convertView.findViewById(R.id.baoxiu_img);
            viewHold.normalLy = convertView.findViewById(R.id.normalLy);
            viewHold.addly = convertView.findViewById(R.id.addLy);
            viewHold.delBtn = convertView.findViewById(R.id.delBtn);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        String path = filepaths.get(position);
        Log.i("", "用户选择图片路径" + path);
        if (!path.equals("0")) {
            viewHold.addly.setVisibility(View.GONE);
            viewHold.normalLy.setVisibility(View.VISIBLE);

            // Cleared first so a recycled view does not keep the previous item's picture. For
            // example, with filepaths ["a", "b"] and bitmaps holding one entry, position 1 shows
            // nothing.
            viewHold.baoxiu_img.setImageBitmap(null);
            if (bitmaps != null && bitmaps.size() > position)
                viewHold.baoxiu_img.setImageBitmap(bitmaps.get(position));
        } else {
            viewHold.normalLy.setVisibility(View.GONE);
            viewHold.addly.setVisibility(View.VISIBLE);
        }
        if (isDeletAble) {
            viewHold.delBtn.setVisibility(View.VISIBLE);
            viewHold.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("删除图片位置:" + position);
                    // position is the index captured when this view was bound;
                    // notifyDataSetChanged makes every item rebind with fresh indices after the
                    // removal.
                    filepaths.remove(position);
                    if (bitmaps != null && bitmaps.size() > position)
                        bitmaps.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    private final class ViewHold {

        public View addly;
        public View delBtn;
        public View normalLy;

        public ImageView baoxiu_img;
    }

    /**
     * Read on each bind, so a change takes effect on items bound afterwards.
     */
    public void setIsDeletAble(boolean isDeletAble) {
        this.isDeletAble = isDeletAble;
    }
}
