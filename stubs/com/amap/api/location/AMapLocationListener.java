// Stand-in for a location service that can't be had here (AMap, com.amap.api.location): every request reports that there is no fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
