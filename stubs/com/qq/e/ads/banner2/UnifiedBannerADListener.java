// Stand-in for an ad SDK that can't be had here (Tencent GDT, com.qq.e): it loads no ad and reports that through the listener, so the callers go on.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
