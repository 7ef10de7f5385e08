/*
 * ImageAdapter for full-screen viewing: images still load through the activity's fetcher, but each
 * one keeps its aspect ratio inside the view.
 */
package app.sydalia.com.lessionadd.imagesacle;

import android.widget.ImageView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.adapter.ImageAdapter;

import java.util.List;

/**
 * 全屏看图的适配器：每项是一张按原比例放进屏幕的图片
 */
public class PicImgFlowAdapter extends ImageAdapter {

	public PicImgFlowAdapter(BaseActivity activity, List<String> listPic) {
		super(activity, listPic, 0);
	}

	@Override
	protected ImageView newImageView() {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}
}
