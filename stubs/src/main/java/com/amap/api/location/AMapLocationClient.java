// Stand-in for the AMap location SDK's AMapLocationClient: it reports the newest location that
// Android's LocationManager knows, from the main looper, or an error code when there is none or
// the app may not read it. Unless set to locate once, it goes on reporting the manager's updates
// until stopped.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the AMap SDK, which in continuous mode calls the listener every interval and passes
 * failures too as error codes, this stub sends the first lookup's result, fix or error, and after
 * that only the new fixes the LocationManager delivers, asking each provider for them every 2000
 * ms.
 */
public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            report(new AMapLocation(fix));
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(lastKnown());
            }
        });
        if (!option.onceLocation) {
            for (String provider : manager.getAllProviders()) {
                try {
                    manager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // this provider cannot be read; the others still report
                }
            }
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation lastKnown() {
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        return newest != null ? new AMapLocation(newest) : new AMapLocation(ERROR_NO_FIX, "没有可用的位置");
    }

    private void report(AMapLocation location) {
        if (!started || listener == null) {
            return;
        }
        if (option.onceLocation) {
            started = false;
        }
        listener.onLocationChanged(location);
    }
}
