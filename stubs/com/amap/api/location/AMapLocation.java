// Stand-in for a location service that can't be had here (AMap, com.amap.api.location): every request reports that there is no fix.
// A location answer; here it always carries the no-fix error and no place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception;
    private String province;
    private String city;
    private String district;
    private String road;

    public AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }
}
