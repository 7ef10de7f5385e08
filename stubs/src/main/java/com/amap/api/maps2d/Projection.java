// Stand-in for the AMap 2D SDK's Projection: converts between view pixels and coordinates in the
// Web Mercator projection, with 256-pixel tiles, the camera target at the view's centre.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class Projection {
    private final double worldSize;
    private final double left;
    private final double top;

    Projection(CameraPosition camera, int width, int height) {
        worldSize = 256 * Math.pow(2, camera.zoom);
        left = worldX(camera.target) - width / 2.0;
        top = worldY(camera.target) - height / 2.0;
    }

    public LatLng fromScreenLocation(Point point) {
        double lon = (left + point.x) / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (top + point.y) / worldSize))));
        return new LatLng(lat, lon);
    }

    Point toScreenLocation(LatLng position) {
        return new Point((int) Math.round(worldX(position) - left),
                (int) Math.round(worldY(position) - top));
    }

    private double worldX(LatLng position) {
        return (position.longitude + 180) / 360 * worldSize;
    }

    private double worldY(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
