/*
 * Factory for ImageFetcher: the context and the requested size are not used, so each call returns
 * a plain new fetcher.
 */
package com.brarotro.common.bitmap;

import android.content.Context;

/**
 * 生成图片加载器
 */
public class UmpImageFetcherSetting {

	public UmpImageFetcherSetting(Context context) {
	}

	/**
	 * 图片由 ImageLoader 按控件大小解码，宽高不另作限制
	 */
	public ImageFetcher getImageFetcher(int width, int height) {
		return new ImageFetcher();
	}
}
