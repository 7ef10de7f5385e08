// Stand-in for the AMap search SDK's GeocodeResult: forward geocoding is never asked for, so it
// carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
