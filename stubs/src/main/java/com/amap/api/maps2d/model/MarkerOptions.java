// Stand-in for the AMap 2D SDK's MarkerOptions. This map draws no markers and lets none be
// dragged, so only the title and position are kept.
package com.amap.api.maps2d.model;

public class MarkerOptions {
    String title;
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }
}
