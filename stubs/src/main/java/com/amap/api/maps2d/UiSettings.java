// Stand-in for the AMap 2D SDK's UiSettings: this map draws no controls, so the setting is not kept.
package com.amap.api.maps2d;

public class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
