/*
 * Supplies an AdapterView with one avatar cell per ActionUser, each inflated from part_touxiang
 * with an avatar image and a delete marker. getView reuses convertView together with a ViewHold
 * stored as its tag. It loads the avatar through the hosting BaseActivity's mImageFetcher,
 * choosing the default drawable by isStu, and shows delBtn only when isApplySuccess is true.
 * updateList refills the held list in place and triggers a redraw.
 */
package app.sydalia.com.lessionadd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.ActionUser;

import java.util.List;

public class TouXiangAdapter extends BaseAdapter {
    /**
     * Held by reference; updateList clears and refills this same object, so the caller's list
     * changes too.
     */
    public List<ActionUser> tagList;
    public BaseActivity context;
    private int positionParent;

    public TouXiangAdapter(BaseActivity sendDynamicActivity, List<ActionUser> tagList, int position) {
        super();
        this.context = sendDynamicActivity;
        this.tagList = tagList;
        positionParent = position;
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
        // The position doubles as the id, so ids follow list order and do not identify a user
        // across updateList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // A null convertView means there is nothing to recycle, so a cell is inflated and its two
        // ImageViews are cached in a ViewHold tag. Otherwise the cached holder is read back from
        // the tag, avoiding fresh lookups.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.part_touxiang, null);
            viewHold.imageView = (ImageView) convertView
                    .findViewById(R.id.imageView);
            viewHold.delBtn = (ImageView) convertView
                    .findViewById(R.id.delBtn);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        ActionUser tag = tagList.get(position);
        if (tag.isStu()) {//如果是学生则显示默认学生头像
            context.mImageFetcher.loadImage(tag.avatar_url, viewHold.imageView, R.drawable.defalut_stu);
        } else {//如果是老师则显示默认老师头像
            context.mImageFetcher.loadImage(tag.avatar_url, viewHold.imageView, R.drawable.defalut_teacher);
        }
        // Visibility is set in both branches because a recycled cell may still show the previous
        // user's delete marker.
        if (tag.isApplySuccess()) {
            viewHold.delBtn.setVisibility(View.VISIBLE);
        } else {
            viewHold.delBtn.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * images must be a different list object from tagList; if it were the same list, clear would
     * empty it before addAll could copy anything.
     */
    public void updateList(List<ActionUser> images) {
        this.tagList.clear();
        this.tagList.addAll(images);
        this.notifyDataSetChanged();
    }

    private final class ViewHold {
        public ImageView imageView;
        public ImageView delBtn;
    }

}
