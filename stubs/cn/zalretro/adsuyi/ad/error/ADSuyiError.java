// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
package cn.zalretro.adsuyi.ad.error;

public class ADSuyiError {
    /** The error every load reports here. */
    public static final int NO_AD = -1;

    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    /** The failure that every load of this stand-in reports. */
    public static ADSuyiError noAd() {
        return new ADSuyiError(NO_AD, "no ad: the ad SDK is not part of this build");
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return code + ": " + error;
    }
}
