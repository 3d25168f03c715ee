// Stand-in for a location service that can't be had here (AMap, com.amap.api.location): every request reports that there is no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
    }

    /** Answers once, with a location that carries the no-fix error. */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onLocationChanged(new AMapLocation(provider,
                            new AMapLocException(AMapLocException.ERROR_CODE_NO_FIX, "no location service in this build")));
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
