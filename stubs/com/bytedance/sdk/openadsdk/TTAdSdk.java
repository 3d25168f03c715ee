// Stand-in for an ad SDK that can't be had here (ByteDance Pangle, com.bytedance.sdk.openadsdk): it loads no ad and reports that through the listener, so the callers go on.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** The error code this stand-in reports. */
    public static final int NO_AD = 20001;
    public static final String NO_AD_MESSAGE = "no ad: the ad SDK is not part of this build";

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** The SDK can't start here: the callback hears fail. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.fail(NO_AD, NO_AD_MESSAGE);
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }
}
