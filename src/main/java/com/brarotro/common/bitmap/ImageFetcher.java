/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader instance, with a
 * placeholder drawable passed to BaseActivityManage.getOptions. The overloads all end in one
 * displayImage call. setLoadingImage changes the default placeholder that later calls use when
 * they pass none.
 */
package com.brarotro.common.bitmap;

import android.widget.ImageView;

import com.brarotro.common.R;
import com.brarotro.common.activity.BaseActivityManage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * @ClassName: ImageFetcher    
 * @Description: 封装了通过imageLoader拉取图片    
 *
 */
public class ImageFetcher {
	private int id = R.drawable.default_load;


	public void loadImage(String url, ImageView iv) {
		loadImage(url, iv, id);
	}

	public void loadImage(String url, ImageView iv, int defaultImageId) {
		loadImage(url,iv,defaultImageId,null);
	}
	public void loadImage(String url, ImageView iv, int defaultImageId,ImageLoadingListener listening) {
		String voucherImageUrl = "";
		if (url != null && !url.startsWith("http")) {
			voucherImageUrl = voucherImageUrl + url;
		} else {
			voucherImageUrl = url;
		}
		ImageLoader.getInstance().displayImage(voucherImageUrl, iv, BaseActivityManage.getOptions(defaultImageId),listening);
	}

	public void loadImageE(String url,String BaseUrl,ImageView iv) {
		String voucherImageUrl = BaseUrl+ url;
		ImageLoader.getInstance().displayImage(voucherImageUrl, iv, BaseActivityManage.getOptions(id));
	}

	public void setLoadingImage(int loadingImageId) {
		id = loadingImageId;
	}

}
