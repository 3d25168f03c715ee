// Stand-in for an ad SDK that can't be had here (ByteDance Pangle, com.bytedance.sdk.openadsdk): it loads no ad and reports that through the listener, so the callers go on.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(TTAdSdk.NO_AD, TTAdSdk.NO_AD_MESSAGE);
                    }
                });
            }

            @Override
            public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                fail(listener);
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                fail(listener);
            }
        };
    }

    private static void fail(final TTAdNative.NativeExpressAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(TTAdSdk.NO_AD, TTAdSdk.NO_AD_MESSAGE);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
