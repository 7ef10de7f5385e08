// Stand-in for the AMap 2D SDK's AMap controller: it keeps the camera position and the markers,
// reports each camera change to its listener from the main looper, turns the my-location layer on
// and off through the LocationSource, and moves the camera to each fix handed to the layer.
package com.amap.api.maps2d;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean locationActive;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        final CameraPosition moved = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** This map shows no info windows, so neither the adapter nor its click listener is used. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    /** There are no tiles to wait for: the map counts as loaded once the main looper runs. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** The style only changes how the location dot is drawn, and this map draws none. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null || enabled == locationActive) {
            return;
        }
        locationActive = enabled;
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location fix) {
                    if (locationActive && fix != null) {
                        moveCamera(CameraUpdateFactory.newLatLng(
                                new LatLng(fix.getLatitude(), fix.getLongitude())));
                    }
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    /** Gives a tap to the marker drawn nearest to it, within 24dp of its point. */
    void tapAt(float x, float y) {
        float slop = 24 * view.getResources().getDisplayMetrics().density;
        Marker nearest = null;
        double best = slop * slop;
        Projection projection = getProjection();
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            double d = (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(nearest);
        }
    }
}
