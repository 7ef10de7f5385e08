/*
 * Builds a soft background by shrinking a bitmap and letting filtered scaling smooth it when drawn
 * larger.
 */
package com.brarotro.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 模糊背景图
 */
public class BlurImageview {

	/**
	 * 缩小倍数，越大越模糊
	 */
	private static final int SCALE = 12;

	/**
	 * 把图片缩得很小，作为背景铺开时经过滤波放大，得到模糊效果
	 */
	public static Drawable BlurImages(Bitmap bitmap, Context context) {
		// Integer division with a floor of 1 pixel. A 600×40 bitmap becomes 50×3, and an 8×8
		// bitmap becomes 1×1.
		int w = Math.max(1, bitmap.getWidth() / SCALE);
		int h = Math.max(1, bitmap.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), small);
		drawable.setFilterBitmap(true);
		return drawable;
	}
}
