// Stand-in for an ad SDK that can't be had here (ByteDance Pangle, com.bytedance.sdk.openadsdk): it loads no ad and reports that through the listener, so the callers go on.
// A loaded splash ad; this stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
