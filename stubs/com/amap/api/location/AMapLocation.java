// Stand-in for a location service that can't be had here (AMap, com.amap.api.location): every request reports that there is no fix.
// A location answer; here it always carries the no-fix error and no place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception;

    public AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getRoad() {
        return null;
    }
}
