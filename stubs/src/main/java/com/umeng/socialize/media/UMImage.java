// Stand-in for the Umeng share SDK's UMImage. The stand-in share service sends nothing anywhere,
// so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }
}
