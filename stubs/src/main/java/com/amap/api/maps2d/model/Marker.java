// Stand-in for the AMap 2D SDK's Marker: keeps its title, its position and the object attached to
// it.
package com.amap.api.maps2d.model;

public class Marker {
    private final String title;
    private final LatLng position;
    private Object object;

    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
