// Stand-in for the ADSuyi ad SDK's ad classes (cn.zalretro.adsuyi, not served): it loads no ad and reports that through the listener, so the callers go on.
package cn.zalretro.adsuyi.ad.error;

public class ADSuyiError {
    private final String error;

    private ADSuyiError(String error) {
        this.error = error;
    }

    /** The failure that every load of this stand-in reports. */
    public static ADSuyiError noAd() {
        return new ADSuyiError("no ad: the ad SDK is not part of this build");
    }

    public String getError() {
        return error;
    }
}
