// Stand-in for an ad SDK that can't be had here (Tencent GDT, com.qq.e): it loads no ad and reports that through the listener, so the callers go on.
package com.qq.e.comm.util;

public class AdError {
    /** The error every load reports here. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The failure that every load of this stand-in reports. */
    public static AdError noAd() {
        return new AdError(NO_AD, "no ad: the ad SDK is not part of this build");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
