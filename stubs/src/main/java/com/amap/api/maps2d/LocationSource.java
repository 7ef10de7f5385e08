// Stand-in for the AMap 2D SDK's LocationSource: the map activates it when its my-location layer
// is turned on and hands fixes back through the listener.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
