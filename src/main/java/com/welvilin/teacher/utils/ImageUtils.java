/*
 * Decodes picture files to a bounded size and writes bitmaps back to disk as PNG.
 */
package com.welvilin.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes the picture at path, scaled down by powers of two until its longer side is at most
	 * 1280 pixels.
	 */
	public static Bitmap getBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the width and height; it allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Integer division: a 4000 by 3000 photo gives 4000 at 1 and 2000 at 2, then 1000 at 4, so
		// it is decoded at one quarter, 1000 by 750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void saveToLocal(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
