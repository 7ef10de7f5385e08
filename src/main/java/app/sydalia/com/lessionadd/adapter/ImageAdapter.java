package app.sydalia.com.lessionadd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.bean.ImageBean;

import com.brarotro.common.util.DipPixChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子里的图片格子，每格一张缩略图
 */
public class ImageAdapter extends BaseAdapter {

    protected BaseActivity activity;
    private List<String> urls;

    /**
     * position is the post's row in its list; the cells do not use it.
     */
    public ImageAdapter(BaseActivity activity, List<String> urls, int position) {
        this.activity = activity;
        this.urls = urls;
    }

    /**
     * The thumbnail (true) or full image (false) address of each image, as an ArrayList so it can
     * go into an intent.
     */
    public static List<String> change(List<ImageBean> images, boolean thumb) {
        ArrayList<String> urls = new ArrayList<String>();
        for (ImageBean image : images) {
            urls.add(thumb ? image.thumb : image.url);
        }
        return urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = newImageView();
        }
        activity.mImageFetcher.loadImage(urls.get(position), imageView);
        return imageView;
    }

    /**
     * A grid cell: a 90dp high thumbnail that fills its cell.
     */
    protected ImageView newImageView() {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DipPixChange.dip2px(activity, 90)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
