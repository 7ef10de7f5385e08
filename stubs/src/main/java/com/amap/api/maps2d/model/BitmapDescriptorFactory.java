// Stand-in for the AMap 2D SDK's BitmapDescriptorFactory: this map draws no icons, so neither the
// resource nor the view is rendered.
package com.amap.api.maps2d.model;

import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
