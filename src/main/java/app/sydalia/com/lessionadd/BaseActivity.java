/*
 * Gives each activity built on BaseActivityManage2 its own ImageFetcher, which ImageAdapter uses
 * to load pictures.
 */
package app.sydalia.com.lessionadd;

import com.brarotro.common.bitmap.ImageFetcher;

/**
 * 应用内页面的基类：在 BaseActivityManage2 之上提供图片加载器
 */
public class BaseActivity extends BaseActivityManage2 {

	public ImageFetcher mImageFetcher = new ImageFetcher();
}
