/*
 * Host callbacks for a banner ad: load success or failure, exposure, click and close.
 */
package com.belrivel.adsdk.support.callback;

public interface OnBannerAdLoadCallback {

    void onAdLoadSuccess();

    void onAdExposure();

    void onAdClick();

    void onADClosed();

    void onAdLoadFailed(String code, String errorMsg);
}
