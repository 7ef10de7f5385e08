// Stand-in for the AMap 2D SDK's BitmapDescriptor: this map draws no icons, so it holds no bitmap.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
