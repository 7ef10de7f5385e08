/*
 * Feeds a GridView of pictures from a list of ImagesBean, where an entry whose url is "0" is drawn
 * as the add cell and every other url is loaded through the activity's image fetcher. The list is
 * held by reference, so the caller and this adapter see the same entries. When
 * setIsDeletAble(true) has been called, each cell's delete button removes its entry, refreshes the
 * grid and stores the new size in the chooser's oldSize.
 */
package app.sydalia.com.lessionadd.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.ImagesBean;

import com.brarotro.common.imagechoose.ChooseImageHelper;

import java.util.LinkedList;

/**
 * 显示图片
 */
public class JustImageAdapter extends BaseAdapter {
    public BaseActivity context;
    /**
     * Public and shared with the caller, which reads its size to find the add cell.
     */
    public LinkedList<ImagesBean> filepaths;
    private boolean isDeletAble;
    private ChooseImageHelper chooseImageHelper;

    /**
     * Leaves chooseImageHelper null, so deletion must stay off for adapters built this way,
     * because the delete handler dereferences it.
     */
    public JustImageAdapter(BaseActivity context,
                            LinkedList<ImagesBean> filepaths) {
        this.context = context;
        this.filepaths = filepaths;
    }

    public JustImageAdapter(BaseActivity context,
                            LinkedList<ImagesBean> filepaths, ChooseImageHelper chooseImageHelper) {
        this.context = context;
        this.filepaths = filepaths;
        this.chooseImageHelper = chooseImageHelper;
    }

    /**
     * Appends without notifying; notifyDataSetChanged is needed before the grid shows the new
     * entry.
     */
    public void addImage(ImagesBean d) {
        filepaths.add(d);
    }

    public int getCount() {
        return filepaths.size();
    }

    public Object getItem(int item) {
        return filepaths.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("临更新JustImageAdapter：" + position);
        ViewHold viewHold;

        if (convertView == null) {

            viewHold = new ViewHold();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_baoxiu_img, null);

            viewHold.baoxiu_img = (ImageView) convertView
                    .findViewById(R.id.baoxiu_img);
            viewHold.normalLy = convertView.findViewById(R.id.normalLy);
            viewHold.addly = convertView.findViewById(R.id.addLy);
            viewHold.delBtn = convertView.findViewById(R.id.delBtn);
            convertView.setTag(viewHold);

        } else {

            viewHold = (ViewHold) convertView.getTag();
        }

        String path = filepaths.get(position).url;
        Log.i("", "用户选择图片路径" + path);
        // "0" 表示添加图片的占位项
        if (!path.equals("0")) {
            viewHold.addly.setVisibility(View.GONE);
            viewHold.normalLy.setVisibility(View.VISIBLE);
            context.mImageFetcher.loadImage(path, viewHold.baoxiu_img);
        } else {
            viewHold.normalLy.setVisibility(View.GONE);
            viewHold.addly.setVisibility(View.VISIBLE);
        }


        // With deletion off, the button keeps the visibility the layout gives it.
        if (isDeletAble) {
            viewHold.delBtn.setVisibility(View.VISIBLE);
            viewHold.delBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("删除图片位置:" + position);
                    // Removes by the position captured at bind time; notifyDataSetChanged then
                    // rebinds every cell, so the remaining buttons pick up their new positions.
                    // Deleting position 1 of 4 entries leaves 3, and oldSize becomes 3, counting
                    // the add cell if present.
                    filepaths.remove(position);
                    notifyDataSetChanged();
                    chooseImageHelper.oldSize = filepaths.size();
                }
            });
        }

        return convertView;
    }

    private final class ViewHold {
        public ImageView baoxiu_img;
        public View normalLy;
        public View addly;
        public View delBtn;

    }

    public void setIsDeletAble(boolean isDeletAble) {
        this.isDeletAble = isDeletAble;

    }
}
