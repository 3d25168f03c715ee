// Stand-in for a location service that can't be had here (AMap, com.amap.api.location): every request reports that there is no fix.
package com.amap.api.location;

public class AMapLocException extends Exception {
    /** No fix could be had. */
    public static final int ERROR_CODE_NO_FIX = 33;

    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
