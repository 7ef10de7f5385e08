/*
 * Reads an image file's EXIF orientation tag and turns it into a rotation in degrees.
 */
package com.brarotro.common.imagechoose;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 读取照片 EXIF 中的旋转角度
	 *
	 * @return 0、90、180 或 270，读不到时为 0
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored and transposed orientations also land here and count as no rotation.
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
